// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: ticks its entities other than players; time goes up one a tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage) {
        super(false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public void setDayTime(long time) { dayTime = time; }

    public void setGameTime(long time) { gameTime = time; }

    public List<Entity> getAllEntities() { return entities.stream().filter(e -> !e.isRemoved()).toList(); }

    public void tick() {
        tickTime();
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved() && !(e instanceof ServerPlayer)) e.tick();
        entities.removeIf(Entity::isRemoved);
    }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        // Sends nothing and always returns 0, unlike Minecraft, which sends the particles to
        // nearby players and returns how many received them.
        return 0;
    }
}
