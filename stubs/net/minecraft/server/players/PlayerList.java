// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: join by name, look up by UUID.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** A player of this name joins the overworld at its origin. */
    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name);
        players.add(player);
        server.overworld().addFreshEntity(player);
        return player;
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUUID().equals(id) && !p.isRemoved()).findFirst().orElse(null);
    }

    public List<ServerPlayer> getPlayers() { return players; }
}
