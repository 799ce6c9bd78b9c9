// Stand-in for Minecraft 1.20.1's Projectile (not the real class): only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
	protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

	protected void m_7378_(CompoundTag tag) {}
	protected void m_7380_(CompoundTag tag) {}
}
