// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.item.ItemTossEvent.
package net.neoforged.neoforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.EntityEvent;

/**
 * Not cancellable here, unlike NeoForge's ItemTossEvent.
 */
public class ItemTossEvent extends EntityEvent {
    private final Player player;

    public ItemTossEvent(ItemEntity entity, Player player) {
        super(entity);
        this.player = player;
    }

    @Override
    public ItemEntity getEntity() { return (ItemEntity) super.getEntity(); }

    public Player getPlayer() { return player; }
}
