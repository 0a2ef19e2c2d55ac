/*
 * Checks fights with the Occupant through hurtServer, using player, projectile, mob and kill
 * damage sources. It also checks the effigy item and its recipe, and the Occupant's own strikes on
 * Dev. The helpers send a mode by command, hit with Dev's melee attack, and count remnant item
 * entities lying in the level.
 */
package com.veltenix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;

class FightTest extends HostTest {
    ServerLevel level;

    @BeforeEach
    void level() { level = host.level; }

    /** Its target's blows teach MELEE or RANGED; early it slinks, later it hunts and flees once low; a lethal hit stages a death, in the final fight a true one; /kill just removes it. */
    @Test
    void fightingItTeachesItAndEndsInFlightOrDeath() {
        Memory.Notes n = Memory.of(dev);
        Occupant it = send("watch");
        // A mob's attack is refused, while Dev's 5-point melee hit turns the watcher to SLINK and
        // counts a MELEE escape.
        assertFalse(it.hurtServer(level, level.damageSources().mobAttack(it), 5));
        hit(it, 5);
        assertEquals(Occupant.Mode.SLINK, it.mode());
        assertEquals(1, n.count(Memory.Escape.MELEE));
        // At stage 2 a 12-point arrow starts the chase and counts RANGED. After a further 24
        // points it still hunts, and one more point sends it into FLEE.
        host.run("occupant stage 2");
        it = send("watch");
        it.hurtServer(level, level.damageSources().thrown(new Projectile(EntityType.ARROW, level) {}, dev), 12);
        assertTrue(it.isChasing());
        assertEquals(1, n.count(Memory.Escape.RANGED));
        hit(it, 24);
        assertEquals(Occupant.Mode.HUNT, it.mode());
        hit(it, 1);
        assertEquals(Occupant.Mode.FLEE, it.mode());
        // Two 23-point hits then stage a death: DEAD mode, one remnant dropped, a kill counted and
        // the grudge set.
        hit(it, 23);
        hit(it, 23);
        assertEquals(Occupant.Mode.DEAD, it.mode());
        assertEquals(1, remnants());
        assertTrue(n.kills == 1 && n.grudge);
        it = send("watch");
        // genericKill, the source /kill uses, removes it with no remnant dropped and no kill
        // counted.
        it.hurtServer(level, level.damageSources().genericKill(), 1000);
        assertTrue(it.isRemoved());
        assertTrue(remnants() == 1 && n.kills == 1);
        // A single 300-point hit ends the final fight for good. It is removed, ended is set, the
        // grudge is cleared and no second remnant drops.
        it = send("final");
        hit(it, 300);
        assertTrue(it.isRemoved() && n.ended && !n.grudge);
        assertEquals(1, remnants());
    }

    /** Used, the effigy calls the final fight and is used up; with nowhere for it to stand it is kept; one remnant crafts it. */
    @Test
    void effigyCallsTheFinalFightAndIsUsedUp() throws Exception {
        ItemStack effigy = new ItemStack(ModItems.EFFIGY.get());
        dev.setItemInHand(InteractionHand.MAIN_HAND, effigy);
        // At y=100 the effigy finds nowhere for it to stand, so use returns PASS and the stack
        // keeps its one item.
        dev.moveTo(.5, 100, .5, 0, 0);
        assertEquals(InteractionResult.PASS, ModItems.EFFIGY.get().use(level, dev, InteractionHand.MAIN_HAND));
        assertEquals(1, effigy.getCount());
        dev.moveTo(.5, 65, .5, 0, 0);
        assertEquals(InteractionResult.SUCCESS_SERVER, ModItems.EFFIGY.get().use(level, dev, InteractionHand.MAIN_HAND));
        assertTrue(effigy.isEmpty());
        Occupant it = host.occupant();
        assertTrue(it.isFinalFight() && it.isChasing());
        assertEquals(300, it.getHealth());
        // Whitespace is stripped so the check matches the recipe JSON however it is laid out.
        String recipe = new String(getClass().getResourceAsStream("/data/occupant/recipe/effigy.json").readAllBytes());
        assertTrue(recipe.replaceAll("\\s", "").contains("\"ingredients\":[\"occupant:remnant\"],\"result\":{\"id\":\"occupant:effigy\",\"count\":1}"));
    }

    /** Strike: it deals min(4 + 1.5 x stage, health - 1), so never kills; under 0.5 of that it spares the player instead. */
    @Test
    void strikesNeverKillButTurnToMercy() {
        host.run("occupant send hunt");
        Occupant it = host.occupant();
        // Hunt placed one block from Dev: within two ticks one strike takes Dev from 20 to 16,
        // which is 4 + 1.5 x 0 at stage 0.
        it.teleportTo(.5, 65, 1.5);
        host.tick(2);
        assertEquals(16, dev.getHealth());
        // At 3 health the strike is capped at 3 - 1 = 2, leaving 1. At 1.5 the cap of 0.5 still
        // strikes, leaving 1 and keeping HUNT. At 1 the cap is 0, under 0.5, so it turns to MERCY.
        dev.setHealth(3);
        host.tick(25);
        assertEquals(1, dev.getHealth());
        dev.setHealth(1.5f);
        host.tick(25);
        assertEquals(1, dev.getHealth());
        assertEquals(Occupant.Mode.HUNT, it.mode());
        host.tick(25);
        assertEquals(1, dev.getHealth());
        assertEquals(Occupant.Mode.MERCY, it.mode());
    }

    private Occupant send(String mode) {
        host.run("occupant send " + mode);
        return host.occupant();
    }

    private void hit(Occupant it, float amount) { it.hurtServer(level, level.damageSources().playerAttack(dev), amount); }

    /**
     * Counts remnants anywhere in the level, so earlier drops stay in the count for later checks
     * in the same test.
     */
    private long remnants() {
        return level.getAllEntities().stream().filter(e -> e instanceof ItemEntity i && i.getItem().getItem() == ModItems.REMNANT.get()).count();
    }
}
