/*
 * Makes every DomainExpansionRadius read in the active-tick procedure, including the reads inside
 * three of its lambdas, return a radius chosen for the entity running it. The HEAD hook stores
 * that entity in a thread-local and pushes a global radius through DomainRadiusResolver. The
 * RETURN hook pops that radius and clears the entity. In between, the redirect checks three cases
 * in order: a domain-control capability, then an active domain expansion effect on a living
 * entity, and otherwise the stored value.
 */
package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.DomainExpansionOnEffectActiveTickProcedure;
import net.mcreator.jujutsufaith.events.DomainRadiusOverrideHandler;
import net.mcreator.jujutsufaith.events.DomainRadiusResolver;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Universal Domain Radius Mixin.
 *
 * Redirects the DomainExpansionRadius reads within DomainExpansionOnEffectActiveTickProcedure
 * (including its lambda methods) to the radius for the executing entity:
 *   1. Entities with the domain control capability → DomainRadiusResolver.vanillaScaleRadius()
 *   2. Living entities with the domain expansion effect → DomainRadiusOverrideHandler value, capped at 50
 *   3. Everything else → the stored value
 */
@Mixin(value = DomainExpansionOnEffectActiveTickProcedure.class, remap = false, priority = 1000)
public class UniversalDomainRadiusMixin {

    /**
     * Lets the field redirect, which receives only the MapVariables instance, find out which
     * entity is running the current call.
     */
    private static final ThreadLocal<Entity> currentEntity = new ThreadLocal<>();

    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void captureEntity(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        currentEntity.set(entity);
        // Paired with popGlobalRadius in cleanup, so each call pushes once and pops once.
        DomainRadiusResolver.pushGlobalRadius(world, entity);
    }

    /**
     * Returns the radius for the entity captured at the start of execute.
     */
    @Redirect(
        method = {
            "execute",
            "lambda$execute$0",
            "lambda$execute$1",
            "lambda$execute$2"
        },
        at = @At(
            value = "FIELD",
            target = "Lnet/mcreator/jujutsucraft/network/JujutsucraftModVariables$MapVariables;DomainExpansionRadius:D"
        ),
        require = 0,
        remap = false
    )
    private static double redirectDomainRadius(JujutsucraftModVariables.MapVariables instance) {
        Entity entity = currentEntity.get();
        if (entity == null) {
            return instance.DomainExpansionRadius;
        }

        // If the capability lookup throws, the exception is discarded and the effect check below
        // decides instead.
        try {
            net.mcreator.jujutsufaith.capability.DomainControlCapability.IDomainControl cap =
                entity.getCapability(net.mcreator.jujutsufaith.capability.DomainControlCapability.INSTANCE)
                    .resolve().orElse(null);

            // The capability takes precedence: such an entity gets the scaled radius even when it
            // also has the domain effect.
            if (cap != null) {
                return DomainRadiusResolver.vanillaScaleRadius(entity, instance.DomainExpansionRadius);
            }
        } catch (Exception ignored) {}

        if (entity instanceof LivingEntity livingEntity) {
            boolean hasEffect = livingEntity.m_21023_(
                JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());

            if (hasEffect) {
                // For example, an override of 80 becomes the cap of 50, while an override of 30
                // stays 30.
                return Math.min(DomainRadiusOverrideHandler.npcRadiusOverride, net.mcreator.jujutsufaith.capability.DomainControlCapability.NPC_MAX_RADIUS);
            }
        }

        return instance.DomainExpansionRadius;
    }

    @Inject(method = "execute", at = @At("RETURN"), remap = false)
    private static void cleanup(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        try {
            // Popped before the entity is cleared, and a failure in the pop does not stop the
            // thread-local from being cleared.
            DomainRadiusResolver.popGlobalRadius(world);
        } catch (Exception ignored) {}
        currentEntity.remove();
    }
}
