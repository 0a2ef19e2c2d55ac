// Stand-in for Minecraft's net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    protected GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        // The same name is the same player from one start to the next, as offline players are.
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Only the living-entity attributes, without the player's own, such as attack damage and a 0.1
     * movement speed.
     */
    public static AttributeSupplier.Builder createAttributes() { return createLivingAttributes(); }

    @Override
    public Component getName() { return Component.literal(name); }

    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
}
