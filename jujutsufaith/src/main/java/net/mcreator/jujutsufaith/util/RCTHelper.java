package net.mcreator.jujutsufaith.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public class RCTHelper {
  // True while the player has the "jackpot" effect from the jujutsucraft mod
  public static boolean hasInfiniteOutput(Player player) {
    // A missing "jackpot" entry gives a null lookup, so the method returns false instead of
    // throwing.
    MobEffect jackpot = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.fromNamespaceAndPath("jujutsucraft", "jackpot"));
    if (jackpot != null && player.m_21023_(jackpot))
      return true; 
    return false;
  }
}
