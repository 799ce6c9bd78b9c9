/*
 * An immobile mob that holds synced blade state (rotate, size, animation flag, world-cut flag,
 * simple flag and a direction vector) for AIDismantleProcedure, which runs on every m_6075_ call.
 * Its own movement, pushing and fall hooks do nothing, and gravity stays disabled whatever value
 * is passed in. The damage handler turns away arrows, players, potions and a set of damage types.
 * The server removes the entity when the nearest player is more than 128 blocks away. All state
 * except the animation flag survives save and load.
 */
package net.mcreator.jujutsufaith.entity;

import net.mcreator.jujutsufaith.init.ModEntities;
import net.mcreator.jujutsufaith.procedures.AIDismantleProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

public class EntityDismantleEntity extends Mob {
	public static final EntityDataAccessor<Integer> DATA_rotate = SynchedEntityData.m_135353_(EntityDismantleEntity.class, EntityDataSerializers.f_135028_);
	public static final EntityDataAccessor<Integer> DATA_size = SynchedEntityData.m_135353_(EntityDismantleEntity.class, EntityDataSerializers.f_135028_);
	/**
	 * Private accessor, reached only through isUsingDismantleAnimation and
	 * setUsingDismantleAnimation. It is also never written to NBT.
	 */
	private static final EntityDataAccessor<Boolean> USING_ANIMATION_ACCESSOR = SynchedEntityData.m_135353_(EntityDismantleEntity.class, EntityDataSerializers.f_135035_);
	public static final EntityDataAccessor<Boolean> DATA_world_cut = SynchedEntityData.m_135353_(EntityDismantleEntity.class, EntityDataSerializers.f_135035_);
	public static final EntityDataAccessor<Boolean> DATA_simple = SynchedEntityData.m_135353_(EntityDismantleEntity.class, EntityDataSerializers.f_135035_);
	public static final EntityDataAccessor<Float> DATA_dirx = SynchedEntityData.m_135353_(EntityDismantleEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Float> DATA_dirz = SynchedEntityData.m_135353_(EntityDismantleEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Float> DATA_diry = SynchedEntityData.m_135353_(EntityDismantleEntity.class, EntityDataSerializers.f_135029_);

	public EntityDismantleEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(ModEntities.ENTITY_DISMANTLE.get(), world);
	}

	public EntityDismantleEntity(EntityType<EntityDismantleEntity> type, Level world) {
		super(type, world);
		this.f_21364_ = 0;
		this.m_21557_(true);
		this.m_21530_();
		this.f_19794_ = true;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(DATA_rotate, 0);
		this.f_19804_.m_135372_(DATA_size, 10);
		this.f_19804_.m_135372_(USING_ANIMATION_ACCESSOR, false);
		this.f_19804_.m_135372_(DATA_world_cut, false);
		this.f_19804_.m_135372_(DATA_simple, false);
		this.f_19804_.m_135372_(DATA_dirx, 0.0f);
		this.f_19804_.m_135372_(DATA_diry, 0.0f);
		// The direction defaults to the unit vector (0, 0, 1). It is stored as three separate
		// synced floats, so the components are written one at a time.
		this.f_19804_.m_135372_(DATA_dirz, 1.0f);
	}

	public boolean isUsingDismantleAnimation() {
		return this.f_19804_.m_135370_(USING_ANIMATION_ACCESSOR);
	}

	public void setUsingDismantleAnimation(boolean value) {
		this.f_19804_.m_135381_(USING_ANIMATION_ACCESSOR, value);
	}

	public boolean isWorldCut() {
		return this.f_19804_.m_135370_(DATA_world_cut);
	}

	public void setWorldCut(boolean value) {
		this.f_19804_.m_135381_(DATA_world_cut, value);
	}

	/**
	 * Any exception while reading the flag makes the method report false instead of failing.
	 */
	public boolean isSimpleBlade() {
		try {
			return this.f_19804_.m_135370_(DATA_simple);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A failed write is swallowed, and the flag keeps its previous value.
	 */
	public void setSimpleBlade(boolean value) {
		try {
			this.f_19804_.m_135381_(DATA_simple, value);
		} catch (Exception e) {
			// ignored
		}
	}

	@Override
	public boolean m_21532_() {
		return true;
	}

	/**
	 * The checks run in order, and the first match returns false without reaching the base
	 * handler. That match can be on the damage type, or on the entity from m_7640_ being an arrow,
	 * a player, a thrown potion or an effect cloud.
	 */
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		if (source.m_276093_(DamageTypes.f_268631_))
			return false;
		if (source.m_7640_() instanceof AbstractArrow)
			return false;
		if (source.m_7640_() instanceof Player)
			return false;
		if (source.m_7640_() instanceof ThrownPotion || source.m_7640_() instanceof AreaEffectCloud)
			return false;
		if (source.m_276093_(DamageTypes.f_268671_))
			return false;
		if (source.m_276093_(DamageTypes.f_268722_))
			return false;
		if (source.m_276093_(DamageTypes.f_268450_))
			return false;
		if (source.m_276093_(DamageTypes.f_268565_))
			return false;
		if (source.m_276093_(DamageTypes.f_268714_))
			return false;
		if (source.m_276093_(DamageTypes.f_268659_))
			return false;
		if (source.m_276093_(DamageTypes.f_268482_))
			return false;
		if (source.m_276093_(DamageTypes.f_268493_))
			return false;
		if (source.m_276093_(DamageTypes.f_268641_))
			return false;
		if (source.m_276093_(DamageTypes.f_268684_))
			return false;
		// Only sources that pass every check above reach the base class handling.
		return super.m_6469_(source, amount);
	}

	@Override
	public boolean m_6051_() {
		return false;
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		// Rotate, size, the simple flag, world_cut and the direction are saved. After a reload,
		// the animation flag returns to false.
		compound.m_128405_("Datarotate", this.f_19804_.m_135370_(DATA_rotate));
		compound.m_128405_("Datasize", this.f_19804_.m_135370_(DATA_size));
		compound.m_128379_("SimpleBlade", isSimpleBlade());
		compound.m_128379_("WorldCut", isWorldCut());
		compound.m_128350_("DirX", this.f_19804_.m_135370_(DATA_dirx));
		compound.m_128350_("DirY", this.f_19804_.m_135370_(DATA_diry));
		compound.m_128350_("DirZ", this.f_19804_.m_135370_(DATA_dirz));
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		// Each key is applied only when present. A tag missing any of them keeps the defaults from
		// m_8097_, for example size 10 or direction (0, 0, 1).
		if (compound.m_128441_("Datarotate"))
			this.f_19804_.m_135381_(DATA_rotate, compound.m_128451_("Datarotate"));
		if (compound.m_128441_("Datasize"))
			this.f_19804_.m_135381_(DATA_size, compound.m_128451_("Datasize"));
		if (compound.m_128441_("SimpleBlade"))
			this.f_19804_.m_135381_(DATA_simple, compound.m_128471_("SimpleBlade"));
		if (compound.m_128441_("WorldCut"))
			this.f_19804_.m_135381_(DATA_world_cut, compound.m_128471_("WorldCut"));
		if (compound.m_128441_("DirX"))
			this.f_19804_.m_135381_(DATA_dirx, compound.m_128457_("DirX"));
		if (compound.m_128441_("DirY"))
			this.f_19804_.m_135381_(DATA_diry, compound.m_128457_("DirY"));
		if (compound.m_128441_("DirZ"))
			this.f_19804_.m_135381_(DATA_dirz, compound.m_128457_("DirZ"));
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	/**
	 * The empty body skips the base class handling for the entity passed in.
	 */
	@Override
	public void m_7334_(Entity entityIn) {
	}

	/**
	 * The empty body drops the travel vector, so the base class movement logic never runs for this
	 * mob.
	 */
	@Override
	public void m_7023_(Vec3 travel) {
	}

	/**
	 * The empty body skips the base class handling of the height, ground flag, block state and
	 * position passed here.
	 */
	@Override
	protected void m_7840_(double y, boolean onGroundIn, BlockState state, BlockPos pos) {
	}

	@Override
	public void m_20242_(boolean ignored) {
		// The argument is ignored, so every caller, including m_21373_ below, ends up setting
		// true.
		super.m_20242_(true);
	}

	@Override
	public void m_6075_() {
		super.m_6075_();
		// The procedure runs on both client and server, before the distance check. An entity
		// removed below has still had its procedure run this tick.
		AIDismantleProcedure.execute(this.m_9236_(), this);
		if (!this.m_9236_().m_5776_()) {
			// -1 is passed as the distance limit when searching for the nearest player.
			Player nearestPlayer = this.m_9236_().m_45930_(this, -1);
			// m_20280_ gives a squared distance, so 16384 = 128 * 128. Example: a player 130
			// blocks away gives 16900, which exceeds 16384, and the entity is removed. With no
			// player at all, nearestPlayer is null and the entity stays.
			if (nearestPlayer != null && nearestPlayer.m_20280_(this) > 16384) {
				this.m_146870_();
			}
		}
	}

	@Override
	public void m_21373_() {
		super.m_21373_();
		// The gravity flag is set again after the base call, through the override above that
		// forces true.
		this.m_20242_(true);
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	public static void init() {
	}

	/**
	 * Seven attributes are set: 0.3, 10, 290, 3, 16, 0.3, and the Forge swim speed at 0.3.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.3);
		builder = builder.m_22268_(Attributes.f_22276_, 10);
		builder = builder.m_22268_(Attributes.f_22281_, 290);
		builder = builder.m_22268_(Attributes.f_22283_, 3);
		builder = builder.m_22268_(Attributes.f_22277_, 16);
		builder = builder.m_22268_(Attributes.f_22284_, 0.3);
		builder = builder.m_22268_(ForgeMod.SWIM_SPEED.get(), 0.3);
		return builder;
	}
}
