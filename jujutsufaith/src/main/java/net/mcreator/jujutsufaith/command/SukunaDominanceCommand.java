// The mod's /sukunadominance: registered by JujutsuFaithForgeEvents; sets and reports ModConfig's domain-clash and Malevolent Shrine settings, then saves the config.
// Evidence: those ModConfig fields, read by nothing else, and ModConfig.updateConfig, a setter nothing called (assigning the fields and saving does the same).
package net.mcreator.jujutsufaith.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.mcreator.jujutsufaith.config.ModConfig;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class SukunaDominanceCommand {

    /**
     * Needs permission level 2; each sub-branch assigns one ModConfig field and then goes through
     * save, while the bare command only reports.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("sukunadominance")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("clash").then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                        .executes(ctx -> { ModConfig.DOMAIN_CLASH_ENABLED = BoolArgumentType.getBool(ctx, "enabled"); return save(ctx.getSource()); })))
                .then(Commands.m_82127_("radius").then(Commands.m_82129_("blocks", DoubleArgumentType.doubleArg(1.0, 250.0))
                        .executes(ctx -> { ModConfig.CLASH_RADIUS = DoubleArgumentType.getDouble(ctx, "blocks"); return save(ctx.getSource()); })))
                .then(Commands.m_82127_("shrine").then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                        .executes(ctx -> { ModConfig.MALEVOLENT_SHRINE_ENABLED = BoolArgumentType.getBool(ctx, "enabled"); return save(ctx.getSource()); })))
                .then(Commands.m_82127_("interval").then(Commands.m_82129_("ticks", IntegerArgumentType.integer(1, 200))
                        .executes(ctx -> { ModConfig.MALEVOLENT_SHRINE_INTERVAL = IntegerArgumentType.getInteger(ctx, "ticks"); return save(ctx.getSource()); })))
                .then(Commands.m_82127_("damage").then(Commands.m_82129_("multiplier", FloatArgumentType.floatArg(0.0f, 10.0f))
                        .executes(ctx -> { ModConfig.MALEVOLENT_SHRINE_DAMAGE_MULTIPLIER = FloatArgumentType.getFloat(ctx, "multiplier"); return save(ctx.getSource()); })))
                .executes(ctx -> report(ctx.getSource())));
    }

    /**
     * The file is written before the reply, so what the report shows has already been saved; the
     * bare form skips saving because it changes nothing.
     */
    private static int save(CommandSourceStack src) {
        ModConfig.saveConfig();
        return report(src);
    }

    /**
     * Reads every field directly, so each reply lists all five settings, not only the one just
     * changed; the returned 1 is the result of every branch.
     */
    private static int report(CommandSourceStack src) {
        String text = "§4[Dominance] §fclash §e" + ModConfig.DOMAIN_CLASH_ENABLED + "§f (radius §e" + ModConfig.CLASH_RADIUS
                + "§f), shrine §e" + ModConfig.MALEVOLENT_SHRINE_ENABLED + "§f every §e" + ModConfig.MALEVOLENT_SHRINE_INTERVAL
                + "§f ticks, damage ×§e" + ModConfig.MALEVOLENT_SHRINE_DAMAGE_MULTIPLIER;
        src.m_288197_(() -> Component.m_237113_(text), false);
        return 1;
    }
}
