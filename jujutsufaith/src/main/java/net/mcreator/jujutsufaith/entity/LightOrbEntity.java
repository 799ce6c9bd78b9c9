// Light orb ("build-up projectile"); rests only on its ModEntities registration (constructor), which names no further member.
package net.mcreator.jujutsufaith.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Floating entity with no synched data, no saved fields and no tick logic of its own.
 */
public class LightOrbEntity extends Entity {
	public LightOrbEntity(EntityType<? extends LightOrbEntity> type, Level level) {
		super(type, level);
		// Gravity off from construction, since nothing else here sets it.
		this.m_20242_(true);
	}

	/**
	 * No synched data is defined, so clients receive only the base entity data.
	 */
	@Override
	protected void m_8097_() {
	}

	/**
	 * Nothing is read or written, so a reloaded orb keeps only its base entity state.
	 */
	@Override
	protected void m_7378_(CompoundTag tag) {
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// Forge's spawn packet so clients create this custom entity type.
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
