// Stand-in for GameStages' command: /gamestage add|remove <player> <stage>, /gamestage info <player>.
package net.darkhax.gamestages;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class GameStageCommand {
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // Only add, remove and info are registered here, while GameStages' own command also has
        // other subcommands, such as clear and check.
        d.register(Commands.m_82127_("gamestage").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("add").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("stage", StringArgumentType.word()).executes(c -> {
                            ServerPlayer p = EntityArgument.m_91474_(c, "player");
                            String stage = StringArgumentType.getString(c, "stage");
                            GameStageHelper.addStage(p, stage);
                            c.getSource().m_288197_(() -> Component.m_237113_("Added stage " + stage + " to "
                                    + p.m_7755_().getString()), true);
                            return 1;
                        }))))
                .then(Commands.m_82127_("remove").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("stage", StringArgumentType.word()).executes(c -> {
                            ServerPlayer p = EntityArgument.m_91474_(c, "player");
                            String stage = StringArgumentType.getString(c, "stage");
                            GameStageHelper.removeStage(p, stage);
                            c.getSource().m_288197_(() -> Component.m_237113_("Removed stage " + stage + " from "
                                    + p.m_7755_().getString()), true);
                            return 1;
                        }))))
                .then(Commands.m_82127_("info").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(c -> {
                            ServerPlayer p = EntityArgument.m_91474_(c, "player");
                            c.getSource().m_288197_(() -> Component.m_237113_(p.m_7755_().getString() + " has stages: "
                                    + String.join(", ", GameStageHelper.getPlayerData(p).getStages())), false);
                            return 1;
                        }))));
    }
}
