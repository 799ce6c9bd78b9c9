// Stand-in for the host mod's EntityJacobsLadderCircleEntity (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class EntityJacobsLadderCircleEntity extends Monster {
	public EntityJacobsLadderCircleEntity(EntityType<EntityJacobsLadderCircleEntity> type, Level world) {
		super(type, world);
	}

	@Override
	public void m_6075_() {
		super.m_6075_();
	}
}
