/*
 * A short-lived animated monster that carries a synced texture name and yaw offset. GeckoLib
 * drives it through registerControllers and the instance cache. The server removes it once its own
 * tick counter reaches 20. The texture and the offset go through the synced data defaults, the
 * setters and NBT save and load, so the client sees the same values after spawn and after a
 * reload.
 */
package net.mcreator.jujutsufaith.entity;

import net.mcreator.jujutsufaith.init.ModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DismantleBarrageEntity extends Monster implements GeoEntity {
	private static final Logger LOGGER = LoggerFactory.getLogger("DismantleBarrage");
	/**
	 * Synced accessors. m_8097_ registers their defaults, "dismantle_barrage" and 0.0f, and the
	 * getters and setters below read and write only through these accessors.
	 */
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.m_135353_(DismantleBarrageEntity.class, EntityDataSerializers.f_135030_);
	public static final EntityDataAccessor<Float> YAW_OFFSET = SynchedEntityData.m_135353_(DismantleBarrageEntity.class, EntityDataSerializers.f_135029_);

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Counts ticks for this instance only. m_7380_ does not save it, so an entity loaded from disk
	 * starts again at 0 and gets a further 20 ticks.
	 */
	private int lifeTicks = 0;

	public DismantleBarrageEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(ModEntities.DISMANTLE_BARRAGE.get(), world);
	}

	public DismantleBarrageEntity(EntityType<DismantleBarrageEntity> type, Level world) {
		super(type, world);
		this.f_21364_ = 0;
		this.m_21557_(true);
		this.m_21530_();
		LOGGER.debug("DismantleBarrageEntity created at: {}, {}, {}", m_20185_(), m_20186_(), m_20189_());
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(TEXTURE, "dismantle_barrage");
		this.f_19804_.m_135372_(YAW_OFFSET, 0.0f);
	}

	/**
	 * Worked example: f_19797_ = 7 gives 7/2 = 3, 3 % 4 = 3, plus 1 = frame 4. At f_19797_ = 8, 4
	 * % 4 = 0 wraps back to frame 1.
	 */
	public int getCurrentAnimFrame() {
		// Cycles through frames 1 to 4, two ticks per frame
		return (f_19797_ / 2) % 4 + 1;
	}

	public void setTexture(String texture) {
		this.f_19804_.m_135381_(TEXTURE, texture);
	}

	public String getTexture() {
		return this.f_19804_.m_135370_(TEXTURE);
	}

	/**
	 * Besides replacing the stored offset, this adds the offset to the value read through
	 * m_146908_ and writes it back through m_146922_. Calling it twice with 30 therefore shifts
	 * that value by 60, while getYawOffset still returns 30.
	 */
	public void setYawOffset(float offset) {
		this.f_19804_.m_135381_(YAW_OFFSET, offset);
		this.m_146922_(this.m_146908_() + offset);
	}

	public float getYawOffset() {
		return this.f_19804_.m_135370_(YAW_OFFSET);
	}

	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		compound.m_128359_("Texture", getTexture());
		compound.m_128350_("YawOffset", getYawOffset());
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		// A missing key leaves the current texture, which is the default for a new entity.
		if (compound.m_128441_("Texture"))
			setTexture(compound.m_128461_("Texture"));
		// This sets the synced value directly rather than through setYawOffset, so loading does
		// not add the offset to the rotation a second time. A tag without the key yields 0.
		this.f_19804_.m_135381_(YAW_OFFSET, compound.m_128457_("YawOffset"));
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		lifeTicks++;
		// Only the side where m_5776_ is false removes the entity; the client copy waits for that
		// removal.
		if (lifeTicks >= 20 && !this.m_9236_().m_5776_())
			this.m_146870_();
	}

	/**
	 * Every attribute set here is 0 except one, which is 10.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.0);
		builder = builder.m_22268_(Attributes.f_22276_, 10.0);
		builder = builder.m_22268_(Attributes.f_22284_, 0.0);
		builder = builder.m_22268_(Attributes.f_22277_, 0.0);
		return builder;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// The transition length is 0, and each evaluation sets and continues the looping "idle"
		// animation, so the animation never changes.
		data.add(new AnimationController<>(this, "idle_controller", 0, event -> {
			return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
