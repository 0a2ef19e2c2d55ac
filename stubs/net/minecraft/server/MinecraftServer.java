// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: one overworld, a player list, ticks and stop.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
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

    /** Starts on the world folder and registers the commands. */
    public MinecraftServer(Path worldFolder) {
        overworld = new ServerLevel(this, new DimensionDataStorage(worldFolder.resolve("data")));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    /** The console: no player, every permission. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, 4, message -> System.out.println(message.getString()));
    }

    public void tick() {
        overworld.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        overworld.getDataStorage().save();
    }
}
