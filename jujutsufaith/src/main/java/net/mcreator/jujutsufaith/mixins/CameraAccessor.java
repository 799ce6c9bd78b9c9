/*
 * Exposes Camera's setPosition as a callable method, so code holding a Camera cast to this
 * interface can move it to an exact Vec3.
 */
package net.mcreator.jujutsufaith.mixins;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invoker for Camera's setPosition.
 */
@Mixin(Camera.class)
public interface CameraAccessor {
    @Invoker("setPosition")
    void jujutsufaith$setPosition(Vec3 position);
}
