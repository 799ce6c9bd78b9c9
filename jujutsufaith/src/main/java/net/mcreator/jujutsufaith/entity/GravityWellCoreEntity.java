// Gravity well core mob; rests on ModEntities (constructor, createAttributes), client/renderer/GravityWellCoreRenderer (grow-in from persistent cnt1 over 20), GravityWellActivateProcedure and ModSounds gravity_well_build_1..3.
package net.mcreator.jujutsufaith.entity;

import net.mcreator.jujutsufaith.init.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Counts persistent cnt1 up every tick on both sides (the renderer grows it in over the first 20),
 * pulls living entities within PULL_RADIUS towards itself, except the one named by persistent
 * OWNER_UUID, and removes itself at LIFETIME.
 */
public class GravityWellCoreEntity extends Mob {
	public static final int LIFETIME = 200;
	public static final double PULL_RADIUS = 8.0;

	public GravityWellCoreEntity(EntityType<? extends GravityWellCoreEntity> type, Level level) {
		super(type, level);
		this.f_21364_ = 0;
		this.m_21557_(true);
		this.m_20242_(true);
		this.f_19794_ = true;
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		double cnt1 = this.getPersistentData().m_128459_("cnt1") + 1;
		this.getPersistentData().m_128347_("cnt1", cnt1);
		if (this.m_9236_().m_5776_())
			return;
		// Build-up sounds as the core finishes growing in, then at 40 and 60.
		if (cnt1 == 20 || cnt1 == 40 || cnt1 == 60) {
			this.m_9236_().m_5594_(null, BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()),
					(cnt1 == 20 ? ModSounds.GRAVITY_WELL_BUILD_1 : cnt1 == 40 ? ModSounds.GRAVITY_WELL_BUILD_2 : ModSounds.GRAVITY_WELL_BUILD_3).get(),
					SoundSource.PLAYERS, 1.0F, 1.0F);
		}
		String owner = this.getPersistentData().m_128461_("OWNER_UUID");
		Vec3 c = this.m_20182_();
		for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(PULL_RADIUS),
				e -> e != this && e.m_6084_() && !e.m_20149_().equals(owner))) {
			Vec3 pull = c.m_82546_(e.m_20182_());
			if (pull.m_82553_() > 0.5) {
				e.m_20256_(e.m_20184_().m_82549_(pull.m_82541_().m_82490_(0.15)));
				e.f_19864_ = true;
			}
		}
		if (cnt1 >= LIFETIME)
			this.m_146870_();
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.0);
	}
}
