// Stand-in for the host mod's IceSpear2Entity (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class IceSpear2Entity extends Monster {
	public IceSpear2Entity(EntityType<IceSpear2Entity> type, Level world) {
		super(type, world);
	}
}
