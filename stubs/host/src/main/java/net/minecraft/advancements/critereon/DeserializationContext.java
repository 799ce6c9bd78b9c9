// Stand-in for Minecraft 1.20.1's DeserializationContext (not the real class): context for reading criteria from JSON.
package net.minecraft.advancements.critereon;

public class DeserializationContext {
}
