// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage: data/<name>.dat in the world folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> loaded = new HashMap<>();

    public DimensionDataStorage(Path folder) { this.folder = folder; }

    /** The loaded instance, else the one on disk, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) loaded.computeIfAbsent(name, n -> {
            Path file = folder.resolve(n + ".dat");
            if (!Files.exists(file)) return factory.constructor().get();
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                // Passes null for the registries, where Minecraft passes the world's lookup; the
                // file is Java object serialization, not compressed NBT.
                return factory.deserializer().apply((CompoundTag) in.readObject(), null);
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Can't read " + file, e);
            }
        });
    }

    /** Writes each dirty one. */
    public void save() {
        loaded.forEach((name, data) -> {
            if (!data.isDirty()) return;
            try {
                Files.createDirectories(folder);
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(folder.resolve(name + ".dat")))) {
                    // Null registries here as well.
                    out.writeObject(data.save(new CompoundTag(), null));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
