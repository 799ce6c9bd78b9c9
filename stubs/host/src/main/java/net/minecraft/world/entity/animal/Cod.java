// Stand-in for Minecraft 1.20.1's Cod (not the real class): a plain mob, registered as minecraft:cod, which the mod summons by id.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Cod extends Mob {
	public Cod(EntityType<? extends Cod> type, Level level) { super(type, level); }
}
