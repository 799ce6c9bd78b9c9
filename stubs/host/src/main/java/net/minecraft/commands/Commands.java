// Stand-in for Minecraft 1.20.1's Commands (not the real class): owns the dispatcher, records the commands run, and has the one vanilla command the mod runs, setblock.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Commands {
    public final List<String> recorded = new ArrayList<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        IntegerArgumentType coordinate = IntegerArgumentType.integer(Integer.MIN_VALUE, Integer.MAX_VALUE);
        // No permission requirement is attached, unlike Minecraft, which limits setblock to level
        // 2.
        dispatcher.register(m_82127_("setblock").then(m_82129_("x", coordinate).then(m_82129_("y", coordinate).then(m_82129_("z", coordinate)
                .then(m_82129_("block", StringArgumentType.greedyString()).executes(c -> {
                    BlockPos pos = new BlockPos(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z"));
                    // Only the id before the first space is kept; Minecraft parses a full block
                    // state and a mode.
                    ResourceLocation id = new ResourceLocation(StringArgumentType.getString(c, "block").split(" ")[0]);
                    if (!c.getSource().m_81372_().m_46749_(pos) || !ForgeRegistries.BLOCKS.containsKey(id)) {
                        c.getSource().m_81352_(Component.m_237113_("Could not set the block"));
                        return 0;
                    }
                    // Success sends no feedback, unlike Minecraft.
                    return c.getSource().m_81372_().m_7731_(pos, ForgeRegistries.BLOCKS.getValue(id).m_49966_(), 3) ? 1 : 0;
                }))))));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }
    public int m_230957_(CommandSourceStack source, String command) {
        String cmd = command.startsWith("/") ? command.substring(1) : command;
        recorded.add(cmd);
        try {
            return dispatcher.execute(cmd, source);
        } catch (CommandSyntaxException | RuntimeException e) {
            source.m_81352_(Component.m_237113_(e instanceof CommandSyntaxException ? e.getMessage() : "Command failed: " + e));
            return 0;
        }
    }
}
