/*
 * Makes AIDomainExpansionEntityProcedure.execute read a per-entity domain radius instead of the
 * shared map value. The head injection stores the call's entity in a thread-local. The redirect
 * replaces each read of DomainExpansionRadius with a value chosen for that entity, and the return
 * injection clears it. The redirect relies on that order.
 */
package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.AIDomainExpansionEntityProcedure;
import net.mcreator.jujutsufaith.JujutsuFaith;
import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.mcreator.jujutsufaith.events.DomainRadiusOverrideHandler;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// patches AI domain radius to respect the closedDomain override
@Mixin(value = AIDomainExpansionEntityProcedure.class, remap = false)
public class AIDomainExpansionEntityMixin {

    // entity of the execute call running on this thread
    private static final ThreadLocal<Entity> currentEntity = new ThreadLocal<>();

    /**
     * Must run before the field read; a nested execute on the same thread clears this on its
     * return, so the outer call's later reads see null and use the original radius.
     */
    @Inject(
            method = "execute",
            at = @At("HEAD"),
            remap = false
    )
    private static void captureEntity(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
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
    private static double redirectDomainRadiusInAI(
            JujutsucraftModVariables.MapVariables instance
    ) {
        // Null when nothing was captured on this thread, and then the shared radius is returned
        // unchanged.
        Entity entity = currentEntity.get();
        double originalRadius = instance.DomainExpansionRadius;

        if (entity == null) {
            return originalRadius;
        }

        // Entities holding DomainControlCapability get their own closed-domain radius; all others
        // are treated as NPCs.
        boolean hasCap = entity.getCapability(DomainControlCapability.INSTANCE).resolve().isPresent();

        if (hasCap) {
            // capability holder, respect closedDomain
            return entity.getCapability(DomainControlCapability.INSTANCE)
                    .map(cap -> cap.getClosedDomainRadius())
                    .orElse(originalRadius);
        } else {
            // no cap = NPC, use the NPC override capped at 50
            double npcRadius = Math.min(DomainRadiusOverrideHandler.npcRadiusOverride, DomainControlCapability.NPC_MAX_RADIUS);
            // An override above NPC_MAX_RADIUS is clamped to it, while a smaller one is used as
            // is, even if it is below the original radius.
            JujutsuFaith.LOGGER.trace("[AI Domain Mixin] NPC radius {} -> {}", originalRadius, npcRadius);
            return npcRadius;
        }
    }

    @Inject(
            method = "execute",
            at = @At("RETURN"),
            remap = false
    )
    private static void cleanupEntity(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Fires only on a normal return, so if execute throws, the value stays until the next head
        // injection overwrites it.
        currentEntity.remove();
    }
}
