/*
 * Swaps the global domain radius that the barrier procedure reads for a radius resolved for the
 * entity running it. A HEAD hook stores that entity in a thread-local. The field redirect, which
 * receives only the MapVariables instance, reads the entity back, and a RETURN hook clears it.
 */
package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.DomainExpansionCreateBarrierProcedure;
import net.mcreator.jujutsufaith.events.DomainRadiusResolver;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Universal Domain Barrier Mixin.
 *
 * Replaces the DomainExpansionRadius read in DomainExpansionCreateBarrierProcedure with
 * the radius DomainRadiusResolver.barrierRadius() resolves for the executing entity.
 * Without an entity the stored value is used unchanged.
 */
@Mixin(value = DomainExpansionCreateBarrierProcedure.class, remap = false, priority = 1000)
public class UniversalDomainBarrierMixin {

    /**
     * Kept per thread so that a nested or parallel call on another thread cannot see this call's
     * entity.
     */
    private static final ThreadLocal<Entity> currentEntity = new ThreadLocal<>();

    @Inject(
        method = "execute",
        at = @At("HEAD"),
        remap = false
    )
    private static void captureEntity(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Must run before any radius read in execute, because the redirect has no other way to
        // know the entity.
        currentEntity.set(entity);
    }

    @Redirect(
        method = "execute",
        at = @At(
            value = "FIELD",
            target = "Lnet/mcreator/jujutsucraft/network/JujutsucraftModVariables$MapVariables;DomainExpansionRadius:D"
        ),
        remap = false
    )
    private static double redirectRadius(JujutsucraftModVariables.MapVariables instance) {
        Entity entity = currentEntity.get();
        // A null entity, or a read made outside a captured call, falls back to the stored global
        // radius.
        if (entity == null) {
            return instance.DomainExpansionRadius;
        }

        // The stored radius is passed along so that the resolver can derive its value from it.
        return DomainRadiusResolver.barrierRadius(entity, instance.DomainExpansionRadius);
    }

    @Inject(method = "execute", at = @At("RETURN"), remap = false)
    private static void cleanup(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Without this removal, a later read on the same thread would use an entity from a
        // finished call.
        currentEntity.remove();
    }
}
