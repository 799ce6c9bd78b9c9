/*
 * Listens on the global Forge bus, which the annotation subscribes automatically at load, for
 * server lifecycle and command registration. Server start and stop only write log lines. Command
 * registration hands the same dispatcher to six command classes in turn.
 */
package net.mcreator.jujutsufaith;

import net.mcreator.jujutsufaith.command.BossArenaCommand;
import net.mcreator.jujutsufaith.command.MahoragaCommand;
import net.mcreator.jujutsufaith.command.PlayAsCommand;
import net.mcreator.jujutsufaith.command.SlashTextureCommand;
import net.mcreator.jujutsufaith.command.SukunaDominanceCommand;
import net.mcreator.jujutsufaith.command.SukunaGradeCommand;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The annotation subscribes only static methods, so every handler here must stay static.
 */
@Mod.EventBusSubscriber(modid = JujutsuFaith.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
class JujutsuFaithForgeEvents {

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        JujutsuFaith.LOGGER.info("Server starting - initializing Boss Trial system");
        JujutsuFaith.LOGGER.info("Mahoraga Adaptation System initialized");
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        JujutsuFaith.LOGGER.info("Server stopping - cleaning up Boss Trial system");
        JujutsuFaith.LOGGER.info("Mahoraga Adaptation System cleaned up");
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Each command class adds its own command tree to the dispatcher this event supplies.
        BossArenaCommand.register(event.getDispatcher());
        SlashTextureCommand.register(event.getDispatcher()); // Register slash texture command
        MahoragaCommand.register(event.getDispatcher()); // Register Mahoraga command
        SukunaGradeCommand.register(event.getDispatcher()); // Register Sukuna Grade skill command
        SukunaDominanceCommand.register(event.getDispatcher()); // Register Sukuna Dominance command
        PlayAsCommand.register(event.getDispatcher()); // Register Play As functionality
        JujutsuFaith.LOGGER.info("✓ Boss Arena commands registered");
    }
}
