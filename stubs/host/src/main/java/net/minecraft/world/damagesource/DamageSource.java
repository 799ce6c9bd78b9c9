// Stand-in for Minecraft 1.20.1's DamageSource (not the real class): only the members this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
	private final ResourceKey<DamageType> key;
	private final Entity direct, causing;

	/**
	 * Keeps only the type's key, dropping the DamageType and its exhaustion.
	 */
	public DamageSource(Holder<DamageType> type) { this(type.m_203543_().orElse(null), null, null); }

	DamageSource(ResourceKey<DamageType> key, Entity direct, Entity causing) { this.key = key; this.direct = direct; this.causing = causing; }

	public boolean m_276093_(ResourceKey<DamageType> k) { return k.equals(key); }
	public Entity m_7640_() { return direct; }
	public Entity m_7639_() { return causing; }
	public String toString() { return "DamageSource(" + key + ")"; }
}
