/*
 * A stationary, non-colliding effect entity whose lifetime and maximum radius are synced to
 * clients and saved in NBT. spawn sets both values before adding the entity to the level. Each
 * tick pins it in place with no gravity, and the server removes it once f_19797_ reaches the
 * lifetime. The culling box scales with the radius, and the entity rejects every damage call.
 */
package net.mcreator.jujutsufaith.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

public class DivineFlameEntity extends Entity {
	public static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData.m_135353_(DivineFlameEntity.class, EntityDataSerializers.f_135028_);
	public static final EntityDataAccessor<Float> MAX_RADIUS = SynchedEntityData.m_135353_(DivineFlameEntity.class, EntityDataSerializers.f_135029_);

	public DivineFlameEntity(EntityType<? extends DivineFlameEntity> type, Level level) {
		super(type, level);
		this.f_19794_ = true;
		this.f_19811_ = true;
		this.m_20242_(true);
	}

	public DivineFlameEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(net.mcreator.jujutsufaith.init.ModEntities.DIVINE_FLAME.get(), world);
	}

	/**
	 * Both values are written before m_7967_ adds the entity, so it is never present in the level
	 * with the 120 and 24.0f defaults.
	 */
	public static DivineFlameEntity spawn(Level level, double x, double y, double z, int lifetime, float maxRadius) {
		DivineFlameEntity e = new DivineFlameEntity(net.mcreator.jujutsufaith.init.ModEntities.DIVINE_FLAME.get(), level);
		e.m_6034_(x, y, z);
		e.f_19804_.m_135381_(LIFETIME, lifetime);
		e.f_19804_.m_135381_(MAX_RADIUS, maxRadius);
		level.m_7967_(e);
		return e;
	}

	public int getLifetime() {
		return this.f_19804_.m_135370_(LIFETIME);
	}

	public float getMaxRadius() {
		return this.f_19804_.m_135370_(MAX_RADIUS);
	}

	@Override
	protected void m_8097_() {
		// These defaults apply to entities built by the packet constructor or loaded from a tag
		// without the keys: 120 ticks and a radius of 24.
		this.f_19804_.m_135372_(LIFETIME, 120);
		this.f_19804_.m_135372_(MAX_RADIUS, 24.0f);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		// Each value is written only when its key is present. A tag without these keys keeps the
		// defaults.
		if (tag.m_128441_("Lifetime"))
			this.f_19804_.m_135381_(LIFETIME, tag.m_128451_("Lifetime"));
		if (tag.m_128441_("MaxRadius"))
			this.f_19804_.m_135381_(MAX_RADIUS, tag.m_128457_("MaxRadius"));
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		// Both keys are always written, so a reload restores the values set at spawn.
		tag.m_128405_("Lifetime", getLifetime());
		tag.m_128350_("MaxRadius", getMaxRadius());
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Hold still in place without gravity.
		this.m_20242_(true);
		this.m_20334_(0, 0, 0);

		// Example: with a lifetime of 120, the server removes the entity on the tick where
		// f_19797_ first reaches 120. Clients never remove it themselves.
		if (!m_9236_().m_5776_() && this.f_19797_ >= getLifetime())
			m_146870_();
	}

	// Culling bounds grow with the flame's radius.
	@Override
	public AABB m_6921_() {
		// Example: radius 24 gives r = 40.8. Radius 2 is raised to the floor of 4, giving r = 6.8,
		// so the box is always at least 13.6 blocks wide.
		float r = Math.max(4.0f, getMaxRadius()) * 1.7f;
		return new AABB(this.m_20185_() - r, this.m_20186_() - r, this.m_20189_() - r, this.m_20185_() + r, this.m_20186_() + r, this.m_20189_() + r);
	}

	@Override
	public boolean m_6097_() {
		return false;
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Every damage call returns false, whatever the source or amount.
		return false;
	}
}
