// Stand-in for the host mod's SukunaPerfectEntity (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class SukunaPerfectEntity extends Monster {
	public SukunaPerfectEntity(EntityType<SukunaPerfectEntity> type, Level world) {
		super(type, world);
	}
}
