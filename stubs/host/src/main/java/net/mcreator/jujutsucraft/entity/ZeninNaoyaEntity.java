// Stand-in for the host mod's ZeninNaoyaEntity (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class ZeninNaoyaEntity extends Monster {
	public ZeninNaoyaEntity(EntityType<ZeninNaoyaEntity> type, Level world) {
		super(type, world);
	}
}
