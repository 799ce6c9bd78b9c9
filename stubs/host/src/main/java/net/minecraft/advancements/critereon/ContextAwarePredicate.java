// Stand-in for Minecraft 1.20.1's ContextAwarePredicate (not the real class): the player condition of a criterion.
package net.minecraft.advancements.critereon;

public class ContextAwarePredicate {
}
