// Stand-in for Minecraft 1.20.1's Mob (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
	protected int f_21364_;
	private boolean noAi, persistenceRequired;
	private LivingEntity target;
	private final PathNavigation navigation = new PathNavigation();

	protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

	public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_().m_22266_(Attributes.f_22277_); }

	public PathNavigation m_21573_() { return navigation; }
	public LivingEntity m_5448_() { return target; }
	/**
	 * Stores the target directly; Forge's Mob first posts a target-change event that can cancel or
	 * replace it.
	 */
	public void m_6710_(LivingEntity target) { this.target = target; }
	public void m_21557_(boolean b) { noAi = b; }
	public boolean m_21525_() { return noAi; }
	public void m_21530_() { persistenceRequired = true; }
	public boolean m_21532_() { return persistenceRequired; }
}
