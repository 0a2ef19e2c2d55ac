/*
 * Starts the mod under a Turkish default locale and checks what loading gives both sides. That
 * covers creative tab entries, 36 sounds, the entity's 60 health, the fx payload, the common
 * config, the renderer and the config screen. It also checks that sounds.json and the sound files
 * match the registry, and how the status command answers different sources.
 */
package com.veltenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.veltenix.client.OccupantRenderer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

class LoadingTest extends HostTest {
    /**
     * An id in the occupant namespace.
     */
    static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("occupant", path); }

    /** The mod loads under a Turkish default locale, where "I" lowercases to a dotless i. */
    @BeforeAll
    static void turkish() { Locale.setDefault(Locale.forLanguageTag("tr-TR")); }

    /** What the mod offers is registered on both sides. */
    @Test
    void loadingRegistersServerAndClientParts() throws Exception {
        // Each tab holds just the one mod item, compared by registry id.
        assertEquals(List.of("occupant:remnant"), items(CreativeModeTabs.INGREDIENTS));
        assertEquals(List.of("occupant:effigy"), items(CreativeModeTabs.TOOLS_AND_UTILITIES));
        assertEquals(36, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(k -> k.getNamespace().equals("occupant")).count());
        assertNotNull(BuiltInRegistries.SOUND_EVENT.getValue(id("voice_final")));
        Occupant it = ModEntities.OCCUPANT.get().create(host.level, EntitySpawnReason.TRIGGERED);
        assertEquals(60, it.getMaxHealth());
        assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(id("fx")));
        // Loading again from the same folder gives the mod's container, whose COMMON config is
        // Config.SPEC.
        assertEquals(Config.SPEC, Main.load(dir, Host.MODS).get("occupant").getConfigs().get(ModConfig.Type.COMMON));
        assertInstanceOf(OccupantRenderer.class, Minecraft.getInstance().renderers.get(ModEntities.OCCUPANT.get()));
        // The game hooks: a player tick runs the mind, which notes the player as a haunt on tick 600.
        host.dev.tickCount = 599;
        host.tick(1);
        assertEquals(1, Memory.of(host.dev).haunts.size());
        // A fresh player starts at stage 0 of 4.
        assertTrue(host.run("occupant status").startsWith("Stage 0/4"));
    }

    /** The mod's config button opens NeoForge's configuration screen for its settings. */
    @Test
    void configButtonOpensTheConfigurationScreen() throws Exception {
        var mod = Main.load(dir, Host.MODS).get("occupant");
        // The parent screen passed is null.
        var screen = mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null);
        assertEquals(mod, assertInstanceOf(ConfigurationScreen.class, screen).mod);
    }

    /** Every sound id registered has an entry in sounds.json, and every file it names is there. */
    @Test
    void soundDefinitionsCoverEveryRegisteredSound() throws Exception {
        // Each registered occupant sound must appear in the text as a quoted key followed by a
        // colon.
        String json = new String(getClass().getResourceAsStream("/assets/occupant/sounds.json").readAllBytes());
        for (ResourceLocation sound : BuiltInRegistries.SOUND_EVENT.keySet()) {
            if (sound.getNamespace().equals("occupant")) assertTrue(json.contains("\"" + sound.getPath() + "\":"), sound.toString());
        }
        // Each quoted occupant: value made of lowercase letters, digits, underscores and slashes
        // is treated as a file under sounds/ and must exist as .ogg.
        Matcher file = Pattern.compile("\"occupant:([a-z0-9_/]+)\"").matcher(json);
        while (file.find()) assertNotNull(getClass().getResource("/assets/occupant/sounds/" + file.group(1) + ".ogg"), file.group());
    }

    /**
     * Lists a creative tab's display items as registry id strings.
     */
    private static List<String> items(net.minecraft.resources.ResourceKey<net.minecraft.world.item.CreativeModeTab> tab) {
        return BuiltInRegistries.CREATIVE_MODE_TAB.getValue(tab.location()).getDisplayItems().stream()
                .map(ItemStack::getItem).map(i -> BuiltInRegistries.ITEM.getKey(i).toString()).toList();
    }

    /** Status as a player; an error from the console; unknown below permission 2. */
    @Test
    void statusReportsTheNotesAndNeedsAPlayerWithPermission() {
        // One kill and a grudge give stage 1 and "coming back tonight"; a water count of 1 already
        // shows LEARNED.
        Memory.Notes n = Memory.of(host.dev);
        n.kills = 1;
        n.grudge = true;
        n.escapes[Memory.Escape.WATER.ordinal()] = 1;
        String status = host.run("/occupant status");
        assertTrue(status.startsWith("Stage 1/4\nKilled it: 1x (it's coming back tonight)\nEncounters: 0\nBed: unknown"), status);
        assertTrue(status.contains("\n  water: 1  [LEARNED]\n  distance: 0\n"), status);
        assertTrue(status.endsWith("Right now: not here"), status);
        // A BEHIND Occupant makes the last line read behind.
        assertTrue(Mind.send(host.dev, new BlockPos(0, 65, 30), Occupant.Mode.BEHIND, false));
        assertEquals("It now knows: you shut a door on it.", host.run("occupant teach inside"));
        status = host.run("occupant status");
        assertTrue(status.contains("\n  inside: 1  [LEARNED]\n") && status.endsWith("Right now: behind"), status);
        List<Component> console = new ArrayList<>();
        // A source with no entity at level 4 gets the player-required error as its first message.
        host.server.getCommands().performPrefixedCommand(new CommandSourceStack(null, 4, console::add), "occupant status");
        assertEquals("A player is required to run this command here", console.get(0).getString());
        // At permission 1 the command is hidden, so it parses as unknown.
        host.dev.setPermissionLevel(1);
        assertTrue(host.run("occupant status").startsWith("Unknown or incomplete command"));
    }
}
