package net.mcreator.jujutsufaith.init;

import net.mcreator.jujutsufaith.entity.BeamClashEntity;
import net.mcreator.jujutsufaith.entity.BeamVisualEntity;
import net.mcreator.jujutsufaith.entity.BlockPhysicsEntity;
import net.mcreator.jujutsufaith.entity.CleaveSlashEntity;
import net.mcreator.jujutsufaith.entity.CleaveWebEntity;
import net.mcreator.jujutsufaith.entity.DismantleBarrageEntity;
import net.mcreator.jujutsufaith.entity.DivineFlameEntity;
import net.mcreator.jujutsufaith.entity.EntityDismantleEntity;
import net.mcreator.jujutsufaith.entity.GojoOrbEntity;
import net.mcreator.jujutsufaith.entity.GravityWellCoreEntity;
import net.mcreator.jujutsufaith.entity.KashimoBoltEntity;
import net.mcreator.jujutsufaith.entity.LightOrbEntity;
import net.mcreator.jujutsufaith.entity.PurificationBeamEntity;
import net.mcreator.jujutsufaith.entity.ShrineRingEntity;
import net.mcreator.jujutsufaith.entity.UraumeFrostEntity;
import net.mcreator.jujutsufaith.entity.UroRipEntity;
import net.mcreator.jujutsufaith.entity.WaffleGridEntity;
import net.mcreator.jujutsufaith.obs.entity.NaoyaAfterimageEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registered on the mod bus because EntityAttributeCreationEvent is posted there, and
 * registerAttributes has to receive it. The static fields below only hold suppliers: no EntityType
 * is built until the registry event that REGISTRY is attached to in register(). Each builder chain
 * ends with the same string as its registry name.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntities {
        // Define a DeferredRegister for entity types
        public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES,
                        "jujutsufaith");

        // Register the Gravity Well Core entity
        // trackingRange=64, updateInterval=1 (sync every tick)
        public static final RegistryObject<EntityType<GravityWellCoreEntity>> GRAVITY_WELL_CORE = REGISTRY.register(
                        "gravity_well_core",
                        () -> EntityType.Builder
                                        .<GravityWellCoreEntity>m_20704_(GravityWellCoreEntity::new, MobCategory.MISC)
                                        .m_20699_(1.0f, 1.0f)
                                        .m_20702_(64)
                                        .m_20717_(1) // Sync every tick for smooth movement
                                        .setShouldReceiveVelocityUpdates(true) // Enable velocity sync
                                        .m_20712_("gravity_well_core"));

        // Register the Purification Beam entity (for Naoya)
        // trackingRange=128, updateInterval=3
        public static final RegistryObject<EntityType<PurificationBeamEntity>> PURIFICATION_BEAM = REGISTRY.register(
                        "purification_beam",
                        () -> EntityType.Builder
                                        .<PurificationBeamEntity>m_20704_(PurificationBeamEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(128)
                                        .m_20717_(3) // Update every 3 ticks
                                        .m_20712_("purification_beam"));

        // Register the Entity Dismantle projectile (for Naoya's arm attack)
        public static final RegistryObject<EntityType<EntityDismantleEntity>> ENTITY_DISMANTLE = REGISTRY.register(
                        "entity_dismantle",
                        () -> EntityType.Builder.<EntityDismantleEntity>m_20704_(EntityDismantleEntity::new,
                                        MobCategory.MONSTER)
                                        .m_20699_(0.6f, 0.6f) // Slightly larger hitbox for easier hits
                                        .m_20702_(64)
                                        .m_20717_(3) // Faster visual updates for multiplayer sync
                                        .setShouldReceiveVelocityUpdates(true) // Ensure velocity sync
                                        .setCustomClientFactory(EntityDismantleEntity::new) // Custom client spawn
                                        .m_20712_("entity_dismantle"));

        /**
         * Tracking range 64 and update interval 3 are set with Forge's named setters here, where
         * the other types use the chained calls. This type is built as MONSTER. Because it gets an
         * attribute set in registerAttributes, DismantleBarrageEntity has to stay a living entity.
         * A living entity type left out of that method would have no attributes at all.
         */
        public static final RegistryObject<EntityType<DismantleBarrageEntity>> DISMANTLE_BARRAGE = REGISTRY.register(
                        "dismantle_barrage",
                        () -> EntityType.Builder
                                        .<DismantleBarrageEntity>m_20704_(DismantleBarrageEntity::new, MobCategory.MONSTER)
                                        .setShouldReceiveVelocityUpdates(true) // Enable velocity sync
                                        .setTrackingRange(64)
                                        .setUpdateInterval(3) // Faster visual updates for multiplayer sync
                                        .setCustomClientFactory(DismantleBarrageEntity::new) // Custom client spawn
                                        .m_20699_(0.6f, 0.6f) // Slightly larger hitbox for reliable hits
                                        .m_20712_("dismantle_barrage"));
        // LIGHT ORB ENTITY - Build-up Projectile
        // trackingRange=4, updateInterval=10
        public static final RegistryObject<EntityType<LightOrbEntity>> LIGHT_ORB = REGISTRY.register("light_orb.json",
                        () -> EntityType.Builder
                                        .<LightOrbEntity>m_20704_(LightOrbEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(4)
                                        .m_20717_(10) // Update every 10 ticks
                                        .setShouldReceiveVelocityUpdates(true) // Enable velocity sync
                                        .m_20712_("light_orb.json"));

        // BLOCK PHYSICS ENTITY - Visual block manipulation for Kashimo's skills
        public static final RegistryObject<EntityType<BlockPhysicsEntity>> BLOCK_PHYSICS_ENTITY = REGISTRY.register(
                        "block_physics_entity",
                        () -> EntityType.Builder.<BlockPhysicsEntity>m_20704_(BlockPhysicsEntity::new, MobCategory.MISC)
                                        .m_20699_(1.0f, 1.0f)
                                        .m_20702_(64)
                                        .m_20717_(2) // Sync every 2 ticks
                                        .m_20719_()
                                        .m_20712_("block_physics_entity"));

        // NAOYA AFTERIMAGE ENTITY - The Star Plasma Vessel's trailing after-image
        public static final RegistryObject<EntityType<NaoyaAfterimageEntity>> NAOYA_AFTERIMAGE = REGISTRY.register(
                        "naoya_afterimage",
                        () -> EntityType.Builder.<NaoyaAfterimageEntity>m_20704_(NaoyaAfterimageEntity::new,
                                        MobCategory.MISC)
                                        .m_20699_(0.6f, 1.8f) // Player-like hitbox
                                        .m_20702_(32)
                                        .m_20717_(1) // Sync every tick for smooth trailing
                                        .m_20698_()
                                        .m_20719_()
                                        .m_20712_("naoya_afterimage"));

        // SUKUNA CLEAVE WEB ENTITY - Furnishing Disaster Cleave barrier projectile
        public static final RegistryObject<EntityType<CleaveWebEntity>> CLEAVE_WEB = REGISTRY.register("cleave_web",
                        () -> EntityType.Builder.<CleaveWebEntity>m_20704_(CleaveWebEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f) // Small projectile
                                        .m_20702_(64)
                                        .m_20717_(1) // Fast updates for smooth movement
                                        .setShouldReceiveVelocityUpdates(false) // No bounce/physics
                                        .setCustomClientFactory(CleaveWebEntity::new)
                                        .m_20712_("cleave_web"));

        // GOJO ORB ENTITY - Focuses Void projectile
        public static final RegistryObject<EntityType<GojoOrbEntity>> GOJO_ORB = REGISTRY.register("gojo_orb",
                        () -> EntityType.Builder.<GojoOrbEntity>m_20704_(GojoOrbEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(96)
                                        .m_20717_(1)
                                        .setShouldReceiveVelocityUpdates(false) // No physics/bounce
                                        .setCustomClientFactory(GojoOrbEntity::new)
                                        .m_20712_("gojo_orb"));

        // BEAM VISUAL ENTITY - Gojo Beam/Arrow visual rendering
        // trackingRange=128, updateInterval=1
        public static final RegistryObject<EntityType<BeamVisualEntity>> BEAM_VISUAL = REGISTRY.register("beam_visual",
                        () -> EntityType.Builder.<BeamVisualEntity>m_20704_(BeamVisualEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f) // Minimal collision
                                        .m_20702_(128)
                                        .m_20717_(1) // Every tick sync
                                        .setShouldReceiveVelocityUpdates(false) // No physics/bounce
                                        .setCustomClientFactory(BeamVisualEntity::new)
                                        .m_20712_("beam_visual"));

        // DIVINE FLAME ENTITY - Rika Orimoto's Malevolent Shrine Flames
        public static final RegistryObject<EntityType<DivineFlameEntity>> DIVINE_FLAME = REGISTRY.register(
                        "divine_flame",
                        () -> EntityType.Builder.<DivineFlameEntity>m_20704_(DivineFlameEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(128)
                                        .m_20717_(1) // Sync every tick for smooth projectile
                                        .setShouldReceiveVelocityUpdates(false) // No physics
                                        .setCustomClientFactory(DivineFlameEntity::new)
                                        .m_20712_("divine_flame"));

        // WAFFLE GRID ENTITY - Todo Aoi's Idle Transfiguration (Waffle Mode)
        public static final RegistryObject<EntityType<WaffleGridEntity>> WAFFLE_GRID = REGISTRY.register("waffle_grid",
                        () -> EntityType.Builder.<WaffleGridEntity>m_20704_(WaffleGridEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(128)
                                        .m_20717_(1) // Sync every tick
                                        .setShouldReceiveVelocityUpdates(false) // Server-driven Teleport Only
                                        .setCustomClientFactory(WaffleGridEntity::new)
                                        .m_20712_("waffle_grid"));

        // CLEAVE SLASH ENTITY - Sukuna's Cleave physical slash projectile
        public static final RegistryObject<EntityType<CleaveSlashEntity>> CLEAVE_SLASH = REGISTRY.register(
                        "cleave_slash",
                        () -> EntityType.Builder.<CleaveSlashEntity>m_20704_(CleaveSlashEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(64)
                                        .m_20717_(1) // Sync every tick for fast movement
                                        .setShouldReceiveVelocityUpdates(false) // Server-driven movement only
                                        .setCustomClientFactory(CleaveSlashEntity::new)
                                        .m_20712_("cleave_slash"));

        /**
         * Server-driven like the other slash and beam types. Velocity updates are off, so clients
         * follow only the position syncs, which are sent every tick here. Its renderer is
         * registered in ModEntityRenderers with no log lines around it.
         */
        public static final RegistryObject<EntityType<UroRipEntity>> URO_RIP = REGISTRY.register("uro_rip",
                        () -> EntityType.Builder.<UroRipEntity>m_20704_(UroRipEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(96)
                                        .m_20717_(1) // Sync every tick for visual rendering
                                        .setShouldReceiveVelocityUpdates(false) // Server-driven movement only
                                        .setCustomClientFactory(UroRipEntity::new)
                                        .m_20712_("uro_rip"));

        // BEAM CLASH ENTITY - Yuta's Domain Amplification vs Hollow Purple
        public static final RegistryObject<EntityType<BeamClashEntity>> BEAM_CLASH = REGISTRY.register("beam_clash",
                        () -> EntityType.Builder.<BeamClashEntity>m_20704_(BeamClashEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(128) // Same as beams
                                        .m_20717_(1) // Sync every tick for visual rendering
                                        .setShouldReceiveVelocityUpdates(false) // Server-driven
                                        .setCustomClientFactory(BeamClashEntity::new)
                                        .m_20712_("beam_clash"));

        // SHRINE RING ENTITY - Jura Sukuna's Limitless Thread Projectile
        public static final RegistryObject<EntityType<ShrineRingEntity>> SHRINE_RING = REGISTRY.register("shrine_ring",
                        () -> EntityType.Builder.<ShrineRingEntity>m_20704_(ShrineRingEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(128)
                                        .m_20717_(1) // Sync every tick
                                        .setShouldReceiveVelocityUpdates(false) // Server-driven movement
                                        .setCustomClientFactory(ShrineRingEntity::new)
                                        .m_20712_("shrine_ring"));

        // KASHIMO BOLT ENTITY - Lightning Bolt Falling from Sky
        public static final RegistryObject<EntityType<KashimoBoltEntity>> KASHIMO_BOLT = REGISTRY.register(
                        "kashimo_bolt",
                        () -> EntityType.Builder.<KashimoBoltEntity>m_20704_(KashimoBoltEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(128) // Large tracking range for visibility
                                        .m_20717_(1) // Sync every tick for smooth lightning animation
                                        .setShouldReceiveVelocityUpdates(false) // Server-driven movement only
                                        .setCustomClientFactory(KashimoBoltEntity::new)
                                        .m_20712_("kashimo_bolt"));

        // URAUME FROST ENTITY - Doma's Hail Icebolt Projectile
        public static final RegistryObject<EntityType<UraumeFrostEntity>> URAUME_FROST = REGISTRY.register(
                        "uraume_frost",
                        () -> EntityType.Builder.<UraumeFrostEntity>m_20704_(UraumeFrostEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f) // Medium size projectile
                                        .m_20702_(128) // Same as beams
                                        .m_20717_(1) // Sync every tick for smooth flying animation
                                        .setShouldReceiveVelocityUpdates(false) // Server-driven movement only
                                        .setCustomClientFactory(UraumeFrostEntity::new)
                                        .m_20712_("uraume_frost"));

        /**
         * Call this once, with the mod event bus, during mod construction. Until the entity-type
         * registry event has run, get() on every RegistryObject here throws.
         */
        public static void register(IEventBus eventBus) {
                REGISTRY.register(eventBus);
                // These lines print when the register is attached, before any type is built. They
                // show only that the call returned, not that the types exist, and they name just
                // three of the entries.
                System.out.println("✅ Gravity Well Core Entity registered!");
                System.out.println("✅ Dismantle Barrage Entity registered!");
                System.out.println("✅ Light Orb Entity registered!");
        }

        // Register attributes for living entities (no attributes needed for
        // projectiles)
        @SubscribeEvent
        public static void registerAttributes(EntityAttributeCreationEvent event) {
                // get() resolves here because attribute creation is posted after the entity-type
                // registry is filled. Every type put here must be built from a LivingEntity
                // subclass. Types with no put, such as the projectile and visual ones, must not be
                // living, because nothing else in this class supplies their attributes.
                event.put(GRAVITY_WELL_CORE.get(), GravityWellCoreEntity.createAttributes().m_22265_());
                System.out.println("✅ Gravity Well Core attributes registered!");

                event.put(PURIFICATION_BEAM.get(), PurificationBeamEntity.createAttributes().m_22265_());
                System.out.println("✅ Purification Beam attributes registered!");

                // Built as MONSTER, like DISMANTLE_BARRAGE. The attribute values come from
                // EntityDismantleEntity.createAttributes, so stat changes belong there, not here.
                event.put(ENTITY_DISMANTLE.get(), EntityDismantleEntity.createAttributes().m_22265_());
                System.out.println("✅ Entity Dismantle attributes registered!");

                // Same pattern: the set comes from the entity class itself, and this line only
                // finishes the builder and puts it for this type.
                event.put(DISMANTLE_BARRAGE.get(), DismantleBarrageEntity.createAttributes().m_22265_());
                System.out.println("✅ Dismantle Barrage attributes registered!");

                // Note: Light Orb is a projectile entity, no need for attributes
                System.out.println("✅ Light Orb entity registered (no attributes needed for projectile)");

                // Note: Block Physics Entity is a visual-only entity, no attributes needed
                System.out.println("✅ Block Physics Entity registered (no attributes needed)");

                // Note: Naoya Afterimage is a player-like visual entity
                event.put(NAOYA_AFTERIMAGE.get(),
                                LivingEntity.m_21183_()
                                                .m_22268_(Attributes.f_22276_,
                                                                20.0)
                                                .m_22268_(Attributes.f_22279_,
                                                                0.0)
                                                .m_22265_());
                // The afterimage set above is built inline from the base living-entity set, with
                // two attributes overridden to 20.0 and 0.0. NaoyaAfterimageEntity has no
                // createAttributes of its own, so those values are changed above.
                System.out.println("✅ Naoya Afterimage attributes registered!");
        }
}
