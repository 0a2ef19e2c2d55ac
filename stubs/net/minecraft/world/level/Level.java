// Stand-in for Minecraft's net.minecraft.world.level.Level: a sparse block map (air by default) and an entity list.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, Integer> lights = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;
    private int topY = Integer.MIN_VALUE;

    public Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    /**
     * Always null, even for a server-side level, where the game's server level gives its server.
     */
    public MinecraftServer getServer() { return null; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    /**
     * Ignores the flags, sends no neighbor or client updates, and returns true even when the state
     * is unchanged, where the game gives false.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos at = pos.immutable();
        Block before = getBlockState(at).getBlock();
        if (state.isAir()) blocks.remove(at);
        else blocks.put(at, state);
        topY = Math.max(topY, at.getY());
        int light = state.getLightEmission();
        if (light > 0) lights.put(at, light);
        else lights.remove(at);
        if (!state.getBlock().hasContainer()) blockEntities.remove(at);
        else if (before != state.getBlock()) blockEntities.put(at, new ChestBlockEntity(at));
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Game time and day time go up one a tick. */
    public void tickTime() {
        gameTime++;
        dayTime++;
    }

    public long getGameTime() { return gameTime; }

    public long getDayTime() { return dayTime; }

    /**
     * Day is the first 12000 of each 24000 ticks here, while the game derives it from sky
     * darkening, which weather also changes.
     */
    public boolean isDay() { return dayTime % 24000 < 12000; }

    /** No non-air block above. */
    public boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY() + 1; y <= topY; y++) {
            if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) return false;
        }
        return true;
    }

    /** Block light: the highest emission less the Manhattan distance. Sky light: 15 under open sky. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int best = 0;
        for (Map.Entry<BlockPos, Integer> e : lights.entrySet()) {
            BlockPos p = e.getKey();
            int d = Math.abs(p.getX() - pos.getX()) + Math.abs(p.getY() - pos.getY()) + Math.abs(p.getZ() - pos.getZ());
            best = Math.max(best, e.getValue() - d);
        }
        return best;
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        int sky = canSeeSky(pos) ? (isDay() ? 15 : 4) : 0;
        return Math.max(sky, getBrightness(LightLayer.BLOCK, pos));
    }

    /** Walks the segment in small steps; the first block with a shape is hit. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.from(), d = context.to().subtract(from);
        Direction face = Direction.getApproximateNearest(-d.x, -d.y, -d.z);
        int n = Math.max(1, (int) Math.ceil(d.length() / 0.05));
        BlockPos last = null;
        for (int i = 0; i <= n; i++) {
            Vec3 p = from.add(d.scale(i / (double) n));
            BlockPos b = BlockPos.containing(p);
            if (b.equals(last)) continue;
            last = b;
            if (!getBlockState(b).getCollisionShape(this, b).isEmpty()) return new BlockHitResult(p, face, b, false);
        }
        return BlockHitResult.miss(context.to(), face, BlockPos.containing(context.to()));
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    /** The client's view: it holds just these entities, as the game's entity tracking sends them. */
    public void track(List<Entity> seen) {
        entities.clear();
        entities.addAll(seen);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return entities.stream().filter(e -> e != except && !e.isRemoved() && e.getBoundingBox().intersects(box)
                && filter.test(e)).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntities(null, box, type::isInstance).stream().map(type::cast).toList();
    }

    public DamageSources damageSources() { return damageSources; }

    /** Sends the sound to each player in the level but the one named. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // Reaches players at any distance, where the game only reaches those within range of the
        // sound.
        for (Entity e : entities) {
            if (e instanceof ServerPlayer p && p != except && !p.isRemoved()) {
                p.connection.send(new ClientboundSoundPacket(BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source,
                        x, y, z, volume, pitch, random.nextLong()));
            }
        }
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /**
     * Does nothing; the game sends the event to nearby players.
     */
    public void levelEvent(int type, BlockPos pos, int data) { }

    /**
     * Does nothing, where the game passes the event to the block.
     */
    public void blockEvent(BlockPos pos, Block block, int type, int data) { }
}
