/*
 * Lets a held effigy call the final fight through Mind.summonFinal on the server only. One item is
 * taken from the stack only when the summon succeeds; clients and failed summons return PASS.
 */
package com.veltenix;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** Used, the effigy calls the final fight; it is used up once the Occupant comes. */
public final class EffigyItem extends Item {

    public EffigyItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // A client-side player is never a ServerPlayer, so the client always falls through to
        // PASS.
        if (player instanceof ServerPlayer server && Mind.summonFinal(server)) {
            player.getItemInHand(hand).shrink(1);
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.PASS;
    }
}
