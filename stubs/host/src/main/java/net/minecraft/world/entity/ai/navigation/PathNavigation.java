// Stand-in for Minecraft 1.20.1's PathNavigation (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
	public void m_26573_() {}
}
