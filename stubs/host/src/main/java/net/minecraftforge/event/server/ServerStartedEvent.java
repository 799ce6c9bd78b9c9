// Stand-in for Forge's ServerStartedEvent (not the real class).
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStartedEvent extends Event {}
