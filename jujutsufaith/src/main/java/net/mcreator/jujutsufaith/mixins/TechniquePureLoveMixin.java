package net.mcreator.jujutsufaith.mixins;

import java.util.UUID;
import java.util.function.Consumer;

import net.mcreator.jujutsucraft.entity.PureLoveCannonEntity;
import net.mcreator.jujutsucraft.entity.RikaEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.mcreator.jujutsucraft.procedures.TechniquePureLoveProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Spawns a Pure Love cannon in front of the caster at the end of
 * TechniquePureLoveProcedure.execute().
 */
@Mixin(value = TechniquePureLoveProcedure.class, remap = false)
public class TechniquePureLoveMixin {
	/**
	 * Server side only, when skill == 515 and cnt1 == 1 and no earlier cannon is still alive.
	 */
	@Inject(method = "execute", at = @At("TAIL"), remap = false, require = 0)
	private static void spawnChargeCannon(LevelAccessor world, Entity entity, CallbackInfo ci) {
		if (entity == null || world.m_5776_()) return;
		try {
			if (Math.abs(entity.getPersistentData().m_128459_("skill") - 515.0D) > 0.1D) return;
			if (Math.abs(entity.getPersistentData().m_128459_("cnt1") - 1.0D) > 0.1D) return;
			if (!(world instanceof ServerLevel serverLevel)) return;
			// One cannon at a time: skip while the previous one is still alive.
			String existing = entity.getPersistentData().m_128461_("jjf_pl_cannon");
			// An unparsable UUID, an unfound entity or a removed cannon all fall through to
			// spawning a new one.
			if (existing != null && !existing.isEmpty()) {
				try {
					Entity cannon = serverLevel.m_8791_(UUID.fromString(existing));
					if (cannon instanceof PureLoveCannonEntity && !cannon.m_213877_()) return;
				} catch (Exception ignored) {}
			}
			Vec3 eye;
			Vec3 look;
			try {
				eye = entity.m_20299_(1.0F);
				look = entity.m_20154_();
			} catch (Exception e) {
				// Fallback eye is 1.5 above the caster's position, looking along +Z.
				eye = entity.m_20182_().m_82520_(0.0D, 1.5D, 0.0D);
				look = new Vec3(0.0D, 0.0D, 1.0D);
			}
			// A look vector shorter than 0.001 is replaced by +Z, so the cannon always gets a
			// direction and non-zero power.
			if (look.m_82556_() < 1.0E-6D) {
				look = new Vec3(0.0D, 0.0D, 1.0D);
			}
			// Unit length, so each power component is at most 3. Looking straight along +Z gives
			// z_power 3 and the others 0.
			look = look.m_82541_();
			// Spawn the cannon 4 blocks in front of the caster's eyes.
			Vec3 muzzle = eye.m_82549_(look.m_82490_(4.0D));
			// Created here but only added to the level further down, so it enters the world with
			// its position, ammo, power, size and health already set.
			Entity cannon = JujutsucraftModEntities.PURE_LOVE_CANNON.get().m_262451_(serverLevel, (CompoundTag) null, (Consumer) null,
					BlockPos.m_274561_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_), MobSpawnType.MOB_SUMMONED, false, false);
			// Nothing is recorded on failure, so the next qualifying call tries again.
			if (cannon == null) return;
			cannon.m_6034_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_);
			cannon.m_146922_(entity.m_146908_());
			cannon.m_146926_(entity.m_146909_());
			SetRangedAmmoProcedure.execute(entity, cannon);
			cannon.getPersistentData().m_128347_("x_power", look.f_82479_ * 3.0D);
			cannon.getPersistentData().m_128347_("y_power", look.f_82480_ * 3.0D);
			cannon.getPersistentData().m_128347_("z_power", look.f_82481_ * 3.0D);
			cannon.getPersistentData().m_128347_("cnt6", entity.getPersistentData().m_128459_("cnt6"));
			// A living Rika boosts the cannon's SIZE by 1.3x; the size scales from a
			// 4.0 base times the caster's size, with a 0.25 floor.
			double sizeMult = 1.0D;
			// Failures in sizing or health are ignored, and the cannon still spawns with whatever
			// was set before the failure.
			try {
				try {
					Entity rika = GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("RIKA_UUID"));
					if (rika instanceof RikaEntity && rika.m_6084_()) {
						sizeMult = 1.3D;
					}
				} catch (Exception ignored) {}
				// Caster size 1 with Rika alive gives 4 × 1 × 1.3 = 5.2. Caster size 0.05 without
				// Rika gives 0.2, raised to the 0.25 floor.
				if (cannon instanceof LivingEntity cannonLiving && cannonLiving.m_21204_().m_22171_(JujutsucraftModAttributes.SIZE.get())) {
					cannonLiving.m_21051_(JujutsucraftModAttributes.SIZE.get())
							.m_22100_(Math.max(4.0D * ReturnEntitySizeProcedure.execute(entity) * sizeMult, 0.25D));
				}
				// 400 max HP; m_21153_ sets the current HP, since raising the
				// max health base value alone does not heal the entity.
				if (cannon instanceof LivingEntity cannonLivingHp) {
					cannonLivingHp.m_21051_(Attributes.f_22276_).m_22100_(400.0D);
					cannonLivingHp.m_21153_(400.0F);
				}
			} catch (Exception ignored) {}
			// The UUID is stored only after the cannon is added, so a throw before this point
			// leaves the previous record in place.
			serverLevel.m_7967_(cannon);
			// Remember the cannon so only one exists at a time.
			entity.getPersistentData().m_128359_("jjf_pl_cannon", cannon.m_20149_());
		} catch (Exception e) {
			// silent
		}
	}
}
