// Stand-in for the host mod's EntityCrackEntity (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class EntityCrackEntity extends Monster {
	public String animationprocedure = "empty";

	public EntityCrackEntity(EntityType<EntityCrackEntity> type, Level world) {
		super(type, world);
	}

	public void setAnimation(String animation) {
		this.animationprocedure = animation;
	}
}
