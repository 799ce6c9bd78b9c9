// Stand-in for Minecraft 1.20.1's DamageType (not the real class): only the members this mod calls.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
