// Stand-in for NeoForge's net.neoforged.fml.ModContainer: the mod's configs and extension points.
package net.neoforged.fml;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.electronwill.nightconfig.toml.TomlParser;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Map<ModConfig.Type, ModConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    public ModContainer(String modId) { this.modId = modId; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { configs.put(type, spec); }

    public Map<ModConfig.Type, ModConfigSpec> getConfigs() { return configs; }

    public <T> void registerExtensionPoint(Class<T> point, T extension) { extensions.put(point, extension); }

    public <T> Optional<T> getCustomExtension(Class<T> point) { return Optional.ofNullable(point.cast(extensions.get(point))); }

    /** Reads config/<modid>-<type>.toml under the game folder into each registered spec, when it exists. */
    public void loadConfigs(Path gameFolder) {
        // Unlike NeoForge, a missing file is not created and loaded values are not corrected or
        // written back.
        configs.forEach((type, spec) -> {
            Path file = gameFolder.resolve("config").resolve(modId + "-" + type.extension() + ".toml");
            if (!Files.exists(file)) return;
            try (Reader reader = Files.newBufferedReader(file)) {
                spec.load(new TomlParser().parse(reader));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
