/*
 * Registers the operator-only /occupant command tree, which drives the haunting by hand for the
 * player who runs it. Every leaf goes through run, which resolves that player and sends back the
 * message string the leaf returns. The subcommands show state (status), set the stage, force an
 * appearance (send), fire a one-shot trick, mark an escape as learned (teach), or wipe the
 * player's Mind and Memory state (forget). These paths call the actions directly, so they skip the
 * cooldowns, quiet gaps, stage weights and creative-mode check that Mind.tick applies.
 */
package com.veltenix;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Admin commands: {@code /occupant ...} to inspect and manipulate it by hand.
 */
public final class ModCommands {

    static void register(RegisterCommandsEvent event) {

        LiteralArgumentBuilder<CommandSourceStack> send = Commands.literal("send");
        // Map.of has no fixed iteration order, so these literals are attached in an unspecified
        // order. "final" goes through summonFinal, which starts a hunt with finalFight set.
        Map<String, Function<ServerPlayer, Boolean>> sends = Map.of(
                "watch", Mind::watch,
                "stalk", Mind::stalk,
                "behind", Mind::behind,
                "hunt", p -> Mind.hunt(p, false),
                "ambush", Mind::ambush,
                "final", Mind::summonFinal,
                "peer", Mind::peer);
        sends.forEach((name, action) -> send.then(Commands.literal(name).executes(c -> run(c, p -> {
            // Any Occupant still present is discarded first, because Mind.send returns false while
            // the player's current one is not removed, so every send would fail during an
            // encounter.
            Occupant current = Mind.current(p);
            if (current != null) current.discard();
            return action.apply(p) ? "Sent: " + name + "." : "Couldn't find anywhere for it to stand (try somewhere more open, or turn around).";
        }))));

        LiteralArgumentBuilder<CommandSourceStack> trick = Commands.literal("trick");
        // A LinkedHashMap keeps the tricks registered in the order they are put below.
        Map<String, Function<ServerPlayer, Boolean>> tricks = new LinkedHashMap<>();
        tricks.put("footsteps", Tricks::footsteps);
        // "door" and "opendoor" differ only in the flag passed to Tricks.door, which Mind.decide
        // sets to true from stage 2 upward.
        tricks.put("door", p -> Tricks.door(p, false));
        tricks.put("opendoor", p -> Tricks.door(p, true));
        tricks.put("chest", Tricks::chest);
        tricks.put("hum", Tricks::hum);
        tricks.put("inhale", Tricks::inhale);
        tricks.put("knock", Tricks::knock);
        tricks.put("scratch", Tricks::scratch);
        // Counts as done only when snuffLights returns more than zero; the arguments differ from
        // the 14, 3, true that Mind.decide uses.
        tricks.put("lights", p -> Tricks.snuffLights(p, p.blockPosition(), 14, 4, false) > 0);
        tricks.put("ransack", Tricks::ransack);
        tricks.put("fiddle", Tricks::fiddle);
        // The Boolean doesn't say which condition failed, so a failure prints one message covering
        // every trick.
        tricks.forEach((name, action) -> trick.then(Commands.literal(name).executes(c -> run(c, p ->
                action.apply(p) ? "Done: " + name + "."
                        : "Couldn't (door: use one 6-48 blocks away and look away from it; knock: be within 16 of it; scratch: be indoors; chest/ransack/lights/fiddle: need some nearby (a chest with things in it; levers, buttons, bells or note blocks), out of view)."))));

        LiteralArgumentBuilder<CommandSourceStack> teach = Commands.literal("teach");
        for (Memory.Escape e : Memory.Escape.values()) {
            teach.then(Commands.literal(e.name().toLowerCase(Locale.ROOT)).executes(c -> run(c, p -> {
                Memory.Notes n = Memory.of(p);
                // Math.max only raises the count, to at least Config.LEARN_AFTER, and never lowers
                // it. For example, with LEARN_AFTER at 3, a count of 1 becomes 3 and a count of 5
                // stays 5.
                n.escapes[e.ordinal()] = Math.max(n.escapes[e.ordinal()], Config.LEARN_AFTER.get());
                return "It now knows: " + e.description + ".";
            })));
        }

        // The permission requirement sits on the root literal, so it guards every subcommand
        // beneath it.
        event.getDispatcher().register(Commands.literal("occupant")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("status").executes(c -> run(c, ModCommands::status)))
                .then(Commands.literal("stage")
                        .then(Commands.argument("stage", IntegerArgumentType.integer(0, 4))
                                .executes(c -> {
                                    // Brigadier rejects values outside 0 to 4, which matches the
                                    // five-entry weight arrays that Mind.decide indexes by stage.
                                    int stage = IntegerArgumentType.getInteger(c, "stage");
                                    // The reply reads the stage back from Memory instead of
                                    // echoing the argument.
                                    return run(c, p -> { Memory.setStage(p, stage); return "Stage is now " + Memory.stage(p) + "."; });
                                })))
                .then(send)
                .then(trick)
                .then(teach)
                .then(Commands.literal("forget").executes(c -> run(c, p -> {
                    // Mind.forget drops the tick state and discards the live Occupant;
                    // Memory.forget then clears the notes.
                    Mind.forget(p);
                    Memory.forget(p);
                    return "It has forgotten you. (For now.)";
                }))));
    }

    private static String status(ServerPlayer p) {
        Memory.Notes n = Memory.of(p);
        StringBuilder sb = new StringBuilder();
        sb.append("Stage ").append(Memory.stage(p)).append("/4");
        if (n.ended) sb.append(" \u2014 ENDED (it is gone for good)");
        // Mind.decide clears the grudge when it is dark and forces a hunt.
        sb.append("\nKilled it: ").append(n.kills).append("x").append(n.grudge ? " (it's coming back tonight)" : "");
        sb.append("\nEncounters: ").append(n.encounters);
        sb.append("\nBed: ").append(n.bed == null ? "unknown" : n.bed.toShortString());
        sb.append("\nDoors known: ").append(n.doors.size())
                .append(n.favouriteDoor() == null ? "" : " (favourite " + n.favouriteDoor().toShortString() + ")");
        sb.append("\nEscapes seen:");
        for (Memory.Escape e : Memory.Escape.values()) {
            sb.append("\n  ").append(e.name().toLowerCase(Locale.ROOT)).append(": ").append(n.count(e))
                    .append(n.knows(e) ? "  [LEARNED]" : "");
        }
        // Mind.current returns null for a removed Occupant, so a stale one shows as "not here".
        Occupant current = Mind.current(p);
        sb.append("\nRight now: ").append(current == null ? "not here" : current.mode().name().toLowerCase(Locale.ROOT));
        return sb.toString();
    }

    /**
     * The result is always reported through sendSuccess, even when the action failed, since
     * failure is carried only in the text. The false flag keeps it from being broadcast to other
     * operators, and the return of 1 is the Brigadier success count.
     */
    private static int run(CommandContext<CommandSourceStack> context,
                           Function<ServerPlayer, String> action) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        String message = action.apply(player);
        context.getSource().sendSuccess(() -> Component.literal(message), false);
        return 1;
    }

    private ModCommands() { }
}
