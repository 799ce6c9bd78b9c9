// Stand-in for Forge's ScreenEvent (not the real class): only the events this mod uses.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    @Cancelable
    public static class Opening extends ScreenEvent {}
}
