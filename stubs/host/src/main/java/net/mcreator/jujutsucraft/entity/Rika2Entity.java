// Stand-in for the host mod's Rika2Entity (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Rika2Entity extends Monster {
	public Rika2Entity(EntityType<Rika2Entity> type, Level world) {
		super(type, world);
	}
}
