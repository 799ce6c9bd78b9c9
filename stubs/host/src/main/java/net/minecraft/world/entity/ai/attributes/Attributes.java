// Stand-in for Minecraft 1.20.1's Attributes (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
	public static final Attribute f_22276_ = of("generic.max_health", 20, 1, 1024), f_22277_ = of("generic.follow_range", 32, 0, 2048),
		f_22279_ = of("generic.movement_speed", 0.7, 0, 1024), f_22281_ = of("generic.attack_damage", 2, 0, 2048),
		f_22283_ = of("generic.attack_speed", 4, 0, 1024), f_22284_ = of("generic.armor", 0, 0, 30);

	private static Attribute of(String name, double def, double min, double max) { return new RangedAttribute("attribute.name." + name, def, min, max); }
}
