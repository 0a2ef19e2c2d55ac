/*
 * Tests the client HUD that the fx payload drives. Kind 0 carries the NOISE meter as two
 * bar-separated numbers, the second set while it listens; kind 1 carries a broadcast index. After
 * each tick host.hud holds the fills and strings that frame drew. bar treats the third fill as the
 * meter bar, and wash reads the alpha of the 41st fill as the presence darkening.
 */
package com.veltenix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.veltenix.client.FxHandler;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

class HudTest extends HostTest {
    /**
     * Logs the client out and restores hideGui so that the banner and the GUI toggle do not carry
     * into the next test.
     */
    @AfterEach
    void logOut() {
        host.post(new ClientPlayerNetworkEvent.LoggingOut());
        Minecraft.getInstance().options.hideGui = false;
    }

    private void fx(int kind, String data, int ticks) {
        Net.fx(host.dev, kind, data);
        host.tick(ticks);
    }

    /**
     * A fill is left, top, right, bottom, colour. The colour may be either end of the list, since
     * a flashing bar alternates between them.
     */
    private void bar(int width, int... colors) {
        int[] f = host.hud.fills.get(2);
        assertEquals(width, f[2] - f[0]);
        assertTrue(List.of(colors[0], colors[colors.length - 1]).contains(f[4]));
    }

    /** The NOISE bar eases to the server's meter, turns orange then red with its warnings, hides on -1 and with the GUI. */
    @Test
    void meterFollowsTheServer() {
        // 40 shows at once as a 40-wide grey bar. A jump to 100 eases in: 58 wide and orange after
        // one tick, 85 after four, by then red-flashing with the warning.
        fx(0, "40|0", 1);
        assertEquals(List.of("NOISE"), host.hud.strings);
        bar(40, 0xFFB0B0B0);
        fx(0, "100|0", 1);
        bar(58, 0xFFD08030);
        host.tick(3);
        bar(85, 0xFFFF2020, 0xFF8A0000);
        assertEquals(List.of("NOISE", "IT CAN ALMOST HEAR YOU"), host.hud.strings);
        Set<Integer> flashes = new HashSet<>();
        // Over six ticks the bar's colour takes exactly the two alert reds.
        for (int i = 0; i < 6; i++, host.tick(1)) flashes.add(host.hud.fills.get(2)[4]);
        assertEquals(Set.of(0xFFFF2020, 0xFF8A0000), flashes);
        fx(0, "100|1", 1);
        assertEquals(List.of("NOISE", "IT HAS STOPPED. IT IS LISTENING."), host.hud.strings);
        // -1 hides the meter, leaving no fills at all.
        fx(0, "-1", 1);
        assertEquals(List.of(), host.hud.fills);
        // With the GUI hidden, a meter at 50 is not drawn but the banner still is, as just its two
        // strings.
        Minecraft.getInstance().options.hideGui = true;
        Net.fx(host.dev, 0, "50|0");
        fx(1, "0", 1);
        assertEquals("EMERGENCY ALERT SYSTEM", host.hud.strings.get(0));
        assertEquals(2, host.hud.strings.size());
    }

    /** The banner shows broadcasts 0-2 under its alert, and goes on -1, after 1000 ticks and on logout. */
    @Test
    void broadcastBannerComesAndGoes() {
        // Each index puts its own message under the header; the second string's opening tells them
        // apart.
        String[] starts = {"EMERGENCY BROADCAST", "EMERGENCY ALERT ", "AUTOMATED WARNING"};
        for (int i = 0; i < 3; i++) {
            fx(1, "" + i, 1);
            assertEquals("EMERGENCY ALERT SYSTEM", host.hud.strings.get(0));
            assertTrue(host.hud.strings.get(1).startsWith(starts[i]));
        }
        fx(1, "-1", 1);
        assertEquals(List.of(), host.hud.strings);
        host.dev.setGameMode(GameType.CREATIVE);
        // After 1000 ticks the banner is still shown, and the 1001st tick clears it.
        fx(1, "0", 1000);
        assertEquals(2, host.hud.strings.size());
        host.tick(1);
        assertEquals(List.of(), host.hud.strings);
        // A banner sent and followed by a logout draws nothing on the next tick.
        Net.fx(host.dev, 1, "1");
        host.post(new ClientPlayerNetworkEvent.LoggingOut());
        host.tick(1);
        assertEquals(List.of(), host.hud.strings);
    }

    /**
     * The unsigned shift yields the colour's alpha as 0 to 255.
     */
    private int wash() { return host.hud.fills.get(40)[4] >>> 24; }

    /** Within 16 blocks of a hunting Occupant on the server the edges darken and grain appears, fading 0.05 a tick. */
    @Test
    void presenceDarkensTheScreen() {
        // Hiding the GUI keeps the meter and the banner out of the fills counted below.
        Minecraft.getInstance().options.hideGui = true;
        host.run("occupant send hunt");
        host.cage();
        // Within 2.2 blocks it chases, which stops the broadcast; the cage holds it.
        host.dev.moveTo(.5, 65, 18.5, 0, 0);
        // Two blocks from the caged Occupant the wash reaches alpha 18 after 11 ticks and the
        // frame draws 191 fills. Ten ticks later alpha passes 30.
        host.tick(11);
        assertEquals(18, wash());
        assertEquals(41 + 150, host.hud.fills.size());
        host.tick(10);
        assertTrue(wash() > 30);
        // Back at the origin, 20 blocks off and past 16, the wash fades: partly after 11 ticks,
        // and all fills are gone after 11 more.
        host.dev.moveTo(.5, 65, .5, 0, 0);
        host.tick(11);
        assertTrue(wash() > 0 && wash() < 18);
        host.tick(11);
        assertEquals(List.of(), host.hud.fills);
    }

    /** The FxPayload codec round trip, and FxHandler ignoring unknown kinds and hiding on bad data or ids out of the table. */
    @Test
    void payloadCodecAndBadData() {
        // Round-trips a kind above 255 with multi-byte UTF-8 text, then checks the decoder
        // consumed every byte.
        ByteBuf buf = Unpooled.buffer();
        FxPayload sent = new FxPayload(300, "Ä|漢字|🙂");
        FxPayload.STREAM_CODEC.encode(buf, sent);
        assertEquals(sent, FxPayload.STREAM_CODEC.decode(buf));
        assertEquals(0, buf.readableBytes());
        // Handled directly: a meter, broadcast 1, and kind 9, which is ignored. One tick then
        // shows NOISE over the banner.
        FxHandler.handle(new FxPayload(0, "50|0"));
        FxHandler.handle(new FxPayload(1, "1"));
        FxHandler.handle(new FxPayload(9, "0|1"));
        host.tick(1);
        assertEquals(List.of("NOISE", "EMERGENCY ALERT SYSTEM"), host.hud.strings.subList(0, 2));
        assertTrue(host.hud.strings.get(2).startsWith("EMERGENCY ALERT "));
        // A non-numeric level and index 3, past the table, hide both, and an empty payload hides a
        // fresh meter.
        FxHandler.handle(new FxPayload(0, "x|1"));
        FxHandler.handle(new FxPayload(1, "3"));
        host.tick(1);
        assertEquals(List.of(), host.hud.strings);
        FxHandler.handle(new FxPayload(0, "50|0"));
        FxHandler.handle(new FxPayload(0, ""));
        host.tick(1);
        assertEquals(List.of(), host.hud.strings);
    }
}
