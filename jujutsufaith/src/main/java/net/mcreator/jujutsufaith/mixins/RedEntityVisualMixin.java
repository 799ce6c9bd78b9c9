/*
 * Runs at the start of the Red AI procedure on the server and swaps its particles for a
 * GojoOrbEntity. The entity's cnt_life counter picks the stage: before 28 the orb follows the
 * entity, sized by cnt6. From 28 to 33 a single burst fires, and gojo_red_burst keeps it from
 * repeating.
 */
package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.procedures.AIRedProcedure;
import net.mcreator.jujutsufaith.entity.GojoOrbEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to enhance Red entity visual effects
 */
@Mixin(value = AIRedProcedure.class, remap = false)
public class RedEntityVisualMixin {

    // ==================== HEAD INJECTION ====================

    /**
     * Inject into Red's procedure to replace its particle visuals with an orb
     */
    @Inject(method = "execute(Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/world/entity/Entity;)V",
            at = @At("HEAD"),
            remap = false)
    private static void enhanceRedEntityTick(LevelAccessor world, Entity entity, CallbackInfo ci) {
        // Client-side calls return before noParticle is set.
        if (!(world instanceof ServerLevel sl)) return;

        // Disable the original procedure's particles.
        entity.getPersistentData().m_128379_("noParticle", true);

        // Orb follows the entity while it grows, then bursts once.
        double cntLife = entity.getPersistentData().m_128459_("cnt_life");
        double cnt6 = entity.getPersistentData().m_128459_("cnt6");
        double ex = entity.m_20185_(), ey = entity.m_20186_() + entity.m_20206_() * 0.5, ez = entity.m_20189_();
        // While cnt_life stays below 28, follow is called on every tick; example: cnt6 of 4 gives
        // a radius of 2.2.
        if (cntLife < 28) {
            float vr = (float) (1.2 + cnt6 * 0.25);
            GojoOrbEntity.follow(sl, entity, vr, 1);
        } else if (cntLife < 34 && !entity.getPersistentData().m_128471_("gojo_red_burst")) {
            // The flag is set before bursting so later ticks in the window skip it; past 33
            // nothing is done.
            entity.getPersistentData().m_128379_("gojo_red_burst", true);
            // Example: cnt6 of 4 gives a burst radius of 2.5 + 1.6 = 4.1.
            float burstRadius = (float) (2.5 + cnt6 * 0.4);
            GojoOrbEntity.burst(sl, ex, ey, ez, 1, burstRadius, 55);
        }
    }
}
