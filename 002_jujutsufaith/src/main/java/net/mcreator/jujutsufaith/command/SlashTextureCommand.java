// The mod's /slashtexture: registered by JujutsuFaithForgeEvents; sets and reports the SlashTextureConfig the slash renderers and the shrine handler read (issue 6).
package net.mcreator.jujutsufaith.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.mcreator.jujutsufaith.client.SlashTextureConfig;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class SlashTextureCommand {

    /**
     * /slashtexture → current settings; mode 0-16, size 0.1-10 and custom true|false set them
     * (out-of-range values are refused by the argument parser).
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("slashtexture")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("mode").then(Commands.m_82129_("mode", IntegerArgumentType.integer(0, SlashTextureConfig.MAX_MODE))
                        .executes(ctx -> {
                            SlashTextureConfig.setMode(IntegerArgumentType.getInteger(ctx, "mode"));
                            return report(ctx.getSource());
                        })))
                .then(Commands.m_82127_("size").then(Commands.m_82129_("size", FloatArgumentType.floatArg(0.1f, 10.0f))
                        .executes(ctx -> {
                            SlashTextureConfig.setSizeMultiplier(FloatArgumentType.getFloat(ctx, "size"));
                            return report(ctx.getSource());
                        })))
                .then(Commands.m_82127_("custom").then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                        .executes(ctx -> {
                            SlashTextureConfig.setCustomRenderer(BoolArgumentType.getBool(ctx, "enabled"));
                            return report(ctx.getSource());
                        })))
                .executes(ctx -> report(ctx.getSource())));
    }

    private static int report(CommandSourceStack src) {
        String text = "§6[Slash] §fmode §e" + SlashTextureConfig.getMode() + "§f, size §e" + SlashTextureConfig.getSizeMultiplier()
                + "§f, custom renderer §e" + SlashTextureConfig.isCustomRenderer();
        src.m_288197_(() -> Component.m_237113_(text), false);
        return 1;
    }
}
