/*
 * Defines a stationary visual decal whose lifetime, size, width, form, seed and unit aim direction
 * are held as synced entity data, so clients can draw what the server sets. Callers either place
 * one-off decals with spawn, or bind one decal to a holder entity with refresh and remove it with
 * discardGlued. Both bound methods keep the decal's UUID as a string in the holder's persistent
 * data under the caller's key. The server tick discards a decal once its tick age reaches
 * LIFETIME, so refresh keeps a decal alive only if it is called again within 12 ticks.
 */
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
 * Uraume's frost decal: a stationary, non-colliding visual entity whose size,
 * width, form ({@link #COLOR}), seed and aim direction are synced to clients.
 * It expires on its own after its lifetime; {@link #refresh} can keep one
 * bound to a holder key and renew it in place.
 *
 * Public-API bridges {@link #spawn} / {@link #refresh} / {@link #discardGlued}.
 */
public class UraumeFrostEntity extends Entity {
	/**
	 * Form values stored in COLOR; refresh reuses an existing decal only when its stored form
	 * equals the requested one.
	 */
	public static final int SHARD = 0;
	public static final int NOVA = 1;
	public static final int BLOOM = 2;
	public static final int SPIRE = 3;
	public static final int AURA = 4;

	/**
	 * LIFETIME is compared against the tick age, so it acts as the age at which the decal is
	 * discarded rather than a countdown.
	 */
	public static final EntityDataAccessor<Integer> LIFETIME =
			SynchedEntityData.m_135353_(UraumeFrostEntity.class, EntityDataSerializers.f_135028_);
	public static final EntityDataAccessor<Float> SIZE =
			SynchedEntityData.m_135353_(UraumeFrostEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Float> WIDTH =
			SynchedEntityData.m_135353_(UraumeFrostEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Integer> COLOR =
			SynchedEntityData.m_135353_(UraumeFrostEntity.class, EntityDataSerializers.f_135028_);
	public static final EntityDataAccessor<Integer> SEED =
			SynchedEntityData.m_135353_(UraumeFrostEntity.class, EntityDataSerializers.f_135028_);
	// The decal's aim direction (unit vector).
	public static final EntityDataAccessor<Float> DIR_X =
			SynchedEntityData.m_135353_(UraumeFrostEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Float> DIR_Y =
			SynchedEntityData.m_135353_(UraumeFrostEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Float> DIR_Z =
			SynchedEntityData.m_135353_(UraumeFrostEntity.class, EntityDataSerializers.f_135029_);

	public UraumeFrostEntity(EntityType<? extends UraumeFrostEntity> type, Level level) {
		super(type, level);
		this.f_19794_ = true;
		this.f_19811_ = true;
		this.m_20242_(true);
	}

	/**
	 * Client-side constructor used for the spawn packet; the packet's content is not read here,
	 * and the synced values arrive with the entity data.
	 */
	public UraumeFrostEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(ModEntities.URAUME_FROST.get(), world);
	}

	/** Spawns a decal at a point. */
	public static UraumeFrostEntity spawn(Level level, double x, double y, double z,
			int lifetime, float size, float width, int mode, int seed,
			double dx, double dy, double dz) {
		UraumeFrostEntity e = new UraumeFrostEntity(ModEntities.URAUME_FROST.get(), level);
		e.m_6034_(x, y, z);
		// The floors keep at least 2 ticks of life, a size of 0.5 and a width of 0.05, whatever
		// the caller passes.
		e.f_19804_.m_135381_(LIFETIME, Math.max(2, lifetime));
		e.f_19804_.m_135381_(SIZE, Math.max(0.5f, size));
		e.f_19804_.m_135381_(WIDTH, Math.max(0.05f, width));
		e.f_19804_.m_135381_(COLOR, mode);
		e.f_19804_.m_135381_(SEED, seed);
		// Normalizes the aim; for example (3, 0, 4) has length 5 and is stored as (0.6, 0, 0.8),
		// and a vector shorter than 1.0E-4 is replaced by straight up.
		double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (len < 1.0E-4) {
			dx = 0;
			dy = 1;
			dz = 0;
			len = 1;
		}
		e.f_19804_.m_135381_(DIR_X, (float) (dx / len));
		e.f_19804_.m_135381_(DIR_Y, (float) (dy / len));
		e.f_19804_.m_135381_(DIR_Z, (float) (dz / len));
		level.m_7967_(e);
		return e;
	}

	/**
	 * BINDS a decal to a holder key. If the holder already has a live decal of the
	 * same mode under {@code key} it is REPOSITIONED + RENEWED in place; otherwise a
	 * new one is summoned and its UUID stored under {@code key}.
	 */
	public static void refresh(ServerLevel level, Entity keyHolder, String key,
			double ox, double oy, double oz, float size, float width, int mode, int seed,
			double dx, double dy, double dz) {
		try {
			UraumeFrostEntity visual = null;
			// The key holds the UUID string of the decal created by an earlier refresh; an absent
			// key gives an empty string and leads to a new spawn.
			String uuidStr = keyHolder.getPersistentData().m_128461_(key);
			if (uuidStr != null && !uuidStr.isEmpty()) {
				try {
					// A malformed UUID throws, and the inner catch then treats the lookup as
					// finding nothing.
					Entity found = level.m_8791_(UUID.fromString(uuidStr));
					// A decal of a different form is not reused, so a new one is spawned and the
					// key is overwritten; the old decal is left to expire on its own.
					if (found instanceof UraumeFrostEntity b && !found.m_213877_() && b.getColorMode() == mode)
						visual = b;
				} catch (Exception ignored) {
				}
			}
			// Normalize once; a near-zero vector falls back to pointing up.
			double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
			// Only dy is replaced, so the tiny dx and dz stay in place and the result points
			// almost straight up.
			if (len < 1.0E-4) {
				dy = 1;
				len = 1;
			}
			float ndx = (float) (dx / len), ndy = (float) (dy / len), ndz = (float) (dz / len);
			if (visual == null) {
				// A new bound decal starts with 14 ticks; spawn normalizes the already-normalized
				// direction again without changing it.
				visual = UraumeFrostEntity.spawn(level, ox, oy, oz, 14, size, width, mode, seed, ndx, ndy, ndz);
				keyHolder.getPersistentData().m_128359_(key, visual.m_20149_());
			} else {
				// Reusing the decal moves it to the new origin instead of spawning a second one.
				visual.m_6021_(ox, oy, oz);
				// Renews by deadline: at tick age 30 the new LIFETIME is 42, giving 12 more ticks
				// before the tick discards it.
				visual.f_19804_.m_135381_(LIFETIME, visual.f_19797_ + 12);
				visual.f_19804_.m_135381_(SIZE, Math.max(0.5f, size));
				visual.f_19804_.m_135381_(WIDTH, Math.max(0.05f, width));
				visual.f_19804_.m_135381_(SEED, seed);
				visual.f_19804_.m_135381_(DIR_X, ndx);
				visual.f_19804_.m_135381_(DIR_Y, ndy);
				visual.f_19804_.m_135381_(DIR_Z, ndz);
			}
		} catch (Exception ignored) {
		}
	}

	/** Removes the decal glued to {@code keyHolder} under {@code key}. */
	public static void discardGlued(ServerLevel level, Entity keyHolder, String key) {
		try {
			String uuidStr = keyHolder.getPersistentData().m_128461_(key);
			if (uuidStr == null || uuidStr.isEmpty())
				return;
			Entity found = level.m_8791_(UUID.fromString(uuidStr));
			// Only a live decal of this type is discarded, but the key is cleared either way, so a
			// stale UUID is dropped.
			if (found instanceof UraumeFrostEntity b && !found.m_213877_())
				found.m_146870_();
			keyHolder.getPersistentData().m_128473_(key);
		} catch (Exception ignored) {
		}
	}

	/**
	 * The getters read the synced values, so on clients they return what the server last set.
	 */
	public int getLifetime() {
		return this.f_19804_.m_135370_(LIFETIME);
	}

	public float getSize() {
		return this.f_19804_.m_135370_(SIZE);
	}

	public float getWidth() {
		return this.f_19804_.m_135370_(WIDTH);
	}

	public int getColorMode() {
		return this.f_19804_.m_135370_(COLOR);
	}

	public int getSeed() {
		return this.f_19804_.m_135370_(SEED);
	}

	public float getDirX() {
		return this.f_19804_.m_135370_(DIR_X);
	}

	public float getDirY() {
		return this.f_19804_.m_135370_(DIR_Y);
	}

	public float getDirZ() {
		return this.f_19804_.m_135370_(DIR_Z);
	}

	@Override
	protected void m_8097_() {
		// Defaults registered before spawn or load overwrite them; these apply to any field a
		// saved tag lacks.
		this.f_19804_.m_135372_(LIFETIME, 14);
		this.f_19804_.m_135372_(SIZE, 4f);
		this.f_19804_.m_135372_(WIDTH, 0.3f);
		this.f_19804_.m_135372_(COLOR, BLOOM);
		this.f_19804_.m_135372_(SEED, 0);
		this.f_19804_.m_135372_(DIR_X, 0f);
		this.f_19804_.m_135372_(DIR_Y, 1f);
		this.f_19804_.m_135372_(DIR_Z, 0f);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		// Each field is read only if present, so a partial tag keeps the defaults for the rest.
		if (tag.m_128441_("Lifetime"))
			this.f_19804_.m_135381_(LIFETIME, tag.m_128451_("Lifetime"));
		if (tag.m_128441_("Size"))
			this.f_19804_.m_135381_(SIZE, tag.m_128457_("Size"));
		if (tag.m_128441_("Width"))
			this.f_19804_.m_135381_(WIDTH, tag.m_128457_("Width"));
		if (tag.m_128441_("Color"))
			this.f_19804_.m_135381_(COLOR, tag.m_128451_("Color"));
		if (tag.m_128441_("Seed"))
			this.f_19804_.m_135381_(SEED, tag.m_128451_("Seed"));
		if (tag.m_128441_("Dx"))
			this.f_19804_.m_135381_(DIR_X, tag.m_128457_("Dx"));
		if (tag.m_128441_("Dy"))
			this.f_19804_.m_135381_(DIR_Y, tag.m_128457_("Dy"));
		if (tag.m_128441_("Dz"))
			this.f_19804_.m_135381_(DIR_Z, tag.m_128457_("Dz"));
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		// The tick age is not saved and restarts at 0 on load, so the remaining lifetime is stored.
		tag.m_128405_("Lifetime", Math.max(0, getLifetime() - this.f_19797_));
		tag.m_128350_("Size", this.getSize());
		tag.m_128350_("Width", this.getWidth());
		tag.m_128405_("Color", this.getColorMode());
		tag.m_128405_("Seed", this.getSeed());
		tag.m_128350_("Dx", this.getDirX());
		tag.m_128350_("Dy", this.getDirY());
		tag.m_128350_("Dz", this.getDirZ());
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// The Forge spawn packet makes clients build the entity through the packet constructor.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// No gravity is set again every tick, and motion is zeroed, so nothing moves the decal off
		// its position.
		this.m_20242_(true);
		// ANCHORED: stand still so decals stay where they were placed.
		this.m_20334_(0, 0, 0);
		// Expiry runs only on the server; clients remove the decal when the server does.
		if (this.m_9236_().m_5776_())
			return;
		if (this.f_19797_ >= this.getLifetime())
			this.m_146870_();
	}

	@Override
	public AABB m_6921_() {
		// The render box reaches at least 18 blocks in each direction, for example size 6 gives
		// 20, so large decals are not culled while partly in view.
		float reach = Math.max(4, this.getSize()) + 14;
		return new AABB(this.m_20185_() - reach, this.m_20186_() - reach, this.m_20189_() - reach,
				this.m_20185_() + reach, this.m_20186_() + reach, this.m_20189_() + reach);
	}

	@Override
	public void m_142687_(Entity.RemovalReason reason) {
		// Ignore KILLED removals; the decal only goes away by expiry or discard.
		if (reason == Entity.RemovalReason.KILLED)
			return;
		super.m_142687_(reason);
	}

	@Override
	public void m_6074_() {
	}

	@Override
	public boolean m_6097_() {
		// The decal cannot be collided with or picked, which fits its role as a visual only.
		return false;
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// All damage is refused, so the decal cannot be hurt.
		return false;
	}
}
