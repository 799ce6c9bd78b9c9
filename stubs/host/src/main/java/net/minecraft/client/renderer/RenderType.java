// Stand-in for Minecraft 1.20.1's RenderType (not the real class): a named render state with its texture, no GL.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110473_(ResourceLocation tex) { return new RenderType("entity_translucent", tex); }
    public static RenderType m_234338_(ResourceLocation tex) { return new RenderType("entity_translucent_emissive", tex); }
    public static RenderType m_110488_(ResourceLocation tex) { return new RenderType("eyes", tex); }
    public static RenderType m_110436_(ResourceLocation tex, float u, float v) { return new RenderType("energy_swirl", tex); }
    public static RenderType m_110504_() { return new RenderType("lines", null); }
}
