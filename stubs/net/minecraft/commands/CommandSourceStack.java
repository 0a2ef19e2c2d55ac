// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: a player or none, a permission level, a sink.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;
    private final Consumer<Component> sink;

    public CommandSourceStack(ServerPlayer player, int permissionLevel, Consumer<Component> sink) {
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.sink = sink;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public ServerPlayer getPlayer() { return player; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * The broadcast flag is ignored in this stub; in Minecraft a true flag also relays the message
     * to operators and the server log.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { sink.accept(message.get()); }

    public void sendFailure(Component message) { sink.accept(message); }
}
