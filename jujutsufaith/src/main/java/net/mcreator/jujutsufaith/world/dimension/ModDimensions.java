/*
 * Holds constant resource keys that name five boss arena levels and their dimension types, all in
 * the "jujutsufaith" namespace. Each key joins a registry key with an identifier, and each arena
 * uses one path for both its level key and its type key.
 */
package net.mcreator.jujutsufaith.world.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * Has only static final fields, so other code reads these keys and never creates the class.
 */
public class ModDimensions {
  /**
   * Level keys point at dimension levels; for example, this one joins the level registry with
   * "jujutsufaith:boss_arena_sukuna".
   */
  public static final ResourceKey<Level> BOSS_ARENA_SUKUNA_KEY = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.fromNamespaceAndPath("jujutsufaith", "boss_arena_sukuna"));
  
  public static final ResourceKey<Level> BOSS_ARENA_GOJO_KEY = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.fromNamespaceAndPath("jujutsufaith", "boss_arena_gojo"));
  
  public static final ResourceKey<Level> BOSS_ARENA_JOGO_KEY = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.fromNamespaceAndPath("jujutsufaith", "boss_arena_jogo"));
  
  public static final ResourceKey<Level> BOSS_ARENA_DAGON_KEY = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.fromNamespaceAndPath("jujutsufaith", "boss_arena_dagon"));
  
  public static final ResourceKey<Level> BOSS_ARENA_MAHITO_KEY = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.fromNamespaceAndPath("jujutsufaith", "boss_arena_mahito"));
  
  /**
   * Type keys reuse the level paths but sit in the dimension type registry, so each identifier
   * appears in two registries without clashing.
   */
  public static final ResourceKey<DimensionType> BOSS_ARENA_SUKUNA_TYPE = ResourceKey.m_135785_(Registries.f_256787_, ResourceLocation.fromNamespaceAndPath("jujutsufaith", "boss_arena_sukuna"));
  
  public static final ResourceKey<DimensionType> BOSS_ARENA_GOJO_TYPE = ResourceKey.m_135785_(Registries.f_256787_, ResourceLocation.fromNamespaceAndPath("jujutsufaith", "boss_arena_gojo"));
  
  public static final ResourceKey<DimensionType> BOSS_ARENA_JOGO_TYPE = ResourceKey.m_135785_(Registries.f_256787_, ResourceLocation.fromNamespaceAndPath("jujutsufaith", "boss_arena_jogo"));
  
  public static final ResourceKey<DimensionType> BOSS_ARENA_DAGON_TYPE = ResourceKey.m_135785_(Registries.f_256787_, ResourceLocation.fromNamespaceAndPath("jujutsufaith", "boss_arena_dagon"));
  
  public static final ResourceKey<DimensionType> BOSS_ARENA_MAHITO_TYPE = ResourceKey.m_135785_(Registries.f_256787_, ResourceLocation.fromNamespaceAndPath("jujutsufaith", "boss_arena_mahito"));
}
