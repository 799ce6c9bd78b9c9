// Stand-in for Minecraft 1.20.1's EntityDimensions (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class EntityDimensions {
	public final float f_20377_, f_20378_;

	public EntityDimensions(float width, float height) { f_20377_ = width; f_20378_ = height; }

	public static EntityDimensions m_20395_(float w, float h) { return new EntityDimensions(w, h); }

	public AABB m_20393_(double x, double y, double z) {
		double r = f_20377_ / 2.0;
		return new AABB(x - r, y, z - r, x + r, y + f_20378_, z + r);
	}
}
