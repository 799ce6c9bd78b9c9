// Stand-in for the host mod's FlameArrowEntity (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class FlameArrowEntity extends Monster {
	public FlameArrowEntity(EntityType<FlameArrowEntity> type, Level world) {
		super(type, world);
	}

	@Override
	public void m_6075_() {
		super.m_6075_();
	}
}
