// Stand-in for Minecraft 1.20.1's CriterionTrigger (not the real class): only the members this mod calls.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    ResourceLocation m_7295_();
}
