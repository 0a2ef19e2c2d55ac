/*
 * Forwards server-side game events into the mod's per-player model. Each player tick drives Mind
 * and Noise, and each server tick drives the delayed-action queue and TempBlocks. Player actions
 * such as jumping, placing, breaking, attacking, being hurt and using blocks each add a fixed
 * amount of noise. Door use is also recorded in Memory, projectile impacts become decoy positions,
 * and tosses go to Mind. Logout drops the player's state in Mind and Noise, and server stop clears
 * all static state.
 */
package com.veltenix;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Server-side hooks: wires every sense that feeds the model. */
public final class Events {

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only server players are handled, so the tick work never runs for the client copy of a
        // player.
        if (event.getEntity() instanceof ServerPlayer player) {
            Mind.tick(player);
            Noise.tick(player);
        }
    }

    /**
     * Runs once per server tick whether or not any players are online, so the delay queue advances
     * at a steady rate.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        Later.tick();
        TempBlocks.tick();
    }

    /** Opening a door is remembered, and is loud. */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The event fires once per hand, and checking the main hand keeps one click from adding
        // noise twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        BlockState state = event.getLevel().getBlockState(event.getPos());
        // Using any block that is not a door is a quieter noise of 4 and is not remembered.
        if (!(state.getBlock() instanceof DoorBlock)) {
            Noise.add(player, 4f);
            return;
        }
        // Both halves of a door resolve to the lower block, so clicks on either half count toward
        // the same entry in Memory's door map.
        BlockPos lower = state.getValue(DoorBlock.HALF) == DoubleBlockHalf.UPPER
                ? event.getPos().below() : event.getPos();
        Memory.of(player).noteDoor(lower);
        Noise.add(player, 15f);
    }

    /** Jumping makes a noise. */
    @SubscribeEvent
    public static void onJump(LivingEvent.LivingJumpEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Noise.add(player, 6f);
        }
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) Noise.add(player, 8f);
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) Noise.add(player, 12f);
    }

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) Noise.add(player, 10f);
    }

    @SubscribeEvent
    public static void onHurt(LivingDamageEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) Noise.add(player, 12f);
    }

    /** Where a player's projectile lands acts as a decoy. */
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Impacts are also reported on the client, and only the server side feeds the decoy.
        if (event.getProjectile().level().isClientSide) return;
        if (event.getProjectile().getOwner() instanceof ServerPlayer player) {
            Noise.decoy(player, event.getRayTraceResult().getLocation());
        }
    }

    @SubscribeEvent
    public static void onToss(ItemTossEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            Mind.noteToss(player, event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Memory is not cleared here, so what was learned about the player stays in the saved
            // data across sessions.
            Mind.forget(player);
            Noise.forget(player);
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // These collections are static and would otherwise carry over to the next server started
        // in the same process.
        Mind.clear();
        Noise.clear();
        TempBlocks.restoreAll();
        Later.clear();
    }

    private Events() {}
}
