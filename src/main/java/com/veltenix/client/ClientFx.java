/*
 * Keeps the client's horror HUD state in static fields: a noise meter, a scrolling emergency
 * banner and a darkness that grows as an occupant gets near. FxHandler sets the meter and banner
 * through meter() and broadcast(). Each client tick eases the shown meter, ages the banner and
 * moves presence toward nearness(). Each GUI render draws presence, then the meter, then the
 * banner, using the partial tick to smooth between ticks. Logging out clears the state.
 */
package com.veltenix.client;

import com.veltenix.Occupant;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/** Holds the client-side effect state sent by the server and draws it on the HUD. */
public final class ClientFx {

    /**
     * Indexed by the id given to broadcast(); ids outside the array become -1 there, so
     * renderBroadcast can index it without its own bounds check.
     */
    private static final String[] BROADCASTS = {
            "EMERGENCY BROADCAST  ---  THIS IS NOT A TEST. A TALL FIGURE HAS BEEN "
                    + "REPORTED INSIDE HOMES IN YOUR AREA. IT DOES NOT SEE. IT HEARS. DO NOT RUN. "
                    + "DO NOT SPEAK. DO NOT OPEN DOORS. IF IT CALLS TO YOU, DO NOT ANSWER.",
            "EMERGENCY ALERT  ---  RESIDENTS ARE ADVISED TO REMAIN SILENT. THE FIGURE "
                    + "REPORTED IN YOUR AREA IS NOT A PERSON. IT HUNTS BY SOUND. STAY LOW. "
                    + "STAY QUIET. WAIT FOR MORNING.",
            "AUTOMATED WARNING  ---  MOVEMENT HAS BEEN DETECTED NEAR YOUR LOCATION. "
                    + "REMAIN WHERE YOU ARE. MAKE NO SOUND. IT LEARNS FROM EVERY ESCAPE. "
                    + "IT WILL NOT FALL FOR THE SAME THING TWICE."
    };

    /**
     * -1 hides the meter. The server percent is kept here, while shownMeter is the eased value
     * that is actually drawn.
     */
    private static int meter = -1;
    private static boolean listening;
    private static float shownMeter;

    /**
     * -1 means no banner; broadcastAge counts ticks since the last broadcast() call and drives
     * both the timeout and the scroll position.
     */
    private static int broadcast = -1;
    private static int broadcastAge;

    /**
     * Kept in 0..1. presenceO holds the previous tick's value so rendering can interpolate between
     * ticks.
     */
    private static float presence;
    private static float presenceO;

    /**
     * A negative percent hides the meter; listening switches the warning text in renderMeter.
     */
    static void meter(int percent, boolean isListening) {
        if (meter < 0 && percent >= 0) shownMeter = percent; // snap, rather than sweep up from zero
        meter = percent;
        listening = isListening;
    }

    /**
     * The age is zeroed even for a repeated id, which restarts both the scroll and the timeout.
     */
    static void broadcast(int id) {
        broadcast = (id >= 0 && id < BROADCASTS.length) ? id : -1;
        broadcastAge = 0;
    }

    /**
     * shownMeter and broadcastAge are left as they are; that is harmless, because meter() snaps
     * shownMeter once meter is -1 and broadcast() zeroes the age.
     */
    private static void reset() {
        meter = -1;
        broadcast = -1;
        presenceO = 0f;
        presence = 0f;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        reset(); // a leftover banner must not survive into the next world
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Closes 30% of the remaining gap each tick: from 40 toward 80 it shows 52, then 60.4.
        if (meter >= 0) shownMeter += (meter - shownMeter) * 0.30f; // ease toward the server value
        // Because of the pre-increment, the banner lives while its age runs from 1 to 1000 and is
        // cleared on the tick it reaches 1001.
        if (broadcast >= 0 && ++broadcastAge > 1000) broadcast = -1; // ~50s, then it ends

        Minecraft mc = Minecraft.getInstance();
        // Saved before presence changes, so presenceO and presence bracket the current tick for
        // the lerp in renderPresence.
        presenceO = presence;
        // Going from 0 to 1 therefore takes at least 20 ticks.
        presence = Mth.approach(presence, nearness(mc), 0.05f); // moves at most 0.05 per tick
    }

    /** 1 within 1.5 blocks of an occupant, falling linearly to 0 at 16 blocks or with none nearby. */
    private static float nearness(Minecraft mc) {
        // With no player or world the target is 0, so the darkness fades out rather than vanishing
        // at once.
        if (mc.player == null || mc.level == null) return 0f;
        double best = Double.MAX_VALUE;
        // The search box reaches 16 blocks along each axis and skips the player. Its corners lie
        // beyond 16 blocks, and the clamp maps those to 0.
        for (Entity e : mc.level.getEntities(mc.player, mc.player.getBoundingBox().inflate(16),
                e -> e instanceof Occupant)) {
            best = Math.min(best, e.distanceTo(mc.player));
        }
        // At 1.5 blocks this gives 1; at 9 blocks it gives 1 - 7.5/14.5 ≈ 0.48; at 16 blocks or
        // more it gives 0.
        return best == Double.MAX_VALUE ? 0f : (float) Mth.clamp(1 - (best - 1.5) / 14.5, 0, 1);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Without a world nothing is drawn; this also guards the mc.level.random use in both grain
        // loops.
        if (mc.level == null) return;

        GuiGraphics g = event.getGuiGraphics();
        int w = g.guiWidth(), h = g.guiHeight();
        long time = mc.level.getGameTime();
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);

        // Presence is drawn first so the meter and banner sit on top; only the meter is hidden
        // when the GUI is hidden.
        renderPresence(g, mc, partial);
        if (meter >= 0 && !mc.options.hideGui) renderMeter(g, mc.font, w, h, time);
        if (broadcast >= 0) renderBroadcast(g, mc.font, w, time, partial);
    }

    private static void renderPresence(GuiGraphics g, Minecraft mc, float partial) {
        float p = Mth.lerp(partial, presenceO, presence);
        // Below 0.01 the effect would be invisible, so all the fills are skipped.
        if (p <= 0.01f) return;
        int w = g.guiWidth(), h = g.guiHeight();

        // a darkness coming in from every edge at once, built from overlapping concentric rims.
        int bands = 10, depth = (int) (Math.min(w, h) * 0.34f);
        // The bands overlap, so pixels near an edge stack every band's alpha. With a 240-pixel
        // short side, depth is 81: band 0 reaches 8 pixels at alpha 36p and band 9 reaches 81
        // pixels at about 3.6p.
        for (int i = 0; i < bands; i++) {
            int d = depth * (i + 1) / bands;
            int a = (int) (p * 36f * (1f - i / (float) bands)); // thinnest band at the edge strongest
            // The alpha goes in the top byte; a is at most 36, so it cannot spill into the colour
            // bits.
            int c = (a << 24) | 0x060000;
            g.fill(0, 0, w, d, c);          // top
            g.fill(0, h - d, w, h, c);      // bottom
            g.fill(0, 0, d, h, c);          // left
            g.fill(w - d, 0, w, h, c);      // right
        }
        // and a faint whole-screen wash.
        g.fill(0, 0, w, h, (int) (p * 36f) << 24 | 0x180000);

        // grain; the speck count grows with the square of the presence.
        RandomSource r = mc.level.random;
        // p = 0.5 gives 150 specks and p = 1 gives 600.
        int specks = (int) (p * p * 600);
        for (int i = 0; i < specks; i++) {
            // The level's random source is reused, so the grain changes every frame.
            int x = r.nextInt(w), y = r.nextInt(h);
            g.fill(x, y, x + 1, y + 1, r.nextBoolean() ? 0x50000000 : 0x28FFFFFF);
        }
    }

    private static void renderMeter(GuiGraphics g, Font font, int w, int h, long time) {
        int bw = 100, x0 = w / 2 - bw / 2, y = h - 62;
        // A shownMeter of 85 gives frac 0.85, which sets danger and draws an 85-pixel bar.
        float frac = Mth.clamp(shownMeter / 100f, 0f, 1f);

        boolean danger = frac > 0.8f;
        // flashing red above 80%, orange above 50%, grey otherwise.
        int fill = danger ? ((time / 3) % 2 == 0 ? 0xFFFF2020 : 0xFF8A0000)
                : frac > 0.5f ? 0xFFD08030 : 0xFFB0B0B0;

        g.drawString(font, "NOISE", x0 - font.width("NOISE") - 4, y - 2, 0xFF909090, true);
        g.fill(x0 - 1, y - 1, x0 + bw + 1, y + 5, 0xFF000000);
        g.fill(x0, y, x0 + bw, y + 4, 0xFF202020);
        g.fill(x0, y, x0 + (int) (bw * frac), y + 4, fill);

        // The listening warning takes precedence over the danger warning.
        if (listening) {
            boolean flicker = (time / 4) % 2 == 0;
            g.drawCenteredString(font, "IT HAS STOPPED. IT IS LISTENING.", w / 2, y - 12,
                    flicker ? 0xFFC03030 : 0xFF701010);
        } else if (danger) {
            g.drawCenteredString(font, "IT CAN ALMOST HEAR YOU", w / 2, y - 12, 0xFF902020);
        }
    }

    private static void renderBroadcast(GuiGraphics g, Font font, int w, long time, float partial) {
        String msg = BROADCASTS[broadcast];
        int y = 6;

        g.fill(0, y, w, y + 30, 0xE0000000);
        boolean flash = (time / 10) % 2 == 0;
        g.fill(0, y, w, y + 12, flash ? 0xFFB00000 : 0xFF600000);
        g.drawCenteredString(font, "EMERGENCY ALERT SYSTEM", w / 2, y + 2, 0xFFFFFFFF);
        g.fill(0, y + 13, w, y + 29, 0xFF2A0000);

        int tw = font.width(msg);
        // The text moves 1.6 pixels per tick. x starts at the right edge, and the modulo wraps it
        // once the text has left the left side; with w = 400 and tw = 600 one pass takes 625
        // ticks, so it repeats within the 1000-tick life.
        float scroll = (broadcastAge + partial) * 1.6f;
        int x = w - (int) (scroll % (w + tw));
        g.drawString(font, msg, x, y + 17, 0xFFF0E8C8, false);

        // random static streaks over the banner.
        RandomSource r = Minecraft.getInstance().level.random;
        // Forty one-pixel-tall streaks, each 2 to 7 pixels wide, are scattered inside the 30-pixel
        // banner.
        for (int i = 0; i < 40; i++) {
            int bx = r.nextInt(w), by = y + r.nextInt(30);
            g.fill(bx, by, bx + 2 + r.nextInt(6), by + 1, 0x30FFFFFF);
        }
    }

    /**
     * Only static members are used, so instances are never needed.
     */
    private ClientFx() {
    }
}
