// Stand-in for Minecraft 1.20.1's Mth (not the real class): only the members this mod calls.
package net.minecraft.util;

public class Mth {
	public static float m_14031_(float f) { return (float) Math.sin(f); }
	public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
	public static int m_14107_(double d) { int i = (int) d; return d < i ? i - 1 : i; }
}
