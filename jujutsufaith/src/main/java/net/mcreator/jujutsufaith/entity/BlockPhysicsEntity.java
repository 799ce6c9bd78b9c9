// Block cluster entity; rests on BlockPhysicsEntityRenderer (ROT_X/Y/Z, getBlocks, BlockData), ThinIceBreakerBlockPhysicsMixin (ofFakeBlocks, setMeteorLike, setRotationSpeed, setPreventMeteor) and TakakoUroDomainActiveProcedure (setTightOrbit, restoreBlocksToOriginal).
package net.mcreator.jujutsufaith.entity;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.jujutsufaith.init.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A cluster of block states that floats, orbits a centre, or flies as a meteor. The blocks travel
 * to clients as the synched BLOCKS string ("dx,dy,dz,outline,blockId,ox,oy,oz" per block, ';'
 * between blocks); the origin is the world position a block was taken from, absent for fake blocks.
 */
public class BlockPhysicsEntity extends Entity {
	/**
	 * Synched rotation angles in degrees; the server adds spinX, spinY and spinZ to them each
	 * tick, so clients only read the accumulated values.
	 */
	public static final EntityDataAccessor<Float> ROT_X = SynchedEntityData.m_135353_(BlockPhysicsEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Float> ROT_Y = SynchedEntityData.m_135353_(BlockPhysicsEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Float> ROT_Z = SynchedEntityData.m_135353_(BlockPhysicsEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<String> BLOCKS = SynchedEntityData.m_135353_(BlockPhysicsEntity.class, EntityDataSerializers.f_135030_);
	/**
	 * A falling meteor is discarded once its tick count passes this, even if it never reaches a
	 * solid block.
	 */
	private static final int METEOR_MAX_TICKS = 200;

	/**
	 * One block of the cluster: offset from the entity position, outline flag, state, and origin,
	 * which is null for fake blocks. Decoding rebuilds only the block's default state, because the
	 * string carries just the block id.
	 */
	public static class BlockData {
		public final Vec3 offset;
		public final boolean outline;
		public final BlockState state;
		public final BlockPos origin;

		public BlockData(Vec3 offset, boolean outline, BlockState state, BlockPos origin) {
			this.offset = offset;
			this.outline = outline;
			this.state = state;
			this.origin = origin;
		}
	}

	/**
	 * Decoded cache of BLOCKS. parsed holds the string it came from, so getBlocks re-splits only
	 * when the synched value changes; both start empty, matching the initial BLOCKS value.
	 */
	private final List<BlockData> blocks = new ArrayList<>();
	private String parsed = "";
	/**
	 * Only spin, meteor and preventMeteor are saved. Orbit state and meteorTicks are not, so a
	 * reloaded cluster stops orbiting and a meteor's tick count restarts at 0.
	 */
	private float spinX, spinY, spinZ;
	private boolean meteor, preventMeteor;
	private Vec3 orbitCenter;
	private double orbitRadius, orbitSpeed, orbitAngle;
	private int meteorTicks;

	public BlockPhysicsEntity(EntityType<? extends BlockPhysicsEntity> type, Level level) {
		super(type, level);
		this.f_19811_ = true;
		// Gravity starts off; it comes back on only through setMeteorLike, or on load when the
		// saved Meteor flag is set.
		this.m_20242_(true);
	}

	/** Copies of one state at the given offsets; the world is not touched. Null on failure. */
	public static BlockPhysicsEntity ofFakeBlocks(ServerLevel level, Vec3 pos, List<Vec3> offsets, BlockState state) {
		// With a null origin, restoreBlocksToOriginal never places these blocks.
		List<BlockData> data = new ArrayList<>();
		for (Vec3 off : offsets)
			data.add(new BlockData(off, false, state, null));
		return spawn(level, pos, data);
	}

	/** Spawns a cluster holding the given blocks. Null when it has none or the level refuses it. */
	public static BlockPhysicsEntity spawn(ServerLevel level, Vec3 pos, List<BlockData> data) {
		// This returns before any entity is created, so an empty list never spawns anything.
		if (data.isEmpty())
			return null;
		BlockPhysicsEntity e = new BlockPhysicsEntity(ModEntities.BLOCK_PHYSICS_ENTITY.get(), level);
		e.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
		// Set before m_7967_ so the block list is already in the entity data when the entity is
		// added to the level.
		e.f_19804_.m_135381_(BLOCKS, encode(data));
		return level.m_7967_(e) ? e : null;
	}

	public List<BlockData> getBlocks() {
		String s = this.f_19804_.m_135370_(BLOCKS);
		// An empty string still splits into one empty part; that part has fewer than 5 fields and
		// is skipped, so the list stays empty. A malformed number throws NumberFormatException
		// from the parse calls.
		if (!s.equals(parsed)) {
			blocks.clear();
			for (String part : s.split(";")) {
				String[] f = part.split(",");
				if (f.length < 5)
					continue;
				Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(f[4]));
				if (block == null)
					continue;
				// Only an 8-field entry carries an origin. For example,
				// "0.0,1.0,0.0,false,minecraft:stone" gives offset (0,1,0) and a null origin.
				BlockPos origin = f.length >= 8 ? new BlockPos(Integer.parseInt(f[5]), Integer.parseInt(f[6]), Integer.parseInt(f[7])) : null;
				blocks.add(new BlockData(new Vec3(Double.parseDouble(f[0]), Double.parseDouble(f[1]), Double.parseDouble(f[2])), Boolean.parseBoolean(f[3]), block.m_49966_(), origin));
			}
			parsed = s;
		}
		return blocks;
	}

	private static String encode(List<BlockData> data) {
		StringBuilder sb = new StringBuilder();
		for (BlockData d : data) {
			// ';' goes only between entries, so no empty part is produced at either end.
			if (sb.length() > 0)
				sb.append(';');
			sb.append(d.offset.f_82479_).append(',').append(d.offset.f_82480_).append(',').append(d.offset.f_82481_).append(',').append(d.outline).append(',')
					.append(ForgeRegistries.BLOCKS.getKey(d.state.m_60734_()));
			// Appending the origin only when present gives 5 or 8 fields, the two lengths
			// getBlocks distinguishes.
			if (d.origin != null)
				sb.append(',').append(d.origin.m_123341_()).append(',').append(d.origin.m_123342_()).append(',').append(d.origin.m_123343_());
		}
		return sb.toString();
	}

	/** Falls under gravity along its motion and breaks up on landing; ignored while meteors are prevented. */
	public void setMeteorLike() {
		// Checked only here, so a cluster that is already a meteor stays one after
		// setPreventMeteor(true).
		if (preventMeteor)
			return;
		meteor = true;
		// The tick checks orbitCenter before meteor, so a remaining orbit would override the fall.
		orbitCenter = null;
		this.m_20242_(false);
	}

	public void setPreventMeteor(boolean prevent) {
		this.preventMeteor = prevent;
	}

	/** Degrees per tick around each axis. */
	public void setRotationSpeed(float x, float y, float z) {
		spinX = x;
		spinY = y;
		spinZ = z;
	}

	public void setTightOrbit(Vec3 center, double radius, double angularSpeed) {
		orbitCenter = center;
		orbitRadius = radius;
		orbitSpeed = angularSpeed;
		// atan2(dz, dx) matches the cos-for-x and sin-for-z layout in the tick, so the orbit
		// starts on the entity's current bearing. At 3 east of the centre the angle is 0. The
		// given radius replaces the current distance on the first tick, Y snaps to the centre's Y,
		// and the speed is radians per tick.
		orbitAngle = Math.atan2(m_20189_() - center.f_82481_, m_20185_() - center.f_82479_);
		meteor = false;
	}

	/** Puts each taken block back where it came from (where that spot is air) and removes the cluster. */
	public void restoreBlocksToOriginal() {
		Level level = this.m_9236_();
		for (BlockData d : getBlocks()) {
			// Only real origins whose spot is air are refilled. Flag 3 updates neighbours and
			// sends the change to clients. Taken blocks whose spot is now occupied are lost when
			// the entity is discarded.
			if (d.origin != null && level.m_8055_(d.origin).m_60795_())
				level.m_7731_(d.origin, d.state, 3);
		}
		this.m_146870_();
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// All motion and spin happen on the server; clients follow through position and entity
		// data sync.
		if (this.m_9236_().m_5776_())
			return;
		// Wrapped with Java's %: 350 + 15 = 365 gives 5, and a negative spin can leave negative
		// angles.
		this.f_19804_.m_135381_(ROT_X, (this.f_19804_.m_135370_(ROT_X) + spinX) % 360.0F);
		this.f_19804_.m_135381_(ROT_Y, (this.f_19804_.m_135370_(ROT_Y) + spinY) % 360.0F);
		this.f_19804_.m_135381_(ROT_Z, (this.f_19804_.m_135370_(ROT_Z) + spinZ) % 360.0F);
		// An orbit takes precedence over a meteor fall.
		if (orbitCenter != null) {
			orbitAngle += orbitSpeed;
			this.m_6034_(orbitCenter.f_82479_ + Math.cos(orbitAngle) * orbitRadius, orbitCenter.f_82480_, orbitCenter.f_82481_ + Math.sin(orbitAngle) * orbitRadius);
		} else if (meteor) {
			// Velocity drops by 0.04 per tick, and the position is advanced by hand. Starting at
			// rest, three ticks move the cluster down 0.04 + 0.08 + 0.12 = 0.24.
			Vec3 vel = this.m_20184_().m_82520_(0, -0.04, 0);
			this.m_20256_(vel);
			Vec3 next = this.m_20182_().m_82549_(vel);
			this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
			// Landing in any non-air block, or timing out, discards the cluster without placing or
			// restoring blocks.
			if (++meteorTicks > METEOR_MAX_TICKS || !this.m_9236_().m_8055_(BlockPos.m_274561_(next.f_82479_, next.f_82480_, next.f_82481_)).m_60795_())
				this.m_146870_();
		}
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(ROT_X, 0.0F);
		this.f_19804_.m_135372_(ROT_Y, 0.0F);
		this.f_19804_.m_135372_(ROT_Z, 0.0F);
		// Empty matches the initial parsed value, so getBlocks does no work until blocks are set.
		this.f_19804_.m_135372_(BLOCKS, "");
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		this.f_19804_.m_135381_(BLOCKS, tag.m_128461_("Blocks"));
		meteor = tag.m_128471_("Meteor");
		preventMeteor = tag.m_128471_("PreventMeteor");
		spinX = tag.m_128457_("SpinX");
		spinY = tag.m_128457_("SpinY");
		spinZ = tag.m_128457_("SpinZ");
		// Gravity is rederived from the flag because the flag alone does not restore it.
		this.m_20242_(!meteor);
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128359_("Blocks", this.f_19804_.m_135370_(BLOCKS));
		tag.m_128379_("Meteor", meteor);
		tag.m_128379_("PreventMeteor", preventMeteor);
		tag.m_128350_("SpinX", spinX);
		tag.m_128350_("SpinY", spinY);
		tag.m_128350_("SpinZ", spinZ);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// Forge's spawn packet so clients create this custom entity type.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Returning false ignores every damage source, so the cluster cannot be destroyed by
		// damage.
		return false;
	}
}
