// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: one overworld, a player list, ticks and stop.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    /** The overworld's game and day time, kept between runs. */
    private final Path clock;

    /** Starts on the world folder, its clock read back, and registers the commands. */
    public MinecraftServer(Path worldFolder) {
        overworld = new ServerLevel(this, new DimensionDataStorage(worldFolder.resolve("data")));
        // This level.dat holds two plain-text numbers, game time then day time, not the NBT file
        // Minecraft writes; a file with fewer than two words fails on read.
        clock = worldFolder.resolve("level.dat");
        try {
            if (Files.exists(clock)) {
                String[] time = Files.readString(clock).split(" ");
                overworld.setGameTime(Long.parseLong(time[0]));
                overworld.setDayTime(Long.parseLong(time[1]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    /** The console: no player, every permission. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, 4, message -> System.out.println(message.getString()));
    }

    /** The level's entities, then each player, as in the game. */
    public void tick() {
        overworld.tick();
        for (ServerPlayer player : playerList.getPlayers()) if (!player.isRemoved()) player.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        // Only the data storage and the clock are saved here; players stay connected, where
        // Minecraft also kicks them and saves chunks and player data.
        overworld.getDataStorage().save();
        try {
            Files.createDirectories(clock.getParent());
            Files.writeString(clock, overworld.getGameTime() + " " + overworld.getDayTime());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
