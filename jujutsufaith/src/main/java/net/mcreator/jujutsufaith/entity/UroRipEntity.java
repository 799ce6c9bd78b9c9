package net.mcreator.jujutsufaith.entity;

import java.util.UUID;

import net.mcreator.jujutsufaith.init.ModEntities;
import net.mcreator.jujutsufaith.init.ModGameRules;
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
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

/**
 * A stationary frost rip point. Its radius and strength are synced to clients
 * and reshaped over its lifetime according to its KIND; it can optionally
 * follow another entity, and discards itself when its lifetime runs out.
 */
public class UroRipEntity extends Entity {

	public static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.m_135353_(UroRipEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Float> STRENGTH = SynchedEntityData.m_135353_(UroRipEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData.m_135353_(UroRipEntity.class, EntityDataSerializers.f_135028_);
	// The peak radius/strength. RADIUS/STRENGTH are recomputed from these every
	// other tick: the radius grows from 25% of peak, the strength follows a
	// per-kind envelope.
	public static final EntityDataAccessor<Float> BASE_R = SynchedEntityData.m_135353_(UroRipEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Float> BASE_S = SynchedEntityData.m_135353_(UroRipEntity.class, EntityDataSerializers.f_135029_);
	// Which kind of rip this is, and its normalized direction (zero when none) —
	// see the KIND_* constants below.
	public static final EntityDataAccessor<Integer> KIND = SynchedEntityData.m_135353_(UroRipEntity.class, EntityDataSerializers.f_135028_);
	public static final EntityDataAccessor<Float> DIR_X = SynchedEntityData.m_135353_(UroRipEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Float> DIR_Y = SynchedEntityData.m_135353_(UroRipEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Float> DIR_Z = SynchedEntityData.m_135353_(UroRipEntity.class, EntityDataSerializers.f_135029_);

	/** Plain rip: strength ramps in over the first 15% and fades over the last 28%. */
	public static final int KIND_GRAB = 0;
	/** Strength follows a sine swell, never below 0.12. */
	public static final int KIND_YANK = 1;
	/** Full strength at once, fading quadratically over the lifetime. */
	public static final int KIND_BREAK = 2;
	/** Full strength at once, fading quadratically over the lifetime. */
	public static final int KIND_SLASH = 3;

	public UroRipEntity(EntityType<? extends UroRipEntity> type, Level level) {
		super(type, level);
		this.f_19794_ = true;
		this.f_19811_ = true;
		this.m_20242_(true);
	}

	public UroRipEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(ModEntities.URO_RIP.get(), world);
	}

	public static UroRipEntity spawn(Level level, double x, double y, double z,
			float radiusBlocks, float strength, int lifetimeTicks) {
		// The shorter overloads default to no direction and KIND_GRAB.
		return spawn(level, x, y, z, radiusBlocks, strength, lifetimeTicks, null, KIND_GRAB);
	}

	/** With an explicit direction. */
	public static UroRipEntity spawn(Level level, double x, double y, double z,
			float radiusBlocks, float strength, int lifetimeTicks, Vec3 dir) {
		return spawn(level, x, y, z, radiusBlocks, strength, lifetimeTicks, dir, KIND_GRAB);
	}

	/** With an explicit KIND but no direction. */
	public static UroRipEntity spawn(Level level, double x, double y, double z,
			float radiusBlocks, float strength, int lifetimeTicks, int kind) {
		return spawn(level, x, y, z, radiusBlocks, strength, lifetimeTicks, null, kind);
	}

	/**
	 * Spawns a rip on the server when new visuals are enabled; returns null otherwise
	 * or on failure.
	 *
	 * @param kind which kind this is (KIND_GRAB, KIND_YANK, KIND_BREAK, KIND_SLASH),
	 *             clamped to that range
	 * @param dir  the direction to store; null or zero-length leaves it zero
	 */
	public static UroRipEntity spawn(Level level, double x, double y, double z,
			float radiusBlocks, float strength, int lifetimeTicks, Vec3 dir, int kind) {
		try {
			// Calls on the client always return null; only the server spawns.
			if (level.m_5776_())
				return null;
			if (level instanceof ServerLevel sl) {
				try {
					// If the game-rule check itself throws, the rip is still spawned.
					if (!ModGameRules.areNewVisualsEnabled(sl))
						return null;
				} catch (Exception ignored) {
				}
			}
			UroRipEntity e = new UroRipEntity(ModEntities.URO_RIP.get(), level);
			e.m_6034_(x, y, z);
			// Radius is at least 0.5, strength is clamped to 0..1.5, lifetime is at least 1 tick,
			// and kind is clamped to 0..3. For example, strength 2 becomes 1.5, kind 7 becomes
			// KIND_SLASH and kind -1 becomes KIND_GRAB.
			e.f_19804_.m_135381_(RADIUS, Math.max(0.5f, radiusBlocks));
			e.f_19804_.m_135381_(STRENGTH, Math.max(0f, Math.min(1.5f, strength)));
			e.f_19804_.m_135381_(LIFETIME, Math.max(1, lifetimeTicks));
			// RADIUS and STRENGTH start at the peak values. The first even-tick recompute replaces
			// them with the envelope values.
			e.f_19804_.m_135381_(BASE_R, Math.max(0.5f, radiusBlocks));
			e.f_19804_.m_135381_(BASE_S, Math.max(0f, Math.min(1.5f, strength)));
			e.f_19804_.m_135381_(KIND, Math.max(KIND_GRAB, Math.min(KIND_SLASH, kind)));
			// Store the normalized direction; a zero vector means no direction.
			float dx = 0, dy = 0, dz = 0;
			try {
				// Null or near-zero vectors leave the direction at zero instead of being
				// normalized.
				if (dir != null && dir.m_82556_() > 1.0E-6) {
					Vec3 n = dir.m_82541_();
					dx = (float) n.f_82479_;
					dy = (float) n.f_82480_;
					dz = (float) n.f_82481_;
				}
			} catch (Exception ignored) {
			}
			e.f_19804_.m_135381_(DIR_X, dx);
			e.f_19804_.m_135381_(DIR_Y, dy);
			e.f_19804_.m_135381_(DIR_Z, dz);
			level.m_7967_(e);
			return e;
		} catch (Exception ignored) {
			return null;
		}
	}

	public float getRipRadius() {
		return this.f_19804_.m_135370_(RADIUS);
	}

	public float getRipStrength() {
		return this.f_19804_.m_135370_(STRENGTH);
	}

	public int getLifetime() {
		return this.f_19804_.m_135370_(LIFETIME);
	}

	public int getKind() {
		// Falls back to KIND_GRAB if the value cannot be read.
		try {
			return this.f_19804_.m_135370_(KIND);
		} catch (Exception ignored) {
			return KIND_GRAB;
		}
	}

	/** The stored direction; ZERO when none was given. */
	public Vec3 getYankDir() {
		try {
			return new Vec3(this.f_19804_.m_135370_(DIR_X), this.f_19804_.m_135370_(DIR_Y), this.f_19804_.m_135370_(DIR_Z));
		} catch (Exception ignored) {
			return Vec3.f_82478_;
		}
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(RADIUS, 2.5f);
		this.f_19804_.m_135372_(STRENGTH, 1.0f);
		this.f_19804_.m_135372_(LIFETIME, 25);
		this.f_19804_.m_135372_(BASE_R, 2.5f);
		this.f_19804_.m_135372_(BASE_S, 1.0f);
		this.f_19804_.m_135372_(KIND, KIND_GRAB);
		this.f_19804_.m_135372_(DIR_X, 0f);
		this.f_19804_.m_135372_(DIR_Y, 0f);
		this.f_19804_.m_135372_(DIR_Z, 0f);
	}

	@Override
	protected void m_7378_(CompoundTag compound) {
		if (compound.m_128441_("RipRadius"))
			this.f_19804_.m_135381_(RADIUS, compound.m_128457_("RipRadius"));
		if (compound.m_128441_("RipStrength"))
			this.f_19804_.m_135381_(STRENGTH, compound.m_128457_("RipStrength"));
		if (compound.m_128441_("Lifetime"))
			this.f_19804_.m_135381_(LIFETIME, compound.m_128451_("Lifetime"));
		// Tags without BaseR or BaseS use the saved current radius and strength as the peak.
		this.f_19804_.m_135381_(BASE_R, compound.m_128441_("BaseR") ? compound.m_128457_("BaseR") : compound.m_128457_("RipRadius"));
		this.f_19804_.m_135381_(BASE_S, compound.m_128441_("BaseS") ? compound.m_128457_("BaseS") : compound.m_128457_("RipStrength"));
		// Kind is not clamped on load. The tick code treats any value other than 1, 2 or 3 as
		// KIND_GRAB.
		if (compound.m_128441_("Kind"))
			this.f_19804_.m_135381_(KIND, compound.m_128451_("Kind"));
		if (compound.m_128441_("DirX"))
			this.f_19804_.m_135381_(DIR_X, compound.m_128457_("DirX"));
		if (compound.m_128441_("DirY"))
			this.f_19804_.m_135381_(DIR_Y, compound.m_128457_("DirY"));
		if (compound.m_128441_("DirZ"))
			this.f_19804_.m_135381_(DIR_Z, compound.m_128457_("DirZ"));
	}

	@Override
	protected void m_7380_(CompoundTag compound) {
		compound.m_128350_("RipRadius", this.getRipRadius());
		compound.m_128350_("RipStrength", this.getRipStrength());
		compound.m_128405_("Lifetime", this.getLifetime());
		compound.m_128350_("BaseR", this.f_19804_.m_135370_(BASE_R));
		compound.m_128350_("BaseS", this.f_19804_.m_135370_(BASE_S));
		compound.m_128405_("Kind", this.getKind());
		Vec3 d = getYankDir();
		compound.m_128350_("DirX", (float) d.f_82479_);
		compound.m_128350_("DirY", (float) d.f_82480_);
		compound.m_128350_("DirZ", (float) d.f_82481_);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	/**
	 * Server side: follows the entity stored under "jjf_follow_uuid" (discarding
	 * itself if that entity is gone), expires after its lifetime, and every other
	 * tick recomputes RADIUS/STRENGTH from BASE_R/BASE_S.
	 */
	@Override
	public void m_8119_() {
		super.m_8119_();
		this.m_20242_(true);
		// A placeholder anchor, not a projectile — hold position so it doesn't drift.
		this.m_20334_(0, 0, 0);
		if (this.m_9236_().m_5776_())
			return;
		// Re-pin to the followed entity's feet every tick, if one is set.
		try {
			// The follow target comes from this entity's persistent data. It is set outside this
			// class.
			String follow = this.getPersistentData().m_128461_("jjf_follow_uuid");
			if (follow != null && !follow.isEmpty() && this.m_9236_() instanceof ServerLevel sl) {
				Entity victimE = null;
				try {
					victimE = sl.m_8791_(UUID.fromString(follow));
				} catch (Exception ignored) {
				}
				// An unparsable UUID leaves victimE null, so the rip is discarded as well. Losing
				// the target ends the rip before the lifetime check.
				if (victimE == null || victimE.m_213877_()) {
					this.m_146870_();
					return;
				}
				// Pinning happens after velocity was zeroed, so the rip sits exactly on the
				// target's position each tick.
				this.m_6034_(victimE.m_20185_(), victimE.m_20186_(), victimE.m_20189_());
			}
		} catch (Exception ignored) {
		}
		// Expiry compares the tick count against LIFETIME.
		if (this.f_19797_ >= this.getLifetime()) {
			this.m_146870_();
			return;
		}
		// Recomputed on even ticks only, so the synced values change at most every two ticks.
		if (this.f_19797_ % 2 == 0) {
			try {
				// The floor of 1 avoids dividing by zero for a loaded Lifetime of 0. Phase runs
				// from 0 to 1 and stays at 1 after that.
				int life = Math.max(1, this.getLifetime());
				float phase = Math.min(1f, (float) this.f_19797_ / (float) life);
				int kind = this.f_19804_.m_135370_(KIND);
				// These floors also cover loaded values that fall below the spawn clamps.
				float bR = Math.max(0.2f, this.f_19804_.m_135370_(BASE_R));
				float bS = Math.max(0f, this.f_19804_.m_135370_(BASE_S));
				// Radius grows from 25% of peak to full over the first third of the lifetime.
				float grow = Math.min(1f, phase * 3f);
				// With a base of 4, the radius is 1.0 at phase 0, 2.5 at phase 1/6, and 4 from
				// phase 1/3 on.
				this.f_19804_.m_135381_(RADIUS, Math.max(0.2f, bR * (0.25f + 0.75f * grow)));
				float strEnv;
				if (kind == KIND_BREAK || kind == KIND_SLASH) {
					// Full at once, fading quadratically.
					strEnv = 1f - phase;
					// At phase 0.5 the envelope is 0.25, and at 0.9 it is 0.01.
					strEnv *= strEnv;
				} else if (kind == KIND_YANK) {
					// Sine swell over the lifetime, floored at 0.12.
					strEnv = (float) Math.sin(Math.min(1f, phase * 1.15f) * Math.PI);
					// The sine peaks near phase 0.435 and reaches 0 near phase 0.87. From there to
					// the end the 0.12 floor holds.
					strEnv = Math.max(0.12f, strEnv);
				} else {
					// Ramp in over the first 15%, fade out over the last 28%.
					float ramp = Math.min(1f, phase / 0.15f);
					// The envelope is 0.5 at phase 0.075, full from 0.15 to 0.72, 0.5 at 0.86, and
					// 0 at the end.
					float fade = 1f - Math.max(0f, Math.min(1f, (phase - 0.72f) / 0.28f));
					strEnv = ramp * fade;
				}
				// STRENGTH never exceeds BASE_S, so it stays at or below 1.5 for spawned rips.
				this.f_19804_.m_135381_(STRENGTH, Math.max(0f, bS * strEnv));
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public AABB m_6921_() {
		// Culling box grows with the rip radius so it stays drawn while nearby.
		float reach = Math.max(1f, this.getRipRadius()) + 2f;
		// Radius 2.5 gives a reach of 4.5. Any radius below 1 gives 3.
		return new AABB(this.m_20185_() - reach, this.m_20186_() - reach, this.m_20189_() - reach,
				this.m_20185_() + reach, this.m_20186_() + reach, this.m_20189_() + reach);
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
	 * All damage is ignored.
	 */
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

}
