// Stand-in for Minecraft 1.20.1's Enemy (not the real interface): the marker of hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
