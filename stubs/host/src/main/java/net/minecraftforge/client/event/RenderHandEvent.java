// Stand-in for Forge's RenderHandEvent (not the real class): canceling hides the first-person hand.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class RenderHandEvent extends Event {}
