// Stand-in for the host mod's EnergyBallWhiteEntity (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class EnergyBallWhiteEntity extends Monster {
	public EnergyBallWhiteEntity(EntityType<EnergyBallWhiteEntity> type, Level world) {
		super(type, world);
	}
}
