// Stand-in for the host mod's EntityMalevolentShrine2Entity (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class EntityMalevolentShrine2Entity extends Monster {
	public EntityMalevolentShrine2Entity(EntityType<EntityMalevolentShrine2Entity> type, Level world) {
		super(type, world);
	}
}
