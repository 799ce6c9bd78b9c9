// The mod's /sukunagrade: registered by JujutsuFaithForgeEvents; reports the player's sorcerer grade (AdvancementChecker), which gates the Sukuna grade skill of SukunaGradeSkillHandler.
package net.mcreator.jujutsufaith.command;

import com.mojang.brigadier.CommandDispatcher;

import net.mcreator.jujutsufaith.procedures.AdvancementChecker;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class SukunaGradeCommand {

    /**
     * Only player sources may run it, because the grade is looked up on the executing player.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("sukunagrade")
                .requires(src -> src.m_81373_() instanceof ServerPlayer)
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    // Special grade is tested first, so a player holding both is reported as
                    // special grade; holding neither gives "below grade 1".
                    String grade = AdvancementChecker.hasSpecialGrade(player) ? "special grade"
                            : AdvancementChecker.hasGrade1(player) ? "grade 1" : "below grade 1";
                    // Goes only to the player who ran it; the false flag keeps operators from
                    // being told.
                    ctx.getSource().m_288197_(() -> Component.m_237113_("§6[Sukuna] §fYour grade: §e" + grade), false);
                    // Always reports success with 1.
                    return 1;
                }));
    }
}
