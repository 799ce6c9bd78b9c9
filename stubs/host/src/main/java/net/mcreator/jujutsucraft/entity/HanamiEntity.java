// Stand-in for the host mod's HanamiEntity (not the real class): a host GeckoLib mob with the animation name field the mod's Play As sets.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class HanamiEntity extends Monster {
	public String animationprocedure = "empty";

	public HanamiEntity(EntityType<HanamiEntity> type, Level world) {
		super(type, world);
	}
}
