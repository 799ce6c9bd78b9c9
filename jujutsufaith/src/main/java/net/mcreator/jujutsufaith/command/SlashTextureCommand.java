// The mod's /slashtexture: registered by JujutsuFaithForgeEvents; sets and reports the SlashTextureConfig the slash renderers and the shrine handler read.
// Evidence: the SlashTextureConfig callers, and the unread settings behind it: ModConfig.CUSTOM_SLASH_RENDERING / SLASH_SCALE_MULTIPLIER
// (saved to the config file), JujutsuFaith.CLIENT_CRACK_TEXTURE_TYPE and the jjfCrackTextureType game rule.
package net.mcreator.jujutsufaith.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.mcreator.jujutsufaith.JujutsuFaith;
import net.mcreator.jujutsufaith.client.SlashTextureConfig;
import net.mcreator.jujutsufaith.config.ModConfig;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class SlashTextureCommand {

    /**
     * /slashtexture → current settings; mode 0-16, size 0.1-10 and custom true|false set them
     * (out-of-range values are refused by the argument parser).
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Operator level 2 is required for every form, including the bare report; each setting
        // branch writes its value and then returns report's 1.
        dispatcher.register(Commands.m_82127_("slashtexture")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("mode").then(Commands.m_82129_("mode", IntegerArgumentType.integer(0, SlashTextureConfig.MAX_MODE))
                        .executes(ctx -> {
                            // The new mode goes into the static field first;
                            // SlashTextureConfig.getMode reads this field.
                            JujutsuFaith.CLIENT_CRACK_TEXTURE_TYPE = IntegerArgumentType.getInteger(ctx, "mode");
                            // Mirrors the mode into the jjfCrackTextureType game rule only when
                            // the rule key exists and the source has a level; otherwise just the
                            // field changes. Passing the server lets the rule run its change
                            // handling on it.
                            if (ModGameRules.JJF_CRACK_TEXTURE_TYPE != null && ctx.getSource().m_81372_() != null)
                                ctx.getSource().m_81372_().m_46469_().m_46170_(ModGameRules.JJF_CRACK_TEXTURE_TYPE)
                                        .m_151489_(JujutsuFaith.CLIENT_CRACK_TEXTURE_TYPE, ctx.getSource().m_81372_().m_7654_());
                            return report(ctx.getSource());
                        })))
                .then(Commands.m_82127_("size").then(Commands.m_82129_("size", FloatArgumentType.floatArg(0.1f, 10.0f))
                        .executes(ctx -> {
                            // The parser has already limited the value to 0.1-10, so this field
                            // never gets 0 or a negative size from here.
                            ModConfig.SLASH_SCALE_MULTIPLIER = FloatArgumentType.getFloat(ctx, "size");
                            // Saved immediately so the size persists in the config file; the mode
                            // branch does not save to the file.
                            ModConfig.saveConfig();
                            return report(ctx.getSource());
                        })))
                .then(Commands.m_82127_("custom").then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                        .executes(ctx -> {
                            // Same pattern as size: assign the field, then save the config.
                            ModConfig.CUSTOM_SLASH_RENDERING = BoolArgumentType.getBool(ctx, "enabled");
                            ModConfig.saveConfig();
                            return report(ctx.getSource());
                        })))
                .executes(ctx -> report(ctx.getSource())));
    }

    /**
     * Reads back through SlashTextureConfig, whose getters return the fields assigned above, so
     * the reply shows the values just applied; the false flag keeps the message from being echoed
     * to other operators.
     */
    private static int report(CommandSourceStack src) {
        String text = "§6[Slash] §fmode §e" + SlashTextureConfig.getMode() + "§f, size §e" + SlashTextureConfig.getSizeMultiplier()
                + "§f, custom renderer §e" + SlashTextureConfig.isCustomRenderer();
        src.m_288197_(() -> Component.m_237113_(text), false);
        return 1;
    }
}
