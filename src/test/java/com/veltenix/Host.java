package com.veltenix;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;

/** The mod joined as the launcher joins it, with Dev played by the test. */
final class Host {
    static final String[] MODS = {"com.veltenix.OccupantMod", "com.veltenix.client.OccupantClient"};
    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer dev;
    GuiGraphics hud;

    Host(Path folder) throws ReflectiveOperationException {
        Main.load(folder, MODS);
        server = Main.startServer(folder);
        level = server.overworld();
        dev = server.getPlayerList().getPlayers().get(0);
    }

    /** Runs a command as Dev; returns the chat it answered with. */
    String run(String command) {
        int from = dev.connection.sent.size();
        server.getCommands().performPrefixedCommand(dev.createCommandSourceStack(), command);
        return String.join("\n", dev.connection.sent.subList(from, dev.connection.sent.size()).stream()
                .filter(p -> p instanceof ClientboundSystemChatPacket).map(p -> ((ClientboundSystemChatPacket) p).content().getString()).toList());
    }

    /** Server ticks, each followed by the client's. */
    void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            hud = Main.clientTick();
        }
    }

    <E extends Event> E post(E event) { return NeoForge.EVENT_BUS.post(event); }

    List<ClientboundSoundPacket> sounds() {
        return dev.connection.sent.stream().filter(p -> p instanceof ClientboundSoundPacket).map(p -> (ClientboundSoundPacket) p).toList();
    }

    List<String> soundIds() { return sounds().stream().map(s -> s.sound().toString()).toList(); }

    Occupant occupant() { return Mind.current(dev); }

    void set(int x, int y, int z, Block block) { level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3); }

    /** A closed two-block door with its lower half at the position. */
    void door(BlockPos lower, Block door) {
        level.setBlock(lower, door.defaultBlockState(), 3);
        level.setBlock(lower.above(), door.defaultBlockState().setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), 3);
    }

    /** A stone box around Dev: floor, walls from x/z -r..r and a roof at height h. */
    void room(int r, int h) {
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                set(x, 65 + h, z, Blocks.STONE);
                if (Math.abs(x) == r || Math.abs(z) == r) for (int y = 65; y < 65 + h; y++) set(x, y, z, Blocks.STONE);
            }
        }
    }

    /** The Occupant walled in, two blocks high, at 0.5, 65, 20.5. */
    Occupant cage() {
        for (int x = -1; x < 2; x++) for (int z = 19; z < 22; z++) for (int y = 65; y < 67; y++) if (x != 0 || z != 20) set(x, y, z, Blocks.STONE);
        Occupant it = occupant();
        it.teleportTo(.5, 65, 20.5);
        return it;
    }

    void stop() { server.stop(); }
}
