/*
 * Spawns and maintains sphere visual entities whose render settings live in synced entity data, so
 * the client only reads them to draw the effect. spawn writes every setting before adding the
 * entity to the level. follow finds an existing orb through a UUID string kept in the target's
 * persistent data and re-places and refreshes it, or spawns and records a new one. burst makes a
 * one-off orb. Each server tick discards the orb once its tick age reaches the stored lifetime, so
 * a followed orb disappears shortly after follow stops being called.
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
 * Gojo sphere visual. The client reads the synced fields (lifetime, radius, color mode,
 * spin, follow) and draws the matching effect.
 */
public class GojoOrbEntity extends Entity {
	/**
	 * Mode values are stored in COLOR and passed through unchecked; follow also uses BLUE to pick
	 * a faster spin.
	 */
	public static final int BLUE = 0;
	public static final int RED = 1;
	public static final int PURPLE = 2;
	public static final int BLACKHOLE = 3;
	public static final int INFINITY = 4;
	public static final int RYU = 5;

	/**
	 * Each accessor registered here needs a matching default in m_8097_, or reading it fails.
	 */
	public static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData.m_135353_(GojoOrbEntity.class,
			EntityDataSerializers.f_135028_);
	public static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.m_135353_(GojoOrbEntity.class,
			EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.m_135353_(GojoOrbEntity.class,
			EntityDataSerializers.f_135028_);
	public static final EntityDataAccessor<Float> SPIN = SynchedEntityData.m_135353_(GojoOrbEntity.class,
			EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Boolean> FOLLOW = SynchedEntityData.m_135353_(GojoOrbEntity.class,
			EntityDataSerializers.f_135035_);

	public GojoOrbEntity(EntityType<? extends GojoOrbEntity> type, Level level) {
		super(type, level);
		// no collision, never culled, no gravity
		this.f_19794_ = true;
		this.f_19811_ = true;
		this.m_20242_(true);
	}

	public GojoOrbEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(ModEntities.GOJO_ORB.get(), world);
	}

	/**
	 * Spawns a sphere entity. follow marks an orb that is kept glued to a target; lifetime is
	 * the tick age at which the orb discards itself.
	 */
	public static GojoOrbEntity spawn(Level level, double x, double y, double z, int lifetime, float radius, int mode,
			float spin, boolean follow) {
		GojoOrbEntity e = new GojoOrbEntity(ModEntities.GOJO_ORB.get(), level);
		e.m_6034_(x, y, z);
		// Settings are written before the entity joins the level, so its first sync already
		// carries them.
		e.f_19804_.m_135381_(LIFETIME, lifetime);
		e.f_19804_.m_135381_(RADIUS, radius);
		e.f_19804_.m_135381_(COLOR, mode);
		e.f_19804_.m_135381_(SPIN, spin);
		e.f_19804_.m_135381_(FOLLOW, follow);
		level.m_7967_(e);
		return e;
	}

	/**
	 * Keep-alive orb glued to the target by a UUID stored in its persistent data.
	 * Call every tick: the orb is moved to the target and its lifetime extended to tick age + 12.
	 */
	public static void follow(ServerLevel level, Entity target, float radius, int mode) {
		try {
			final String KEY = "gojo_visual_uuid";
			GojoOrbEntity visual = null;
			// reuse the stored orb or spawn a new one
			String uuid = target.getPersistentData().m_128461_(KEY);
			// A missing key reads as an empty string, so the empty check covers targets that never
			// had an orb.
			if (uuid != null && !uuid.isEmpty()) {
				try {
					Entity found = level.m_8791_(UUID.fromString(uuid));
					// A removed orb, a UUID of some other entity, or a malformed string (caught
					// below) all leave visual null, so a fresh orb replaces it.
					if (found instanceof GojoOrbEntity g && !found.m_213877_())
						visual = g;
				} catch (Exception ignored) {
				}
			}
			if (visual == null) {
				// The first orb lives 14 ticks, a little longer than the 12-tick extension used on
				// later calls.
				visual = spawn(level, target.m_20185_(), target.m_20186_(), target.m_20189_(), 14, radius, mode,
						mode == BLUE ? 1.2F : 0.8F, true);
				target.getPersistentData().m_128359_(KEY, visual.m_20149_());
				// Printed only when a new orb is created, not on every refresh.
				System.out.println("[GojoOrb] follow mode=" + mode + " r=" + radius + " target="
						+ target.m_7755_().getString());
			} else {
				visual.m_6021_(target.m_20185_(), target.m_20186_(), target.m_20189_());
				// Lifetime is an absolute tick age: at age 30 it becomes 42, so the orb survives
				// 12 ticks without another call. Spin and FOLLOW are not changed here.
				visual.f_19804_.m_135381_(LIFETIME, visual.f_19797_ + 12);
				visual.f_19804_.m_135381_(RADIUS, radius);
				visual.f_19804_.m_135381_(COLOR, mode);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * One-shot visual burst: a short-lived, non-following sphere.
	 */
	public static void burst(ServerLevel level, double x, double y, double z, int mode, float radius, int lifetime) {
		try {
			spawn(level, x, y, z, lifetime, radius, mode, 1.5F, false);
			System.out.println("[GojoOrb] burst mode=" + mode + " r=" + radius);
		} catch (Exception ignored) {
		}
	}

	public int getLifetime() {
		return this.f_19804_.m_135370_(LIFETIME);
	}

	public float getRadius() {
		return this.f_19804_.m_135370_(RADIUS);
	}

	public int getColorMode() {
		return this.f_19804_.m_135370_(COLOR);
	}

	public float getSpin() {
		return this.f_19804_.m_135370_(SPIN);
	}

	public boolean isFollow() {
		return this.f_19804_.m_135370_(FOLLOW);
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(LIFETIME, 14);
		this.f_19804_.m_135372_(RADIUS, 2.0F);
		this.f_19804_.m_135372_(COLOR, BLUE);
		this.f_19804_.m_135372_(SPIN, 1.0F);
		this.f_19804_.m_135372_(FOLLOW, false);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		// The Follow flag is read before FOLLOW itself is set. A following orb saved with Lifetime
		// 500 loads with 12, so it vanishes soon after loading unless follow refreshes it.
		if (tag.m_128441_("Lifetime"))
			this.f_19804_.m_135381_(LIFETIME, tag.m_128471_("Follow") ? Math.min(tag.m_128451_("Lifetime"), 12) : tag.m_128451_("Lifetime"));
		if (tag.m_128441_("Radius"))
			this.f_19804_.m_135381_(RADIUS, tag.m_128457_("Radius"));
		if (tag.m_128441_("Color"))
			this.f_19804_.m_135381_(COLOR, tag.m_128451_("Color"));
		if (tag.m_128441_("Spin"))
			this.f_19804_.m_135381_(SPIN, tag.m_128457_("Spin"));
		if (tag.m_128441_("Follow"))
			this.f_19804_.m_135381_(FOLLOW, tag.m_128471_("Follow"));
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		// The stored absolute lifetime is written as is, not the ticks remaining.
		tag.m_128405_("Lifetime", getLifetime());
		tag.m_128350_("Radius", getRadius());
		tag.m_128405_("Color", getColorMode());
		tag.m_128350_("Spin", getSpin());
		tag.m_128379_("Follow", isFollow());
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Gravity and motion are reset every tick, so the orb only moves when follow re-places it.
		this.m_20242_(true);
		this.m_20334_(0.0, 0.0, 0.0);
		// Only the server discards the orb.
		if (!this.m_9236_().m_5776_() && this.f_19797_ >= getLifetime())
			this.m_146870_();
	}

	/**
	 * Culling box scaled with the radius, so the whole sphere effect keeps rendering.
	 */
	@Override
	public AABB m_6921_() {
		// A radius below 2 is treated as 2: radius 2.5 gives 2.5 × 3 + 4 = 11.5 blocks of reach on
		// each side, and radius 1 gives 10.
		float reach = Math.max(2.0F, getRadius()) * 3.0F + 4.0F;
		return new AABB(m_20185_() - reach, m_20186_() - reach, m_20189_() - reach,
				m_20185_() + reach, m_20186_() + reach, m_20189_() + reach);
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
	 * Cannot be damaged.
	 */
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}
}
