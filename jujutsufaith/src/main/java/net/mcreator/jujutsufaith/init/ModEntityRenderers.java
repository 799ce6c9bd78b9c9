/*
 * Binds a renderer factory to each entity type when Forge fires the client's renderer-registration
 * event on the mod bus. Most types come from the RegistryObjects declared in ModEntities; the last
 * two come from JujutsucraftModEntities, so that mod's classes must be loaded for this handler to
 * run. Each get() reads an entity type that was filled in during the earlier registry phase, which
 * has finished by the time this event fires. Most registrations are bracketed by a "Registering"
 * print and a check-mark print, so if one call throws, the log ends on an unmatched "Registering"
 * line naming the entry that failed.
 */
package net.mcreator.jujutsufaith.init;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsufaith.client.renderer.BeamClashRenderer;
import net.mcreator.jujutsufaith.client.renderer.BeamVisualRenderer;
import net.mcreator.jujutsufaith.client.renderer.CleaveSlashRenderer;
import net.mcreator.jujutsufaith.client.renderer.CleaveWebRenderer;
import net.mcreator.jujutsufaith.client.renderer.DismantleBarrageRenderer;
import net.mcreator.jujutsufaith.client.renderer.DivineFlameRenderer;
import net.mcreator.jujutsufaith.client.renderer.EntityDismantleRenderer;
import net.mcreator.jujutsufaith.client.renderer.GojoOrbRenderer;
import net.mcreator.jujutsufaith.client.renderer.GravityWellCoreRenderer;
import net.mcreator.jujutsufaith.client.renderer.KashimoBoltRenderer;
import net.mcreator.jujutsufaith.client.renderer.ProceduralSlashRenderer;
import net.mcreator.jujutsufaith.client.renderer.PureLoveBeamRenderer;
import net.mcreator.jujutsufaith.client.renderer.PurificationBeamRenderer;
import net.mcreator.jujutsufaith.client.renderer.ShrineRingRenderer;
import net.mcreator.jujutsufaith.client.renderer.UraumeFrostRenderer;
import net.mcreator.jujutsufaith.client.renderer.UroRipRenderer;
import net.mcreator.jujutsufaith.client.renderer.WaffleGridRenderer;
import net.mcreator.jujutsufaith.client.renderer.block.BlockPhysicsEntityRenderer;
import net.mcreator.jujutsufaith.obs.client.renderer.NaoyaAfterimageRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Dist.CLIENT limits this subscriber to the physical client, so the renderer classes it references
 * are not loaded on a dedicated server, which has no rendering classes.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModEntityRenderers {
        /**
         * Found through the class-level subscriber annotation; the method must stay static because
         * Forge registers the class itself, not an instance.
         */
        @SubscribeEvent
        public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
                // The print before and the print after each registration pair up; a missing second
                // line shows which call threw.
                System.out.println("🎨 Registering Dismantle Barrage Renderer...");
                // The constructor reference is only stored here; Forge calls it later with a
                // renderer context when it builds the entity renderers, so a renderer's
                // constructor failing shows up at that point, not in this method.
                event.registerEntityRenderer(ModEntities.DISMANTLE_BARRAGE.get(), DismantleBarrageRenderer::new);
                System.out.println("✅ Dismantle Barrage Renderer registered!");

                System.out.println("🎨 Registering Entity Dismantle Renderer...");
                event.registerEntityRenderer(ModEntities.ENTITY_DISMANTLE.get(), EntityDismantleRenderer::new);
                System.out.println("✅ Entity Dismantle Renderer registered!");

                System.out.println("🎨 Registering Block Physics Entity Renderer...");
                // Visual-only block entity; its renderer lives in the block renderer subpackage.
                event.registerEntityRenderer(ModEntities.BLOCK_PHYSICS_ENTITY.get(),
                                BlockPhysicsEntityRenderer::new);
                System.out.println("✅ Block Physics Entity Renderer registered!");

                System.out.println("🎨 Registering Naoya Afterimage Renderer...");
                // The afterimage entity and its renderer both come from the obs packages, so
                // moving one means updating this import too.
                event.registerEntityRenderer(ModEntities.NAOYA_AFTERIMAGE.get(),
                                NaoyaAfterimageRenderer::new);
                System.out.println("✅ Naoya Afterimage Renderer registered!");

                System.out.println("🎨 Registering Cleave Web Renderer...");
                // Cleave Web, like most projectiles below, is registered with a custom client
                // factory in ModEntities; the client builds the entity before this renderer draws
                // it.
                event.registerEntityRenderer(ModEntities.CLEAVE_WEB.get(),
                                CleaveWebRenderer::new);
                System.out.println("✅ Cleave Web Renderer registered!");

                // CLEAVE SLASH - Sukuna's Cleave physical slash projectile
                System.out.println("🎨 Registering Cleave Slash Renderer...");
                // Each get() here would throw if the matching ModEntities entry had not been
                // registered on the mod bus first.
                event.registerEntityRenderer(ModEntities.CLEAVE_SLASH.get(),
                                CleaveSlashRenderer::new);
                System.out.println("✅ Cleave Slash Renderer registered!");

                System.out.println("🎨 Registering Waffle Grid Renderer...");
                event.registerEntityRenderer(ModEntities.WAFFLE_GRID.get(),
                                WaffleGridRenderer::new);
                System.out.println("✅ Waffle Grid Renderer registered!");

                System.out.println("🎨 Registering Divine Flame Renderer...");
                event.registerEntityRenderer(ModEntities.DIVINE_FLAME.get(),
                                DivineFlameRenderer::new);
                System.out.println("✅ Divine Flame Renderer registered!");

                // GOJO ORB - Focuses Void projectile
                System.out.println("🎨 Registering Gojo Orb Renderer...");
                // Gojo Orb has a tracking range of 96 in ModEntities, so clients beyond that
                // distance never receive the entity and this renderer never runs for it.
                event.registerEntityRenderer(ModEntities.GOJO_ORB.get(),
                                GojoOrbRenderer::new);
                System.out.println("✅ Gojo Orb Renderer registered!");

                // BEAM VISUAL - Gojo Beam/Arrow visual rendering
                System.out.println("🎨 Registering Beam Visual Renderer...");
                event.registerEntityRenderer(ModEntities.BEAM_VISUAL.get(),
                                BeamVisualRenderer::new);
                System.out.println("✅ Beam Visual Renderer registered!");

                // BEAM CLASH - Yuta's Domain Amplification visual
                System.out.println("🎨 Registering Beam Clash Renderer...");
                event.registerEntityRenderer(ModEntities.BEAM_CLASH.get(),
                                BeamClashRenderer::new);
                System.out.println("✅ Beam Clash Renderer registered!");

                // URO RIP
                event.registerEntityRenderer(ModEntities.URO_RIP.get(),
                                UroRipRenderer::new);

                // SHRINE RING - Jura Sukuna's Limitless Thread Projectile
                System.out.println("🎨 Registering Shrine Ring Renderer...");
                event.registerEntityRenderer(ModEntities.SHRINE_RING.get(),
                                ShrineRingRenderer::new);
                System.out.println("✅ Shrine Ring Renderer registered!");

                // KASHIMO BOLT - Lightning Bolt Falling from Sky
                System.out.println("🎨 Registering Kashimo Bolt Renderer...");
                event.registerEntityRenderer(ModEntities.KASHIMO_BOLT.get(),
                                KashimoBoltRenderer::new);
                System.out.println("✅ Kashimo Bolt Renderer registered!");

                // URAUME FROST - Doma's Hail Icebolt Projectile
                System.out.println("🎨 Registering Uraume Frost Renderer...");
                event.registerEntityRenderer(ModEntities.URAUME_FROST.get(),
                                UraumeFrostRenderer::new);
                System.out.println("✅ Uraume Frost Renderer registered!");

                System.out.println("🎨 Registering Gravity Well Core Renderer...");
                // Gravity Well Core is registered here as well as getting attributes in
                // ModEntities; the two happen in separate events.
                event.registerEntityRenderer(ModEntities.GRAVITY_WELL_CORE.get(),
                                GravityWellCoreRenderer::new);
                System.out.println("✅ Gravity Well Core Renderer registered!");

                System.out.println("🎨 Registering Purification Beam Renderer...");
                event.registerEntityRenderer(ModEntities.PURIFICATION_BEAM.get(),
                                PurificationBeamRenderer::new);
                System.out.println("✅ Purification Beam Renderer registered!");

                System.out.println("🎨 Registering Procedural Slash Renderer...");
                // PROJECTILE_SLASH belongs to another mod's entity registry; this line binds a
                // renderer from this mod to that type.
                event.registerEntityRenderer(
                                JujutsucraftModEntities.PROJECTILE_SLASH.get(),
                                ProceduralSlashRenderer::new);
                System.out.println("✅ Procedural Slash Renderer registered!");

                System.out.println("🎨 Registering Pure Love Beam Renderer...");
                // Like the slash above, PURE_LOVE_CANNON is another mod's entity type given a
                // renderer from this mod.
                event.registerEntityRenderer(
                                JujutsucraftModEntities.PURE_LOVE_CANNON.get(),
                                PureLoveBeamRenderer::new);
                System.out.println("✅ Pure Love Beam Renderer registered!");
        }
}
