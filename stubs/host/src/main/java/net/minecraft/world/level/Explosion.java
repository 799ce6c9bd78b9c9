// Stand-in for Minecraft 1.20.1's Explosion (not the real class): only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public record Explosion(Entity source, double x, double y, double z, float radius) {
}
