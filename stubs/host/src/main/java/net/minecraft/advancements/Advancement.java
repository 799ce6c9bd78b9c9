// Stand-in for Minecraft 1.20.1's Advancement (not the real class): an id and its criteria requirements.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final String[][] requirements;
    public Advancement(ResourceLocation id, String[][] requirements) { this.id = id; this.requirements = requirements; }
    public String[][] m_138329_() { return requirements; }
    public String toString() { return "Advancement[" + id + "]"; }
}
