/*
 * Registers the pelsarix command tree and its wto alias, and turns each command into calls on
 * OriginHelper, WTONetwork, AttributeApplier and CursedRingManager, followed by a chat reply to
 * the command source. Both origin-changing commands, set and reset, call WTONetwork.syncTo
 * afterwards so the client's copy is updated, and reset also reopens the forced selection menu.
 * Lookup commands act on the caller. Their player-targeted forms are gated by the same m_6761_(2)
 * requirement that guards set, reset, reload and the whole cursedring branch.
 */
package com.pelsarix.origins.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.pelsarix.origins.cursedring.CursedRingManager;
import com.pelsarix.origins.network.WTONetwork;
import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.progression.OriginBonuses;
import com.pelsarix.origins.util.AttributeApplier;
import com.pelsarix.origins.util.OriginHelper;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class WTOCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Permission checks sit on specific nodes. view, select and the no-argument forms of info
        // and menu run for the caller via m_81375_. Their player-argument children, set, reset,
        // reload and every cursedring subcommand need m_6761_(2); a requirement placed on a branch
        // node covers everything beneath it.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("pelsarix")
                .then(Commands.m_82127_("origin")
                        .then(Commands.m_82127_("view")
                                .executes(ctx -> view(ctx.getSource(), ctx.getSource().m_81375_()))
                        )
                        .then(Commands.m_82127_("info")
                                .executes(ctx -> info(ctx.getSource(), ctx.getSource().m_81375_()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .requires(s -> s.m_6761_(2))
                                        .executes(ctx -> info(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))
                                )
                        )
                        .then(Commands.m_82127_("select")
                                        .executes(ctx -> {
                                            ServerPlayer p = ctx.getSource().m_81375_();
                                            // Only a player with no selection gets the forced
                                            // menu. Anyone who has already selected is told to use
                                            // the screen key or a shard instead, and the command
                                            // still counts as a success.
                                            if (!OriginHelper.hasSelected(p)) {
                                                WTONetwork.openMenu(p, true);
                                            } else {
                                                ctx.getSource().m_288197_(() -> Component.m_237113_("Origin already selected. Press O for Active Origin, or use an Origin Shard to reselect."), false);
                                            }
                                            return 1;
                                        })
                        )
                        .then(Commands.m_82127_("menu")
                                .executes(ctx -> menu(ctx.getSource().m_81375_()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .requires(s -> s.m_6761_(2))
                                        .executes(ctx -> menu(EntityArgument.m_91474_(ctx, "player")))
                                )
                        )
                        .then(Commands.m_82127_("set")
                                .requires(s -> s.m_6761_(2))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("origin", StringArgumentType.word())
                                                .executes(ctx -> set(ctx.getSource(),
                                                        EntityArgument.m_91474_(ctx, "player"),
                                                        StringArgumentType.getString(ctx, "origin")))
                                        )
                                )
                        )
                        .then(Commands.m_82127_("reset")
                                .requires(s -> s.m_6761_(2))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> reset(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))
                                )
                        )
                        .then(Commands.m_82127_("reload")
                                .requires(s -> s.m_6761_(2))
                                .executes(ctx -> {
                                    // No reloading is done here; the node only sends a message,
                                    // passing true, unlike the query replies.
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("World Terra Origins: server configs apply on restart; use /reload for datapacks only."), true);
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("cursedring")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("status")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> cursedStatus(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))))
                        .then(Commands.m_82127_("start")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> cursedStart(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))))
                        .then(Commands.m_82127_("reset")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> cursedReset(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"), false))))
                        .then(Commands.m_82127_("accept")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> cursedAccept(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))))
                        .then(Commands.m_82127_("reject")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> cursedReject(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))))
                );

        dispatcher.register(root);

        // The alias redirects to the registered pelsarix node, so it has to be registered after
        // root. Subcommands and their permission checks are shared with it.
        dispatcher.register(Commands.m_82127_("wto")
                .redirect(dispatcher.getRoot().getChild("pelsarix")));
    }

    /**
     * Shared by view and both info forms. It returns 1 even when nothing is selected, so a missing
     * origin is reported as text rather than as a failed command.
     */
    private static int info(CommandSourceStack src, ServerPlayer player) {
        PlayerOrigin o = OriginHelper.getOrigin(player);
        // Either a non-selectable origin or an unconfirmed selection counts as none, the same pair
        // of checks the client screen makes.
        if (!o.isSelectable() || !OriginHelper.hasSelected(player)) {
            src.m_288197_(() -> Component.m_237113_(player.m_36316_().getName() + ": no Origin selected"), false);
            return 1;
        }
        src.m_288197_(() -> Component.m_237113_(player.m_36316_().getName() + " \u2014 " + o.getDisplayName() + " (" + o.getRole() + ")"), false);
        // Sends one message per bonus line, indented by two spaces under the heading; each lambda
        // captures its own iteration's line.
        for (OriginBonuses.BonusLine line : OriginBonuses.bonusLines(o)) {
            src.m_288197_(() -> Component.m_237113_("  " + line.text()), false);
        }
        return 1;
    }

    private static int cursedStatus(CommandSourceStack src, ServerPlayer player) {
        // The status text is built entirely by CursedRingManager and relayed unchanged.
        String line = CursedRingManager.status(player);
        src.m_288197_(() -> Component.m_237113_(line), false);
        return 1;
    }

    private static int cursedStart(CommandSourceStack src, ServerPlayer player) {
        CursedRingManager.forceStart(player);
        src.m_288197_(() -> Component.m_237113_("Started Cursed Ring encounter for " + player.m_36316_().getName()), true);
        return 1;
    }

    private static int cursedReset(CommandSourceStack src, ServerPlayer player, boolean removeItem) {
        // The only caller, the cursedring reset node, passes removeItem as false, so that command
        // never asks the manager to remove the item.
        CursedRingManager.reset(player, removeItem);
        src.m_288197_(() -> Component.m_237113_("Reset Cursed Ring decision for " + player.m_36316_().getName()), true);
        return 1;
    }

    private static int cursedAccept(CommandSourceStack src, ServerPlayer player) {
        // Accept and reject go through the manager's admin entry points, each followed by a
        // confirmation naming the player.
        CursedRingManager.adminAccept(player);
        src.m_288197_(() -> Component.m_237113_("Forced Cursed Ring accept for " + player.m_36316_().getName()), true);
        return 1;
    }

    private static int cursedReject(CommandSourceStack src, ServerPlayer player) {
        CursedRingManager.adminReject(player);
        src.m_288197_(() -> Component.m_237113_("Forced Cursed Ring reject for " + player.m_36316_().getName()), true);
        return 1;
    }

    /** Unforced: the client drops it once an origin is selected, so reselecting stays with the shard. */
    private static int menu(ServerPlayer player) {
        // Passing false is what separates this from the select node and from reset, which both
        // pass true.
        WTONetwork.openMenu(player, false);
        return 1;
    }

    private static int view(CommandSourceStack src, ServerPlayer player) {
        // Produces the same output as info for the caller.
        return info(src, player);
    }

    private static int set(CommandSourceStack src, ServerPlayer player, String originId) {
        PlayerOrigin o = PlayerOrigin.byIdOrNone(originId);
        // Ids that byIdOrNone resolves to a non-selectable origin are rejected. The error lists
        // the accepted ids and the method returns 0 instead of 1.
        if (!o.isSelectable()) {
            src.m_81352_(Component.m_237113_("Unknown origin: " + originId + " (engineer|slayer|sorcerer|adventurer)"));
            return 0;
        }
        // The selection is stored before syncTo runs, so the sync carries the new origin.
        OriginHelper.select(player, o);
        WTONetwork.syncTo(player);
        src.m_288197_(() -> Component.m_237113_("Set " + player.m_36316_().getName() + " to " + o.getDisplayName()), true);
        return 1;
    }

    private static int reset(CommandSourceStack src, ServerPlayer player) {
        // All the work happens only when OriginHelper.get yields a value, but the confirmation
        // below is sent either way. Inside, the stored origin is reset, applied attributes are
        // cleared and the client is synced. The forced menu then opens so the player picks again.
        OriginHelper.get(player).ifPresent(cap -> {
            cap.reset();
            AttributeApplier.clear(player);
            WTONetwork.syncTo(player);
            WTONetwork.openMenu(player, true);
        });
        src.m_288197_(() -> Component.m_237113_("Reset origin for " + player.m_36316_().getName()), true);
        return 1;
    }
}
