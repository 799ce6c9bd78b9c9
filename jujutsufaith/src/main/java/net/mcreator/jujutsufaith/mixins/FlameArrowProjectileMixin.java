package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.entity.FlameArrowEntity;
import net.mcreator.jujutsufaith.entity.DivineFlameEntity;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.mcreator.jujutsufaith.procedures.FlameArrowImpactEnhancedProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies new visuals to Sukuna's Divine Flame Arrow projectile
 * Scales explosion size with charge level
 */
@Mixin(FlameArrowEntity.class)
public abstract class FlameArrowProjectileMixin {

    /**
     * Injected at TAIL, so this runs after the arrow's own tick logic on every tick.
     */
    @Inject(method = "m_6075_()V", at = @At("TAIL"), remap = false)
    private void onTickSRG(CallbackInfo ci) {
        FlameArrowEntity arrow = (FlameArrowEntity) (Object) this;
        Level world = arrow.m_9236_();

        // Travel tracking and detonation are server-only.
        if (world.m_5776_()) return;

        // Divine Flame: arm after a short burst of real in-flight travel, then
        // detonate when it STOPS (hits a surface), dies, or reaches the clicked point.
        // Fires once. Charge (cnt6) scales the blast radius 20..30 blocks.
        try {
            CompoundTag dfNbt = arrow.getPersistentData();
            // DivineFlameVisualDone latches, so the detonation block can run at most once per
            // arrow.
            if (!dfNbt.m_128471_("DivineFlameVisualDone")) {
                // The first tick only records a starting position. Travel is accumulated from the
                // next tick on.
                if (!dfNbt.m_128441_("DivineFlamePX")) {
                    dfNbt.m_128347_("DivineFlamePX", arrow.m_20185_());
                    dfNbt.m_128347_("DivineFlamePY", arrow.m_20186_());
                    dfNbt.m_128347_("DivineFlamePZ", arrow.m_20189_());
                    dfNbt.m_128347_("DivineFlameTravel", 0.0D);
                } else {
                    double mdx = arrow.m_20185_() - dfNbt.m_128459_("DivineFlamePX");
                    double mdy = arrow.m_20186_() - dfNbt.m_128459_("DivineFlamePY");
                    double mdz = arrow.m_20189_() - dfNbt.m_128459_("DivineFlamePZ");
                    double moveSq = mdx * mdx + mdy * mdy + mdz * mdz;
                    // Travel is the sum of per-tick step lengths, not the straight-line distance
                    // from launch.
                    double travel = dfNbt.m_128459_("DivineFlameTravel") + Math.sqrt(moveSq);
                    dfNbt.m_128347_("DivineFlameTravel", travel);
                    dfNbt.m_128347_("DivineFlamePX", arrow.m_20185_());
                    dfNbt.m_128347_("DivineFlamePY", arrow.m_20186_());
                    dfNbt.m_128347_("DivineFlamePZ", arrow.m_20189_());
                    // The arrow must cover more than 3 blocks before arming. Without this, an
                    // arrow still at launch would pass the stopped check and detonate at once.
                    if (travel > 3.0D) dfNbt.m_128379_("DivineFlameArmed", true);

                    boolean armed = dfNbt.m_128471_("DivineFlameArmed");
                    boolean hasTarget = dfNbt.m_128441_("x_pos");
                    double tx = hasTarget ? dfNbt.m_128459_("x_pos") : arrow.m_20185_();
                    double ty = hasTarget ? dfNbt.m_128459_("y_pos") : arrow.m_20186_();
                    double tz = hasTarget ? dfNbt.m_128459_("z_pos") : arrow.m_20189_();
                    double ddx = arrow.m_20185_() - tx;
                    double ddy = arrow.m_20186_() - ty;
                    double ddz = arrow.m_20189_() - tz;
                    // 100 is 10 squared, so the arrow counts as at the target within 10 blocks of
                    // the clicked point.
                    boolean atTarget = hasTarget && (ddx * ddx + ddy * ddy + ddz * ddz) < 100.0D;
                    // Barely moved this tick: it has hit something
                    boolean stopped = moveSq < 0.0025D;
                    boolean dead = !arrow.m_6084_() || arrow.m_213877_();

                    if (armed && (atTarget || stopped || dead)) {
                        dfNbt.m_128379_("DivineFlameVisualDone", true);
                        double charge = dfNbt.m_128459_("cnt6");
                        double maxRadius = 30.0D;
                        double chargeScale = 1.0D + charge * 0.1D;
                        // For example, cnt6 = 0 gives 20, cnt6 = 3 gives 26, and cnt6 = 5 or more
                        // is capped at 30.
                        float radius = (float) Math.min(maxRadius, 20.0D * chargeScale);
                        double ex, ey, ez;
                        // Detonate where it struck: the clicked target ONLY if it got
                        // there in flight (atTarget) — otherwise wherever it stopped
                        // (block hit). Prevents a charged beam from bursting the click
                        // point when it actually stopped short at a surface.
                        ex = (atTarget && moveSq >= 0.0025D && !dead) ? tx : arrow.m_20185_();
                        ey = (atTarget && moveSq >= 0.0025D && !dead) ? ty : arrow.m_20186_();
                        ez = (atTarget && moveSq >= 0.0025D && !dead) ? tz : arrow.m_20189_();
                        System.out.println("[DivineFlame] detonated at " + String.format("%.1f, %.1f, %.1f", ex, ey, ez)
                                + " r=" + radius + " t=" + arrow.f_19797_);
                        DivineFlameEntity.spawn(world, ex, ey, ez, 120, radius);
                    }
                }
            }
        } catch (Exception ignored) {}
        
        // Check if new visuals are enabled
        if (!ModGameRules.isFlameArrowReworkEnabled(world)) return;
        // Both game rules must be on for the spiral explosions. The Divine Flame detonation above
        // runs regardless of either rule.
        if (!ModGameRules.areNewVisualsEnabled(world)) return;
        
        // Trigger Sukuna's spiral fire explosions on charge updates
        if (!world.m_5776_()) {
            // cnt2 must be in (0, 3]. The key uses its integer part, so 0.5 maps to key 0 and 1.2
            // and 1.9 share key 1.
            double cnt = arrow.getPersistentData().m_128459_("cnt2");
            
            // When charge levels are achieved
            if (cnt > 0 && cnt <= 3) {
                // Check if we haven't triggered this charge level yet
                String triggerKey = "sukuna_spiral_explosion_" + (int)cnt;
                // Each key fires the explosion once, until the reset below clears it.
                if (!arrow.getPersistentData().m_128471_(triggerKey)) {
                    arrow.getPersistentData().m_128379_(triggerKey, true);

                    // Get position and trigger explosions
                    double x = arrow.getPersistentData().m_128441_("x_pos") ? 
                        arrow.getPersistentData().m_128459_("x_pos") : arrow.m_20185_();
                    double y = arrow.getPersistentData().m_128441_("y_pos") ? 
                        arrow.getPersistentData().m_128459_("y_pos") : arrow.m_20186_();
                    double z = arrow.getPersistentData().m_128441_("z_pos") ? 
                        arrow.getPersistentData().m_128459_("z_pos") : arrow.m_20189_();

                    FlameArrowImpactEnhancedProcedure.execute(world, x, y, z, arrow);
                }
            }
            
            // Reset triggers once charge goes past 3
            if (cnt > 3) {
                // Clearing keys 0 to 3 lets every charge level trigger again if cnt2 later falls
                // back into range.
                for (int i = 0; i <= 3; i++) {
                    arrow.getPersistentData().m_128379_("sukuna_spiral_explosion_" + i, false);
                }
            }
        }
    }
}
