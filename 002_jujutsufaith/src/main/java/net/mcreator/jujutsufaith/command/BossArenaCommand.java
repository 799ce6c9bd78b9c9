// The mod's /bossarena: registered by JujutsuFaithForgeEvents; starts and leaves the BossArenaHandler trial for ModDimensions' five arenas (issue 6).
package net.mcreator.jujutsufaith.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.mcreator.jujutsufaith.world.boss.BossArenaHandler;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class BossArenaCommand {

    /** /bossarena <sukuna|gojo|jogo|dagon|mahito> starts a trial; /bossarena leave ends it. */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("bossarena")
                .requires(src -> src.m_6761_(2) && src.m_81373_() instanceof ServerPlayer);
        for (String arena : BossArenaHandler.ARENAS.keySet()) {
            root.then(Commands.m_82127_(arena).executes(ctx -> {
                String problem = BossArenaHandler.start(ctx.getSource().m_81375_(), arena);
                ctx.getSource().m_288197_(() -> Component.m_237113_(problem == null
                        ? "§4[Boss Trial] §fEntered the " + arena + " arena." : "§c[Boss Trial] §7" + problem), false);
                return problem == null ? 1 : 0;
            }));
        }
        root.then(Commands.m_82127_("leave").executes(ctx -> {
            boolean ended = BossArenaHandler.end(ctx.getSource().m_81375_());
            ctx.getSource().m_288197_(() -> Component.m_237113_(ended ? "§4[Boss Trial] §fTrial ended." : "§c[Boss Trial] §7No trial running."), false);
            return ended ? 1 : 0;
        }));
        dispatcher.register(root);
    }
}
