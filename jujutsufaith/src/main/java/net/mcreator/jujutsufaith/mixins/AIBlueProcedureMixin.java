/*
 * Before AIBlueProcedure.execute runs on a server level, attaches a following GojoOrbEntity sized
 * from the entity's width. Nothing cancels, so the original procedure still runs afterwards.
 */
package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.entity.BlackHoleEntity;
import net.mcreator.jujutsucraft.procedures.AIBlueProcedure;
import net.mcreator.jujutsufaith.entity.GojoOrbEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AIBlueProcedure.class, remap = false)
public class AIBlueProcedureMixin {

    @Inject(method = "execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V",
            at = @At("HEAD"), remap = false)
    private static void attachBlueVortex(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {

        // Client levels and other LevelAccessor types get no orb, and neither do BlackHoleEntity
        // instances.
        if (world instanceof ServerLevel sl) {
            if (entity == null) return;
            if ((Object) entity instanceof BlackHoleEntity) return;

            // Radius is width * 0.75 + 0.8 with a floor of 1.5; width 0.6 gives 1.25, raised to
            // 1.5, and width 2 gives 2.3.
            float orbRadius = (float) Math.max(1.5, entity.m_20205_() * 0.75 + 0.8);
            GojoOrbEntity.follow(sl, entity, orbRadius, 0);
        }
    }
}
