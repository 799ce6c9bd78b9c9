// Purification beam (for Naoya), a living GeckoLib entity; rests on ModEntities (constructor) and PurificationBeamRenderer (DynamicGeoEntityRenderer, movement-speed attribute read as its scale).
package net.mcreator.jujutsufaith.entity;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PurificationBeamEntity extends Mob implements GeoEntity {
	/**
	 * GeckoLib keeps per-instance animation state in this cache. It is built once per entity and
	 * returned by getAnimatableInstanceCache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public PurificationBeamEntity(EntityType<? extends PurificationBeamEntity> type, Level level) {
		super(type, level);
		this.f_21364_ = 0;
		this.m_21557_(true);
		// Gravity off so the beam hangs where it is placed.
		this.m_20242_(true);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	/** For ModEntities.registerAttributes: the renderer reads movement speed as the beam's scale. */
	public static AttributeSupplier.Builder createAttributes() {
		// Movement speed 1.0 is the unscaled size; max health is 10.
		return Mob.m_21552_().m_22268_(Attributes.f_22279_, 1.0).m_22268_(Attributes.f_22276_, 10.0);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// A single controller with a 0-tick transition. It sets and keeps looping the "idle"
		// animation from PurificationBeamModel's animation file every frame, so that file must
		// define "idle".
		data.add(new AnimationController<>(this, "idle_controller", 0, event -> event.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		// Returns the cache created at construction, never a new one.
		return this.cache;
	}
}
