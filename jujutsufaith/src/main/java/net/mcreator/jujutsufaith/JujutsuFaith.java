/*
 * Bootstraps the mod when Forge constructs it: the constructor attaches the deferred registries
 * and setup listeners to the mod event bus, and the gameplay handlers to the global Forge bus, so
 * all of them are in place before those events fire. Common setup later runs on the main thread:
 * it loads config, probes two optional mods by id and caches one of their effects in static
 * fields, then registers network packets and the advancement trigger. Capability interfaces are
 * registered during RegisterCapabilitiesEvent. On player clone, the three capabilities are copied
 * through an NBT round-trip so their state survives respawn.
 */
package net.mcreator.jujutsufaith;

import net.mcreator.jujutsufaith.advancements.RCTAdvancementTrigger;
import net.mcreator.jujutsufaith.capability.CESkillTreeCapability;
import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.mcreator.jujutsufaith.capability.RCTMasteryCapability;
import net.mcreator.jujutsufaith.config.ModConfig;
import net.mcreator.jujutsufaith.events.RCTAdvancementHandler;
import net.mcreator.jujutsufaith.events.RCTXPHandler;
import net.mcreator.jujutsufaith.events.SukunaGradeSkillHandler;
import net.mcreator.jujutsufaith.init.ModEffects;
import net.mcreator.jujutsufaith.init.ModEntities;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.mcreator.jujutsufaith.init.ModItems;
import net.mcreator.jujutsufaith.init.ModParticles;
import net.mcreator.jujutsufaith.init.ModSounds;
import net.mcreator.jujutsufaith.init.ModTabs;
import net.mcreator.jujutsufaith.network.PacketHandler;
import net.mcreator.jujutsufaith.world.boss.BossArenaHandler;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("jujutsufaith")
@Mod.EventBusSubscriber(modid = JujutsuFaith.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class JujutsuFaith {
   public static final String MODID = "jujutsufaith";
   public static final Logger LOGGER = LogManager.getLogger(MODID);
   public static int CLIENT_CRACK_TEXTURE_TYPE = 0;
   
   // Mine Piece / Pehkui integration flags and effect reference
   public static boolean MINE_PIECE_LOADED = false;
   /**
    * Both flags stay false, and the effect below stays null, until commonSetup assigns them, so
    * code that reads them during registration sees the not-loaded state.
    */
   public static boolean PEHKUI_LOADED = false;
   /**
    * Null when the optional mod is absent or does not register the effect, so every user must
    * null-check before applying it.
    */
   public static MobEffect ARMAMENT_HAKI_EFFECT = null;

   public JujutsuFaith() {
      LOGGER.info("========================================");
      LOGGER.info("   Sukuna Enhanced Mod Starting...");
      LOGGER.info("========================================");
      
      // Registries and lifecycle events travel on the mod bus; gameplay events such as player
      // clone travel on the global Forge bus.
      IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
      IEventBus forgeBus = MinecraftForge.EVENT_BUS;

      // Register all deferred registers
      ModEntities.REGISTRY.register(bus);
      // A deferred register only queues its entries and fills them when the registry events fire
      // on the mod bus, which is why it must be attached here during construction.
      ModSounds.REGISTRY.register(bus);
      ModItems.REGISTRY.register(bus);
      ModTabs.REGISTRY.register(bus);

      ModEffects.MOB_EFFECTS.register(bus);      // Status effects
      ModParticles.PARTICLE_TYPES.register(bus); // Particle types

      // Register lifecycle event listeners
      bus.addListener(this::registerCapabilities);
      // addListener takes the event type from each method reference's parameter, so these three go
      // to their matching lifecycle events.
      bus.addListener(this::commonSetup);
      bus.addListener(this::clientSetup);
      bus.addListener(ModGameRules::init);

      // Register Forge event handlers
      forgeBus.register(RCTAdvancementHandler.class);      // RCT advancements
      // Registering a Class subscribes only that class's static @SubscribeEvent methods.
      forgeBus.register(RCTXPHandler.class);               // XP gain system
      forgeBus.register(BossArenaHandler.class);           // Boss Trial system
      forgeBus.register(SukunaGradeSkillHandler.class);    // Sukuna Grade skill system
      // Clone fires with both the old and the new player object, which is the only point where
      // data can pass between them.
      forgeBus.addListener(JujutsuFaith::copyCapabilities); // Capabilities kept on respawn

      LOGGER.info("✓ All handlers registered successfully");
   }

   private void commonSetup(FMLCommonSetupEvent event) {
      // enqueueWork defers the body out of the parallel setup dispatch onto the main thread, so
      // the static fields and registry lookups below run there.
      event.enqueueWork(() -> {
         LOGGER.info("Starting common setup...");
         ModConfig.loadConfig();
         
         // Check whether Mine Piece and Pehkui are installed
         MINE_PIECE_LOADED = ModList.get().isLoaded("minepiece");
         PEHKUI_LOADED = ModList.get().isLoaded("pehkui");
         if (MINE_PIECE_LOADED) {
            // Get the Armament Haki effect from Mine Piece mod
            ARMAMENT_HAKI_EFFECT = ForgeRegistries.MOB_EFFECTS.getValue(
               ResourceLocation.fromNamespaceAndPath("minepiece", "armament_haki")
            );
            
            if (ARMAMENT_HAKI_EFFECT != null) {
               LOGGER.info("✓ Mine Piece detected! Armament Haki loaded for adaptation.");
            } else {
               LOGGER.warn("⚠ Mine Piece loaded but Armament Haki effect not found.");
            }
         }
         
         if (PEHKUI_LOADED) {
            LOGGER.info("✓ Pehkui detected! Enhanced size scaling enabled.");
         } else {
            LOGGER.info("⚠ Pehkui not found. Using fallback size system.");
         }
         
         // Register networking
         PacketHandler.register();
         LOGGER.info("✓ Network packets registered");
         
         // Register RCT advancement trigger
         CriteriaTriggers.m_10595_(RCTAdvancementTrigger.INSTANCE);
         LOGGER.info("✓ RCT advancement trigger registered");
         
         // Log registered items for debugging
         LOGGER.info("Registered Items:");
         ModItems.REGISTRY.getEntries().forEach(item -> 
            LOGGER.info("  - {}: {}", item.getId(), item.get())
         );
         
         // Log registered tabs for debugging
         LOGGER.info("Registered Creative Tabs:");
         ModTabs.REGISTRY.getEntries().forEach(tab -> 
            LOGGER.info("  - {}: {}", tab.getId(), tab.get())
         );
         
         LOGGER.info("========================================");
         LOGGER.info("   Mahoraga Adaptation System Status:");
         LOGGER.info("   - Universal Adaptation: ENABLED");
         LOGGER.info("   - Infinity Tracking: FIXED");
         // Reads PEHKUI_LOADED assigned earlier in this same block, so this status line must stay
         // after that check.
         LOGGER.info("   - Size Scaling: " + (PEHKUI_LOADED ? "ENHANCED (Pehkui)" : "FALLBACK"));
         LOGGER.info("   - Max Size: 9.0x (NPCs) / 6.3x (Players)");
         LOGGER.info("========================================");
         
         LOGGER.info("✓ Common setup complete");
      });
   }

   private void clientSetup(FMLClientSetupEvent event) {
      event.enqueueWork(() -> {
         LOGGER.info("✓ Client setup complete for {}", MODID);
      });
   }

   /**
    * A respawned player is a new object: Forge hands the old one's capabilities only to
    * PlayerEvent.Clone, revived for the copy.
    */
   private static void copyCapabilities(PlayerEvent.Clone event) {
      // Without reviving, getCapability on the dead player yields empty and ifPresent would copy
      // nothing.
      event.getOriginal().reviveCaps();
      copyCapability(event, RCTMasteryCapability.INSTANCE);
      copyCapability(event, DomainControlCapability.INSTANCE);
      copyCapability(event, CESkillTreeCapability.INSTANCE);
      // Invalidates the original's capabilities again once copying is done, returning them to the
      // state they had before reviveCaps.
      event.getOriginal().invalidateCaps();
   }

   /**
    * Serializes the original player's instance to a CompoundTag and feeds it to the clone's
    * deserializeNBT; if either side lacks the capability, nothing happens. The INBTSerializable
    * bound guarantees both calls exist. For example, a domain radius of 40 is written by the old
    * player and read back through the new player's clamping setter as 40.
    */
   private static <T extends INBTSerializable<CompoundTag>> void copyCapability(PlayerEvent.Clone event, Capability<T> capability) {
      event.getOriginal().getCapability(capability).ifPresent(original -> event.getEntity().getCapability(capability)
            .ifPresent(clone -> clone.deserializeNBT(original.serializeNBT())));
   }

   /**
    * The interfaces must be registered before the capability tokens in their classes resolve to
    * usable instances. Rethrowing aborts mod loading instead of running on with unusable
    * capabilities.
    */
   private void registerCapabilities(RegisterCapabilitiesEvent event) {
      try {
         // Register RCT Mastery capability
         event.register(RCTMasteryCapability.IRCTMastery.class);
         LOGGER.info("✓ RCTMastery capability registered successfully");
         
         // Register Domain Control capability
         event.register(DomainControlCapability.IDomainControl.class);
         LOGGER.info("✓ DomainControl capability registered successfully");

         // Runs after the two registrations above; any exception stops the rest, and the catch
         // turns it into a load failure.
         event.register(CESkillTreeCapability.ICESkillTree.class);
      } catch (Exception e) {
         LOGGER.error("!!! FAILED to register capabilities !!!", e);
         // Re-throw to signal that the mod is in a bad state
         throw new RuntimeException("Critical failure: Could not register capabilities", e);
      }
   }

   // Helper method for resource locations
   public static ResourceLocation rl(String path) {
      // For example, rl("domain_control") gives the id jujutsufaith:domain_control.
      return ResourceLocation.fromNamespaceAndPath(MODID, path);
   }
}
