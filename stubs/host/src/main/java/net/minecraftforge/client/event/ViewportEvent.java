// Stand-in for Forge's ViewportEvent (not the real class): only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class ViewportEvent extends Event {
    private final Camera camera;
    private final double partialTick;
    public ViewportEvent(Camera camera, double partialTick) { this.camera = camera; this.partialTick = partialTick; }
    public Camera getCamera() { return camera; }
    public double getPartialTick() { return partialTick; }

    /**
     * Lacks Forge's yaw, pitch and roll accessors, so handlers cannot change camera angles here.
     */
    public static class ComputeCameraAngles extends ViewportEvent {
        public ComputeCameraAngles(Camera camera, double partialTick) { super(camera, partialTick); }
    }
    @net.minecraftforge.eventbus.api.Cancelable
    public static class RenderFog extends ViewportEvent {
        public RenderFog(Camera camera, double partialTick) { super(camera, partialTick); }
    }
}
