/*
 * Writes a config file into a temp directory shared by the whole class before each test, starts a
 * Host on it, and checks each setting's effect. write is static because dir is a static @TempDir
 * field.
 */
package com.veltenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.world.level.block.Blocks;

class SettingsTest {
    @TempDir
    static Path dir;
    Host host;

    @BeforeEach
    void start() throws Exception {
        write("daysPerStage = 2\nthinkSeconds = 10\ngapSeconds = 7\nrepeatMinutes = 2\nlearnAfter = 2\nrestoreSeconds = 10\nambientSounds = false\nhuntMusic = false\n");
        host = new Host(dir);
    }

    @AfterEach
    void stop() { host.stop(); }

    private static void write(String toml) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/occupant-common.toml"), toml);
    }

    /** Each of the eight settings changes what it says; a value out of range keeps its default. */
    @Test
    void settingsChangeWhatTheySay() throws Exception {
        Mind.State s = Mind.state(host.dev);
        // thinkSeconds 10 with its +/-50% spread gives 5 to 15 s, that is 100 to 300 ticks.
        host.tick(600);
        assertTrue(s.nextThink >= 100 && s.nextThink <= 300, "next thought in " + s.nextThink);
        // Eighty forced thoughts, each after removing any occupant and clearing the quiet gap,
        // must leave no cooldown key other than watch.
        for (int i = 0; i < 80; i++) {
            if (host.occupant() != null) host.occupant().discard();
            host.tick(1);
            s.nextThink = 1;
            s.quietUntil = 0;
            host.tick(1);
        }
        assertTrue(Set.of("watch").containsAll(s.cooldowns.keySet()), s.cooldowns.toString());
        host.run("occupant send stalk");
        // The key is set by hand so that the leave below is booked to stalk.
        s.currentKey = "stalk";
        host.occupant().discard();
        host.tick(1);
        long now = host.level.getGameTime();
        // gapSeconds 7 is 140 ticks and repeatMinutes 2 is 2400 ticks, both counted from the
        // leave.
        assertEquals(List.of(now + 140, now + 2400), List.of(s.quietUntil, s.cooldowns.get("stalk")));
        // learnAfter 2: one water escape is not enough, and the second one is.
        Memory.escaped(host.dev, Memory.Escape.WATER);
        assertFalse(Memory.of(host.dev).knows(Memory.Escape.WATER));
        Memory.escaped(host.dev, Memory.Escape.WATER);
        assertTrue(Memory.of(host.dev).knows(Memory.Escape.WATER));
        host.set(2, 65, 2, Blocks.TORCH);
        host.run("occupant trick lights");
        // restoreSeconds 10 is 200 ticks, so the torch is back on the 200th tick.
        host.tick(199);
        assertTrue(host.level.getBlockState(new BlockPos(2, 65, 2)).isAir());
        host.tick(1);
        assertTrue(host.level.getBlockState(new BlockPos(2, 65, 2)).is(Blocks.TORCH));
        host.run("occupant send final");
        host.tick(5);
        assertTrue(host.occupant().isChasing());
        // With huntMusic off, the chase plays no music.
        assertFalse(host.soundIds().contains("occupant:hunt_music"), host.soundIds().toString());
        // Three days at daysPerStage 2 give stage 1.
        host.level.setDayTime(3 * 24000);
        assertTrue(host.run("occupant status").startsWith("Stage 1/4"));
        // 99 is out of range, so after the reload it is not used, and a single high escape is
        // enough for HIGH to be known.
        write("learnAfter = 99\n");
        Main.load(dir, Host.MODS).get("occupant").loadConfigs(dir);
        Memory.escaped(host.dev, Memory.Escape.HIGH);
        assertTrue(Memory.of(host.dev).knows(Memory.Escape.HIGH));
    }
}
