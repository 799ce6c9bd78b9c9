/*
 * After PlayerModel finishes its animation setup, overrides the rotations of two arm parts when a
 * player is near a charging orb or beam. It checks for a GojoOrbEntity with color mode 5 or a
 * BeamVisualEntity with color mode 3 within a ±3 box around the head. Running at RETURN means
 * these values replace whatever the normal animation set this frame.
 */
package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsufaith.entity.BeamVisualEntity;
import net.mcreator.jujutsufaith.entity.GojoOrbEntity;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerModel.class)
public abstract class RyuChargePoseMixin<T extends LivingEntity> {

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("RETURN"))
    private void jujutsufaith$ryuChargePose(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        // Only players are posed; other living entities keep the normal animation.
        if (!(entity instanceof Player player)) return;
        // Skips players with no level, or whose level fails the m_5776_ check.
        if (player.m_9236_() == null || !player.m_9236_().m_5776_()) return;
        if (!hasRyuChargeAtHead(player)) return;

        // The double cast lets the mixin reach the model's fields, since at runtime this object is
        // the PlayerModel.
        PlayerModel<?> self = (PlayerModel<?>) (Object) this;
        // The three values set one arm's rotation outright, with no blend against the animated
        // pose.
        self.f_102811_.f_104203_ = -1.62f;
        self.f_102811_.f_104204_ = 0.0f;
        self.f_102811_.f_104205_ = -0.06f;

        // Keep the free hand near the face.
        self.f_102812_.f_104203_ = -1.05f;
        self.f_102812_.f_104204_ = 0.25f;
        self.f_102812_.f_104205_ = 0.35f;
    }

    private static boolean hasRyuChargeAtHead(Player player) {
        try {
            // The search centres on a point whose y comes from m_20188_ rather than the feet
            // position.
            Vec3 head = new Vec3(player.m_20185_(), player.m_20188_(), player.m_20189_());
            AABB box = new AABB(head.f_82479_ - 3.0, head.f_82480_ - 3.0, head.f_82481_ - 3.0,
                    head.f_82479_ + 3.0, head.f_82480_ + 3.0, head.f_82481_ + 3.0);
            // Only live orbs in color mode 5 count, and they must also pass the 9.0 distance
            // check.
            for (GojoOrbEntity orb : player.m_9236_().m_6443_(GojoOrbEntity.class, box, e -> e != null && !e.m_213877_() && e.getColorMode() == 5)) {
                if (orb.m_20182_().m_82557_(head) < 9.0) return true;
            }
            // Beams use a looser 16.0 threshold, but they are found only inside the same ±3 box.
            for (BeamVisualEntity beam : player.m_9236_().m_6443_(BeamVisualEntity.class, box, e -> e != null && !e.m_213877_() && e.getColorMode() == 3)) {
                if (beam.m_20182_().m_82557_(head) < 16.0) return true;
            }
        } catch (Exception ignored) {
        }
        // Any exception from the lookup leads here, so the pose is simply skipped.
        return false;
    }
}
