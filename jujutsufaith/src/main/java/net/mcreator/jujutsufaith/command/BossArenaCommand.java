// The mod's /bossarena: registered by JujutsuFaithForgeEvents; starts the BossArenaHandler trial in one of ModDimensions' five arenas.
// Evidence: ModDimensions' arena keys and the "Boss Trial system" log lines; the handler ends the trial when the boss or the player dies.
package net.mcreator.jujutsufaith.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.mcreator.jujutsufaith.world.boss.BossArenaHandler;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class BossArenaCommand {

    /** /bossarena <sukuna|gojo|jogo|dagon|mahito> starts a trial; any other name is refused by the parser. */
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
        dispatcher.register(root);
    }
}
