// Stand-in for Minecraft 1.20.1's Frustum (not the real class): a view box; everything inside it is visible.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    private final AABB view;

    public Frustum(AABB view) { this.view = view; }

    public boolean m_113029_(AABB box) { return view.m_82381_(box); }
}
