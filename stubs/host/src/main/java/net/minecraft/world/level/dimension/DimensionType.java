// Stand-in for Minecraft 1.20.1's DimensionType (not the real class): only the members this mod calls.
package net.minecraft.world.level.dimension;

public class DimensionType {
}
