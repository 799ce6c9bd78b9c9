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
 * Client-rendered lightning visual. The mode (STRIKE, BOLT, RING, AURA, CHARGE) selects the
 * shape; size, width, seed, tint and direction are synced to the client.
 */
public class KashimoBoltEntity extends Entity {
	/**
	 * Shape numbers are synced in COLOR and saved as "Color"; refresh compares them to decide
	 * whether a stored visual can be reused.
	 */
	public static final int STRIKE = 0;
	public static final int BOLT = 1;
	public static final int RING = 2;
	public static final int AURA = 3;
	public static final int CHARGE = 4;
	public static final int CYAN = 0;
	public static final int PURPLE = 1;
	public static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData.m_135353_(KashimoBoltEntity.class,
			EntityDataSerializers.f_135028_);
	public static final EntityDataAccessor<Float> SIZE = SynchedEntityData.m_135353_(KashimoBoltEntity.class,
			EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Float> WIDTH = SynchedEntityData.m_135353_(KashimoBoltEntity.class,
			EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.m_135353_(KashimoBoltEntity.class,
			EntityDataSerializers.f_135028_);
	public static final EntityDataAccessor<Integer> SEED = SynchedEntityData.m_135353_(KashimoBoltEntity.class,
			EntityDataSerializers.f_135028_);
	public static final EntityDataAccessor<Integer> TINT = SynchedEntityData.m_135353_(KashimoBoltEntity.class,
			EntityDataSerializers.f_135028_);
	public static final EntityDataAccessor<Float> DIR_X = SynchedEntityData.m_135353_(KashimoBoltEntity.class,
			EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Float> DIR_Y = SynchedEntityData.m_135353_(KashimoBoltEntity.class,
			EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Float> DIR_Z = SynchedEntityData.m_135353_(KashimoBoltEntity.class,
			EntityDataSerializers.f_135029_);

	public KashimoBoltEntity(EntityType<? extends KashimoBoltEntity> type, Level level) {
		super(type, level);
		// no collision, never culled, no gravity
		this.f_19794_ = true;
		this.f_19811_ = true;
		this.m_20242_(true);
	}

	/**
	 * Client-side constructor for the spawn packet; the packet is not read, and values come from
	 * the synced data.
	 */
	public KashimoBoltEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(ModEntities.KASHIMO_BOLT.get(), world);
	}

	/**
	 * Spawns a lightning visual. The direction (dx,dy,dz) is normalized, falling back to
	 * straight down; lifetime, size and width are clamped to small minimums.
	 */
	public static KashimoBoltEntity spawn(Level level, double x, double y, double z, int lifetime, float size,
			float width, int colorMode, int seed, int tint, double dx, double dy, double dz) {
		KashimoBoltEntity e = new KashimoBoltEntity(ModEntities.KASHIMO_BOLT.get(), level);
		e.m_6034_(x, y, z);
		// Minimums: lifetime 2 ticks, size 0.5, width 0.05, so zero or negative arguments never
		// reach the client.
		e.f_19804_.m_135381_(LIFETIME, Math.max(2, lifetime));
		e.f_19804_.m_135381_(SIZE, Math.max(0.5F, size));
		e.f_19804_.m_135381_(WIDTH, Math.max(0.05F, width));
		e.f_19804_.m_135381_(COLOR, colorMode);
		e.f_19804_.m_135381_(SEED, seed);
		e.f_19804_.m_135381_(TINT, tint);
		// Example: (3, 0, 4) has length 5 and is stored as (0.6, 0, 0.8). A length under 1.0E-4,
		// including all zeros, becomes straight down.
		double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (len < 1.0E-4) {
			dx = 0;
			dy = -1;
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
	 * Keep-alive visual glued to its holder by a UUID stored under key in its persistent data.
	 * Call every tick to move it and extend its lifetime. If the stored visual has a different
	 * mode, a new one is spawned and stored instead.
	 */
	public static void refresh(ServerLevel level, Entity keyHolder, String key, double x, double y, double z, float size,
			float width, int colorMode, int seed, int tint, double dx, double dy, double dz) {
		try {
			KashimoBoltEntity visual = null;
			String uuid = keyHolder.getPersistentData().m_128461_(key);
			if (uuid != null && !uuid.isEmpty()) {
				try {
					Entity found = level.m_8791_(UUID.fromString(uuid));
					// A visual with another shape mode is not reused. It is not discarded either,
					// and expires by itself within 12 ticks of its last refresh.
					if (found instanceof KashimoBoltEntity b && !found.m_213877_()
							&& b.getColorMode() == colorMode)
						visual = b;
				} catch (Exception ignored) {
				}
			}
			// Normalized here as well, because the update branch bypasses spawn and must still
			// store unit vectors.
			double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
			// Unlike spawn, x and z are kept; below the threshold they are tiny, so the result is
			// still almost straight down.
			if (len < 1.0E-4) {
				dy = -1;
				len = 1;
			}
			float ndx = (float) (dx / len);
			float ndy = (float) (dy / len);
			float ndz = (float) (dz / len);
			if (visual == null) {
				// Spawn normalizes again, which leaves an already unit vector unchanged.
				visual = spawn(level, x, y, z, 14, size, width, colorMode, seed, tint, ndx, ndy, ndz);
				keyHolder.getPersistentData().m_128359_(key, visual.m_20149_());
			} else {
				visual.m_6021_(x, y, z);
				// Absolute tick age: the visual disappears at most 12 ticks after refresh stops
				// being called. Size and width keep the same minimums as spawn.
				visual.f_19804_.m_135381_(LIFETIME, visual.f_19797_ + 12);
				visual.f_19804_.m_135381_(SIZE, Math.max(0.5F, size));
				visual.f_19804_.m_135381_(WIDTH, Math.max(0.05F, width));
				visual.f_19804_.m_135381_(SEED, seed);
				visual.f_19804_.m_135381_(TINT, tint);
				visual.f_19804_.m_135381_(DIR_X, ndx);
				visual.f_19804_.m_135381_(DIR_Y, ndy);
				visual.f_19804_.m_135381_(DIR_Z, ndz);
			}
		} catch (Exception ignored) {
		}
	}

	/** Discards the glued visual stored under key and clears the key. */
	public static void discardGlued(ServerLevel level, Entity keyHolder, String key) {
		try {
			String uuid = keyHolder.getPersistentData().m_128461_(key);
			if (uuid == null || uuid.isEmpty())
				return;
			Entity found = level.m_8791_(UUID.fromString(uuid));
			if (found instanceof KashimoBoltEntity b && !found.m_213877_())
				found.m_146870_();
			// The key is cleared even when no live visual was found, so the next refresh spawns a
			// fresh one.
			keyHolder.getPersistentData().m_128473_(key);
		} catch (Exception ignored) {
		}
	}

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

	/** Tint value; returns 0 if it cannot be read. */
	public int getTint() {
		try {
			return this.f_19804_.m_135370_(TINT);
		} catch (Exception ignored) {
			return 0;
		}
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
		this.f_19804_.m_135372_(LIFETIME, 14);
		this.f_19804_.m_135372_(SIZE, 6.0F);
		this.f_19804_.m_135372_(WIDTH, 0.4F);
		this.f_19804_.m_135372_(COLOR, STRIKE);
		this.f_19804_.m_135372_(SEED, 0);
		this.f_19804_.m_135372_(TINT, CYAN);
		this.f_19804_.m_135372_(DIR_X, 0F);
		this.f_19804_.m_135372_(DIR_Y, -1F);
		this.f_19804_.m_135372_(DIR_Z, 0F);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		// Each value is written only when its key is present. A tag without these keys keeps the
		// defaults.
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
		// Tags saved without a Tint entry load with tint 0.
		this.f_19804_.m_135381_(TINT, tag.m_128441_("Tint") ? tag.m_128451_("Tint") : 0);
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
		tag.m_128350_("Size", getSize());
		tag.m_128350_("Width", getWidth());
		tag.m_128405_("Color", getColorMode());
		tag.m_128405_("Seed", getSeed());
		tag.m_128405_("Tint", getTint());
		tag.m_128350_("Dx", getDirX());
		tag.m_128350_("Dy", getDirY());
		tag.m_128350_("Dz", getDirZ());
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
		// Only the server discards, comparing the tick age with the absolute LIFETIME.
		if (!this.m_9236_().m_5776_() && this.f_19797_ >= getLifetime())
			this.m_146870_();
	}

	/**
	 * Culling box scaled with the bolt size plus a wide margin, so the bolt keeps rendering
	 * when the entity position itself is off-screen.
	 */
	@Override
	public AABB m_6921_() {
		// A size below 4 counts as 4, plus a 14-block margin. Example: size 6 gives 20 blocks each
		// way.
		float reach = Math.max(4.0F, getSize()) + 14.0F;
		return new AABB(m_20185_() - reach, m_20186_() - reach, m_20189_() - reach,
				m_20185_() + reach, m_20186_() + reach, m_20189_() + reach);
	}

	/**
	 * Together with the KILLED filter below, kill cannot remove the visual; it ends only through
	 * its lifetime or discardGlued.
	 */
	@Override
	public void m_6074_() {
		// kill does nothing
	}

	/**
	 * Lifetime expiry and discardGlued use discard, which passes a different reason, so those
	 * removals still go through.
	 */
	@Override
	public void m_142687_(Entity.RemovalReason reason) {
		// removal with reason KILLED is ignored
		if (reason == Entity.RemovalReason.KILLED)
			return;
		super.m_142687_(reason);
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	@Override
	public boolean m_6097_() {
		return false;
	}

	@Override
	public boolean m_6087_() {
		return false;
	}
}
