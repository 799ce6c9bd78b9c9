package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.CleaveProcedure;
import net.mcreator.jujutsufaith.procedures.CustomCleaveProcedure;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for CleaveProcedure.
 *
 *   - Suppresses the procedure's own particles.
 *   - Skips block destruction while the caster is inside a domain.
 *   - After the procedure runs, adds custom web cleave (cnt2 >= 2) or normal cleave visuals.
 */
@Mixin(value = CleaveProcedure.class, remap = false)
public class CleaveProcedureMixin {

    // ========== SUPPRESS VANILLA PARTICLES ==========
    // Web cleave particles are handled by CustomCleaveProcedure.executeWebCleave.

    @Redirect(method = "execute", require = 0,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/server/level/ServerLevel;m_8767_(Lnet/minecraft/core/particles/ParticleOptions;DDDIDDDD)I"),
            remap = false)
    private static int suppressVanillaCleaveParticles(
            ServerLevel instance, ParticleOptions particle,
            double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // Replaces every call with this signature inside execute. require = 0 lets loading
        // continue if none matches.
        return 0; // skip vanilla particle
    }

    // ========== SUPPRESS VANILLA BLOCK BREAKING IN DOMAIN ==========
    // If we're inside a domain, skip BlockDestroyAllDirectionProcedure.

    @Redirect(method = "execute", require = 0,
            at = @At(value = "INVOKE",
                    target = "Lnet/mcreator/jujutsucraft/procedures/BlockDestroyAllDirectionProcedure;execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V"),
            remap = false)
    private static void skipCleaveDestroyInDomain(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Any exception from isInDomain falls through to normal block breaking.
        try {
            // Only skipped when m_5776_() is false. Otherwise blocks always break.
            if (entity != null && !world.m_5776_() && CustomCleaveProcedure.isInDomain(entity)) {
                return; // Inside domain — no block breaking
            }
        } catch (Exception ignored) {
            // On failure, proceed to vanilla block breaking
        }
        BlockDestroyAllDirectionProcedure.execute(world, x, y, z, entity);
    }

    // ========== ADD SLASH VISUALS AFTER CLEAVE ==========
    // Only runs for cnt1 > 5.

    @Inject(method = "execute", at = @At("TAIL"), remap = false)
    private static void addSlashVisualsAfterCleave(LevelAccessor world, Entity entity, CallbackInfo ci) {
        if (entity == null) return;

        // Read after the procedure has run, so these are its final values for this call.
        double cnt1 = entity.getPersistentData().m_128459_("cnt1");
        double cnt2 = entity.getPersistentData().m_128459_("cnt2");

        if (cnt1 > 5) {
            // Web cleave runs on every call with cnt1 above 5. Normal cleave runs only when cnt1
            // is exactly 6.
            if (cnt2 >= 2) {
                // Web cleave is disabled while inside a domain; players get a throttled notice.
                if (!world.m_5776_() && CustomCleaveProcedure.isInDomain(entity)) {
                    if (entity instanceof ServerPlayer sp) {
                        long now = sp.m_9236_().m_46467_();
                        long last = entity.getPersistentData().m_128454_("WebCleaveDenyMsg");
                        // The notice is shown at most once per 60 ticks, tracked per entity by
                        // game time.
                        if (now - last > 60) {
                            entity.getPersistentData().m_128356_("WebCleaveDenyMsg", now);
                            sp.m_5661_(Component.m_237113_(
                                    "\u00A7cWeb cleave is disabled inside domains."), true);
                        }
                    }
                    // Returns for every entity inside a domain, not only players, so no web cleave
                    // runs there.
                    return;
                }
                CustomCleaveProcedure.executeWebCleave(world, entity);
            }
            // Normal cleave, once at cnt1 == 6
            else if (cnt1 == 6) {
                CustomCleaveProcedure.executeNormalCleave(world, entity);
            }
        }
    }
}
