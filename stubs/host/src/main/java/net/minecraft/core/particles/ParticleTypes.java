// Stand-in for Minecraft 1.20.1's ParticleTypes (not the real class): only the members this mod calls.
package net.minecraft.core.particles;

public class ParticleTypes {
	public static final SimpleParticleType f_123744_ = reg("flame");
	public static final SimpleParticleType f_123745_ = reg("soul_fire_flame");
	public static final SimpleParticleType f_123746_ = reg("soul");
	public static final SimpleParticleType f_123747_ = reg("flash");
	public static final SimpleParticleType f_123748_ = reg("happy_villager");
	public static final SimpleParticleType f_123754_ = reg("item_snowball");
	public static final SimpleParticleType f_123755_ = reg("large_smoke");
	public static final SimpleParticleType f_123759_ = reg("poof");
	public static final SimpleParticleType f_123760_ = reg("portal");
	public static final SimpleParticleType f_123766_ = reg("sweep_attack");
	public static final SimpleParticleType f_123777_ = reg("campfire_signal_smoke");
	public static final SimpleParticleType f_123778_ = reg("dripping_honey");
	public static final SimpleParticleType f_123790_ = reg("reverse_portal");
	public static final SimpleParticleType f_123796_ = reg("cloud");
	public static final SimpleParticleType f_123797_ = reg("crit");
	public static final SimpleParticleType f_123808_ = reg("enchanted_hit");
	public static final SimpleParticleType f_123809_ = reg("enchant");
	public static final SimpleParticleType f_123810_ = reg("end_rod");
	public static final SimpleParticleType f_123812_ = reg("explosion_emitter");
	public static final SimpleParticleType f_123813_ = reg("explosion");
	public static final SimpleParticleType f_123815_ = reg("firework");
	public static final SimpleParticleType f_175821_ = reg("snowflake");
	public static final SimpleParticleType f_175830_ = reg("electric_spark");

	/**
	 * Only builds the type and keeps its id for toString, while Minecraft's ParticleTypes also
	 * registers each type in the particle type registry.
	 */
	private static SimpleParticleType reg(String path) {
		SimpleParticleType t = new SimpleParticleType(false);
		t.name = "minecraft:" + path;
		return t;
	}
}
