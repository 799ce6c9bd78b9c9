// The mod's /mahoraga: registered by JujutsuFaithForgeEvents; reports the Mahoraga game rules ModGameRules defines and nothing else reads.
// Evidence: those rules' getters and the "Mahoraga Adaptation System" log lines; the rules themselves are set with /gamerule.
package net.mcreator.jujutsufaith.command;

import com.mojang.brigadier.CommandDispatcher;

import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class MahoragaCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("mahoraga")
                .requires(src -> src.m_81373_() instanceof ServerPlayer)
                .executes(ctx -> {
                    Level level = ctx.getSource().m_81375_().m_284548_();
                    String text = "§6[Mahoraga] §fadaptation §e" + ModGameRules.isMahoragaAdaptationEnabled(level)
                            + "§f, growth §e" + (ModGameRules.isMahoragaGrowthEnabled(level) && !ModGameRules.isMahoragaGrowthDisabled(level))
                            + "§f, world slash §e" + ModGameRules.isMahoragaWorldSlashEnabled(level)
                            + "§f, adaptation speed §e" + ModGameRules.getMahoragaAdaptationSpeed(level)
                            + "§f, wheel interval §e" + ModGameRules.getMahoragaWheelTurnInterval(level)
                            + "§f, visual wheel §e" + ModGameRules.isMahoragaVisualWheelEnabled(level)
                            + "§f, vanilla NPC §e" + ModGameRules.isVanillaMahoragaNPCEnabled(level);
                    ctx.getSource().m_288197_(() -> Component.m_237113_(text), false);
                    return 1;
                }));
    }
}
