/*
 * Registers /playas, which sets or clears the entity model a player appears as; with no argument
 * it runs as auto. run checks the gamerule and resolves the argument to an id. It then checks the
 * id against PlayAsChoice and, for non-operators, requires it to equal their auto choice. Only
 * then does it store, broadcast and refresh the player. It returns 1 on success and 0 after
 * sending a chat error.
 */
package net.mcreator.jujutsufaith.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.mcreator.jujutsufaith.init.ModGameRules;
import net.mcreator.jujutsufaith.morph.PlayAsChoice;
import net.mcreator.jujutsufaith.morph.PlayAsEvents;
import net.mcreator.jujutsufaith.morph.PlayAsState;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.ForgeRegistries;

public class PlayAsCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("playas")
                .requires(src -> src.m_81373_() instanceof ServerPlayer)
                .then(Commands.m_82129_("target", StringArgumentType.greedyString())
                        .suggests((ctx, builder) -> {
                            builder.suggest("auto");
                            builder.suggest("off");
                            // Registry failures are ignored so that auto and off are still
                            // suggested.
                            try {
                                for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) {
                                    if ("jujutsucraft".equals(id.m_135827_())) {
                                        builder.suggest(id.toString());
                                    }
                                }
                            } catch (Exception ignored) {}
                            return SharedSuggestionProvider.m_82967_(new String[0], builder);
                        })
                        .executes(ctx -> {
                            return run(ctx.getSource(), StringArgumentType.getString(ctx, "target"));
                        }))
                .executes(ctx -> run(ctx.getSource(), "auto")));
    }

    private static int run(CommandSourceStack src, String target) throws CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        // Global kill-switch (admin can disable the entire feature).
        if (!ModGameRules.isPlayAsMorphEnabled(player.m_284548_())) {
            src.m_288197_(() -> Component.m_237113_("§c[PlayAs] §7Disabled by gamerule §fjjfEnablePlayAsMorph§7."), false);
            return 0;
        }
        String arg = target.trim();

        // Three synonyms, matched case-insensitively, all clear the stored id, broadcast the
        // cleared state and refresh the player as a successful morph does.
        if (arg.equalsIgnoreCase("off") || arg.equalsIgnoreCase("clear") || arg.equalsIgnoreCase("reset")) {
            PlayAsState.set(player, null);
            PlayAsEvents.broadcast(player);
            try { player.m_6210_(); } catch (Exception ignored) {}
            src.m_288197_(() -> Component.m_237113_("§a[PlayAs] §fBack to your normal body."), false);
            return 1;
        }

        ResourceLocation id;
        // auto is checked before normalisation, so it is never read as an entity path.
        if (arg.equalsIgnoreCase("auto")) {
            id = PlayAsChoice.autoFor(player);
            if (id == null) {
                src.m_288197_(() -> Component.m_237113_("§c[PlayAs] §7No playable model for your current technique."), false);
                return 0;
            }
        } else {
            // Bare names get the jujutsucraft namespace: cleave becomes jujutsucraft:cleave, while
            // minecraft:zombie is kept as typed.
            String normalized = arg.contains(":") ? arg : "jujutsucraft:" + arg;
            id = ResourceLocation.m_135820_(normalized);
            if (id == null) {
                src.m_288197_(() -> Component.m_237113_("§c[PlayAs] §7Not an entity id: §f" + arg), false);
                return 0;
            }
        }

        // This check is made before the permission bypass, so it applies to operators too.
        if (!PlayAsChoice.isAllowed(id, player.m_284548_())) {
            src.m_288197_(() -> Component.m_237113_("§c[PlayAs] §7That is not a playable model: §f" + id), false);
            return 0;
        }

        // Non-ops must match their auto choice; ops can pick any allowed model.
        boolean bypass = src.m_6761_(2);
        if (!bypass) {
            // For example, a non-op whose auto choice is A and who asks for B is refused. Naming A
            // explicitly works the same as /playas auto.
            ResourceLocation mine = PlayAsChoice.autoFor(player);
            if (mine == null || !mine.equals(id)) {
                src.m_288197_(() -> Component.m_237113_("§c[PlayAs] §7Your technique looks like §f" + (mine == null ? "nothing yet" : mine.toString()) + "§7. Use §f/playas auto§7."), false);
                return 0;
            }
        }

        // Same order as the off branch: store, broadcast, then refresh, with refresh failures
        // ignored.
        PlayAsState.set(player, id);
        PlayAsEvents.broadcast(player);
        try { player.m_6210_(); } catch (Exception ignored) {}
        src.m_288197_(() -> Component.m_237113_("§a[PlayAs] §fYou now look like §e" + id + "§f (visual only)."), false);
        return 1;
    }
}
