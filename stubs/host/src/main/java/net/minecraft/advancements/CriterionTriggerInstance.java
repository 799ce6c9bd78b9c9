// Stand-in for Minecraft 1.20.1's CriterionTriggerInstance (not the real class): one configured use of a trigger.
package net.minecraft.advancements;

public interface CriterionTriggerInstance {
}
