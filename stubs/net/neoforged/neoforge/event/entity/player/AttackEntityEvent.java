// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.AttackEntityEvent.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class AttackEntityEvent extends PlayerEvent {
    /**
     * Drops the target, which NeoForge's event keeps for getTarget.
     */
    public AttackEntityEvent(Player player, Entity target) {
        super(player);
    }
}
