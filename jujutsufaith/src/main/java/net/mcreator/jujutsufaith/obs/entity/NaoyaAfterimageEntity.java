// Naoya's trailing after-image, a player-sized living entity; rests on ModEntities (constructor, attributes put inline, noSave, fireImmune) and NaoyaAfterimageRenderer.
package net.mcreator.jujutsufaith.obs.entity;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Stands still, takes no damage and removes itself (server side) after LIFETIME ticks; the
 * renderer fades it out over the same span.
 */
public class NaoyaAfterimageEntity extends LivingEntity {
	public static final int LIFETIME = 20;

	public NaoyaAfterimageEntity(EntityType<? extends NaoyaAfterimageEntity> type, Level level) {
		super(type, level);
		this.m_20242_(true);
		this.f_19794_ = true;
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		this.m_20334_(0, 0, 0);
		if (!this.m_9236_().m_5776_() && this.f_19797_ >= LIFETIME)
			this.m_146870_();
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	@Override
	public Iterable<ItemStack> m_6168_() {
		return List.of();
	}

	@Override
	public ItemStack m_6844_(EquipmentSlot slot) {
		return ItemStack.f_41583_;
	}

	@Override
	public void m_8061_(EquipmentSlot slot, ItemStack stack) {
	}

	@Override
	public HumanoidArm m_5737_() {
		return HumanoidArm.RIGHT;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
