// Stand-in for Minecraft's launcher net.minecraft.server.Main: loads the mods and runs a small server in run/.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Main {
    private static final Map<String, ModContainer> MODS = new HashMap<>();
    private static MinecraftServer server;

    /** Constructs each mod class with its mod's bus and container, posts the registration events, reads configs. */
    public static synchronized Map<String, ModContainer> load(Path gameFolder, String... modClasses) throws ReflectiveOperationException {
        if (!MODS.isEmpty()) return MODS;
        // The game's bootstrap: the vanilla tabs exist before any mod loads.
        MethodHandles.lookup().ensureInitialized(CreativeModeTabs.class);
        Map<String, IEventBus> buses = new HashMap<>();
        for (String name : modClasses) {
            Class<?> type = Class.forName(name);
            String id = type.getAnnotation(Mod.class).value();
            type.getConstructor(IEventBus.class, ModContainer.class).newInstance(
                    buses.computeIfAbsent(id, i -> BusBuilder.builder().build()), MODS.computeIfAbsent(id, ModContainer::new));
        }
        var layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        var renderers = new EntityRenderersEvent.RegisterRenderers();
        for (IEventBus bus : buses.values()) {
            BuiltInRegistries.ALL.forEach(registry -> bus.post(new RegisterEvent(registry)));
            bus.post(new EntityAttributeCreationEvent());
            for (var id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
                bus.post(new BuildCreativeModeTabContentsEvent(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id),
                        ResourceKey.create(Registries.CREATIVE_MODE_TAB, id)));
            }
            bus.post(new RegisterPayloadHandlersEvent());
            bus.post(layers);
            bus.post(renderers);
        }
        renderers.providers.forEach((type, provider) -> Minecraft.getInstance().renderers.put(type,
                provider.create(new EntityRendererProvider.Context(layers.definitions))));
        MODS.values().forEach(mod -> mod.loadConfigs(gameFolder));
        return MODS;
    }

    /** A server on a flat stone floor 128 blocks across, with Dev (permission 4, survival) in its middle, and the client. */
    public static MinecraftServer startServer(Path gameFolder) {
        server = new MinecraftServer(gameFolder.resolve("world"));
        ServerLevel level = server.overworld();
        for (int x = -64; x < 64; x++) {
            for (int z = -64; z < 64; z++) level.setBlock(new BlockPos(x, 64, z), Blocks.STONE.defaultBlockState(), 3);
        }
        ServerPlayer dev = server.getPlayerList().join("Dev");
        dev.setPermissionLevel(4);
        dev.moveTo(0.5, 65, 0.5, 0, 0);
        Minecraft mc = Minecraft.getInstance();
        mc.level = new Level(true);
        mc.player = new LocalPlayer(mc.level, "Dev");
        mc.level.addFreshEntity(mc.player);
        return server;
    }

    /** Shows the client the server's world, posts the client's tick and HUD events and returns what the HUD drew. */
    public static GuiGraphics clientTick() {
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer dev = server.getPlayerList().getPlayers().get(0);
        List<Entity> seen = new ArrayList<>(server.overworld().getAllEntities());
        seen.remove(dev);
        seen.add(mc.player);
        mc.level.track(seen);
        mc.player.moveTo(dev.getX(), dev.getY(), dev.getZ(), dev.getYRot(), dev.getXRot());
        mc.level.tickTime();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        GuiGraphics graphics = new GuiGraphics(427, 240);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, runsNormally -> 0f));
        return graphics;
    }

    /**
     * Unlike Minecraft's Main, no command-line options are parsed: each argument is taken as the
     * class name of a mod to load.
     */
    public static void main(String[] args) throws Exception {
        Path run = Path.of("run");
        load(run, args);
        startServer(run);
        ServerPlayer dev = server.getPlayerList().getPlayers().get(0);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread input = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line.strip());
            } catch (IOException ignored) {
                // end of input stops the server like "stop"
            }
            lines.add("stop");
        });
        input.setDaemon(true);
        input.start();
        List<String> hud = new ArrayList<>();
        int printed = 0;
        for (boolean running = true; running; ) {
            long start = System.nanoTime();
            for (String line; running && (line = lines.poll()) != null; ) {
                // A stop line ends the loop here before any command is dispatched, where in
                // Minecraft stop is an ordinary command.
                if (line.equals("stop") || line.equals("/stop")) running = false;
                else if (!line.isEmpty()) server.getCommands().performPrefixedCommand(dev.createCommandSourceStack(), line);
            }
            if (running) server.tick();
            List<String> drawn = clientTick().strings;
            List<Packet> sent = dev.connection.sent;
            for (; printed < sent.size(); printed++) {
                Packet p = sent.get(printed);
                System.out.println(p instanceof ClientboundSystemChatPacket chat ? chat.content().getString() : "packet: " + p);
            }
            if (!drawn.equals(hud)) System.out.println("HUD: " + (hud = drawn));
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
        }
        server.stop();
    }

    private Main() { }
}
