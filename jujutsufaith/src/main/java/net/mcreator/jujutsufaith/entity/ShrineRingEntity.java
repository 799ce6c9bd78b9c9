package net.mcreator.jujutsufaith.entity;

import java.util.UUID;

import net.mcreator.jujutsufaith.init.ModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

/**
 * Server-side Shrine ring marker. The client reads lifetime, maxRadius and colorMode from
 * its synced data to draw the ring.
 */
public class ShrineRingEntity extends Entity {
	public static final int CLOSED = 0;
	public static final int OPEN = 1;
	public static final int TELEGRAPH = 2;
	public static final int WHITE = 3;
	public static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData
			.m_135353_(ShrineRingEntity.class, EntityDataSerializers.f_135028_);
	public static final EntityDataAccessor<Float> MAX_RADIUS = SynchedEntityData
			.m_135353_(ShrineRingEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Integer> COLOR = SynchedEntityData
			.m_135353_(ShrineRingEntity.class, EntityDataSerializers.f_135028_);

	/**
	 * Ticks a tracked ring lives after spawnTracked or its last poke; the caller must poke within
	 * this window or the ring discards itself.
	 */
	public static final int LIFETIME_WINDOW = 60;
	public static final boolean DEBUG = false;

	public ShrineRingEntity(EntityType<? extends ShrineRingEntity> type, Level level) {
		super(type, level);
		// no collision, never culled, no gravity
		this.f_19794_ = true;
		this.f_19811_ = true;
		this.m_20242_(true);
	}

	public ShrineRingEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(ModEntities.SHRINE_RING.get(), world);
	}

	/** Spawns the marker: lifetime = tick age at which it discards itself. */
	public static ShrineRingEntity spawn(Level level, double x, double y, double z, int lifetime, float maxRadius,
			int colorMode) {
		ShrineRingEntity e = new ShrineRingEntity(ModEntities.SHRINE_RING.get(), level);
		e.m_6034_(x, y, z);
		e.f_19804_.m_135381_(LIFETIME, lifetime);
		e.f_19804_.m_135381_(MAX_RADIUS, maxRadius);
		e.f_19804_.m_135381_(COLOR, colorMode);
		// Synced values are set before the entity joins the level, so the client's first copy
		// already has them.
		level.m_7967_(e);
		return e;
	}

	/**
	 * Spawns a marker with the default lifetime window (LIFETIME_WINDOW).
	 */
	public static ShrineRingEntity spawnTracked(Level level, double x, double y, double z, float maxRadius,
			int colorMode) {
		return spawn(level, x, y, z, LIFETIME_WINDOW, maxRadius, colorMode);
	}

	/**
	 * Extends the lifetime to LIFETIME_WINDOW ticks from now and updates radius and color mode.
	 */
	public void poke(float maxRadius, int colorMode) {
		try {
			// Relative to the current tick age. Example: a poke at age 100 keeps the ring until
			// age 160.
			this.f_19804_.m_135381_(LIFETIME, this.f_19797_ + LIFETIME_WINDOW);
			this.f_19804_.m_135381_(MAX_RADIUS, maxRadius);
			this.f_19804_.m_135381_(COLOR, colorMode);
		} catch (Exception ignored) {
		}
	}

	/** Discards the ring whose UUID the holder stores, and clears the stored key. */
	public static void discardGlued(ServerLevel level, Entity keyHolder) {
		try {
			// The key is fixed here, while KashimoBoltEntity takes its key from the caller.
			String uuid = keyHolder.getPersistentData().m_128461_("shrine_ring_uuid");
			if (uuid == null || uuid.isEmpty())
				return;
			Entity found = level.m_8791_(UUID.fromString(uuid));
			if (found instanceof ShrineRingEntity s && !found.m_213877_())
				found.m_146870_();
			// Cleared even when no live ring was found under the stored UUID.
			keyHolder.getPersistentData().m_128473_("shrine_ring_uuid");
		} catch (Exception ignored) {
		}
	}

	public int getLifetime() {
		return this.f_19804_.m_135370_(LIFETIME);
	}

	public float getMaxRadius() {
		return this.f_19804_.m_135370_(MAX_RADIUS);
	}

	public int getColorMode() {
		return this.f_19804_.m_135370_(COLOR);
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(LIFETIME, LIFETIME_WINDOW);
		this.f_19804_.m_135372_(MAX_RADIUS, 15.0F);
		this.f_19804_.m_135372_(COLOR, CLOSED);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		// Each value is written only when its key is present. A tag without these keys keeps the
		// defaults.
		if (tag.m_128441_("Lifetime"))
			this.f_19804_.m_135381_(LIFETIME, tag.m_128451_("Lifetime"));
		if (tag.m_128441_("MaxRadius"))
			this.f_19804_.m_135381_(MAX_RADIUS, tag.m_128457_("MaxRadius"));
		if (tag.m_128441_("Color"))
			this.f_19804_.m_135381_(COLOR, tag.m_128451_("Color"));
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		// The tick age is not saved and restarts at 0 on load, so the remaining lifetime is stored.
		tag.m_128405_("Lifetime", Math.max(0, getLifetime() - this.f_19797_));
		tag.m_128350_("MaxRadius", getMaxRadius());
		tag.m_128405_("Color", getColorMode());
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		this.m_20242_(true);
		this.m_20334_(0.0, 0.0, 0.0);
		// Expiry runs on the server only, against the absolute tick age in LIFETIME.
		if (!this.m_9236_().m_5776_() && this.f_19797_ >= getLifetime())
			this.m_146870_();
	}

	@Override
	public AABB m_6921_() {
		// Horizontal reach is the radius, at least 1, plus 3; vertical reach stays a fixed 3
		// whatever the radius. Example: radius 15 gives 18 sideways and 3 up and down.
		float reach = Math.max(1.0F, getMaxRadius()) + 3.0F;
		return new AABB(m_20185_() - reach, m_20186_() - 3.0D, m_20189_() - reach,
				m_20185_() + reach, m_20186_() + 3.0D, m_20189_() + reach);
	}

	@Override
	public boolean m_6097_() {
		return false;
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	/**
	 * Removal with reason KILLED is ignored.
	 */
	@Override
	public void m_142687_(Entity.RemovalReason reason) {
		// This also covers the empty kill below; the lifetime check and discardGlued use discard
		// and still remove the ring.
		if (reason == Entity.RemovalReason.KILLED)
			return;
		super.m_142687_(reason);
	}

	@Override
	public void m_6074_() {
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}
}
