// Stand-in for the host mod's EntityMalevolentShrineEntity (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class EntityMalevolentShrineEntity extends Monster {
	public EntityMalevolentShrineEntity(EntityType<EntityMalevolentShrineEntity> type, Level world) {
		super(type, world);
	}
}
