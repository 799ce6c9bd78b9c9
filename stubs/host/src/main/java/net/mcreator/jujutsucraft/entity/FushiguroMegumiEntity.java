// Stand-in for the host mod's FushiguroMegumiEntity (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class FushiguroMegumiEntity extends Monster {
	public FushiguroMegumiEntity(EntityType<FushiguroMegumiEntity> type, Level world) {
		super(type, world);
	}
}
