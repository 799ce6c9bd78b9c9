/*
 * Keeps a vertical beam visual alive over each Jacob's Ladder circle: at the end of every
 * server-side tick it refreshes the beam from the circle's current position, so the beam follows
 * the circle if it moves.
 */
package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.entity.EntityJacobsLadderCircleEntity;
import net.mcreator.jujutsufaith.entity.BeamVisualEntity;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drives the BeamVisualEntity for Jacob's Ladder. Every server tick the
 * cast-circle refreshes a 45-block beam that starts 45 blocks above the
 * circle and points straight down.
 */
@Mixin(value = EntityJacobsLadderCircleEntity.class, remap = false)
public class JacobsLadderCircleMixin {

    @Inject(method = "m_6075_()V", at = @At("TAIL"), remap = false)
    private void onTickSRG(CallbackInfo ci) {
        EntityJacobsLadderCircleEntity circle = (EntityJacobsLadderCircleEntity) (Object) this;
        if (circle.m_9236_().m_5776_()) return;
        if (circle.m_9236_() instanceof ServerLevel sl) {
            // A persistent flag makes the position log print once per circle rather than every
            // tick.
            if (!circle.getPersistentData().m_128471_("beam_debug_logged")) {
                circle.getPersistentData().m_128379_("beam_debug_logged", true);
                System.out.println("[JacobLadder] circle tick at "
                        + String.format("%.1f, %.1f, %.1f", circle.m_20185_(), circle.m_20186_(), circle.m_20189_()));
            }
            // Starts 45 blocks above the circle, points straight down with length 45, so the beam
            // ends at the circle's own height.
            BeamVisualEntity.refresh(sl, circle,
                    circle.m_20185_(), circle.m_20186_() + 45, circle.m_20189_(), 0.0, -1.0, 0.0,
                    45.0, 3.0f, 2);
        }
    }
}
