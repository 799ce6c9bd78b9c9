// Stand-in for Minecraft 1.20.1's CommandSourceStack (not the real class): who runs a command, where, at which permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final List<String> FEEDBACK = new ArrayList<>();
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(Component.m_237115_("permissions.requires.player"));
    private final CommandSource source;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permission;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permission, String textName, Component displayName, MinecraftServer server, Entity entity) {
        this.source = source; this.position = position; this.rotation = rotation; this.level = level; this.permission = permission;
        this.textName = textName; this.displayName = displayName; this.server = server; this.entity = entity;
    }
    /**
     * Always a new stack; Minecraft returns this when the level is unchanged.
     */
    public CommandSourceStack m_81325_(int permission) {
        return new CommandSourceStack(source, position, rotation, level, permission, textName, displayName, server, entity);
    }
    public Entity m_81373_() { return entity; }
    public ServerLevel m_81372_() { return level; }
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw NOT_PLAYER.create();
    }
    public boolean m_6761_(int level) { return permission >= level; }
    /**
     * broadcastToOps is ignored, though Minecraft then also tells operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { record(message.get()); }
    public void m_81352_(Component message) { record(message); }
    /**
     * Messages land in the static FEEDBACK list rather than reaching the source.
     */
    private void record(Component message) { if (source != CommandSource.f_80164_) FEEDBACK.add(message.getString()); }
}
