// Stand-in for the host mod's JujutsucraftMod (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft;

import net.mcreator.jujutsucraft.client.renderer.HanamiRenderer;
import net.mcreator.jujutsucraft.client.renderer.ProjectileSlashRenderer;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModBlocks;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.init.JujutsucraftModSounds;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.WhenRespawnProcedure;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("jujutsucraft")
public class JujutsucraftMod {
	public JujutsucraftMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		JujutsucraftModAttributes.REGISTRY.register(bus);
		JujutsucraftModBlocks.REGISTRY.register(bus);
		JujutsucraftModEntities.REGISTRY.register(bus);
		JujutsucraftModItems.REGISTRY.register(bus);
		JujutsucraftModMobEffects.REGISTRY.register(bus);
		JujutsucraftModParticleTypes.REGISTRY.register(bus);
		JujutsucraftModSounds.REGISTRY.register(bus);
		bus.addListener(JujutsucraftModEntities::registerAttributes);
		// the host's own renderer, which the add-on's registration (loaded after) replaces
		bus.addListener((EntityRenderersEvent.RegisterRenderers event) -> event.registerEntityRenderer(JujutsucraftModEntities.PROJECTILE_SLASH.get(), ProjectileSlashRenderer::new));
		bus.addListener((EntityRenderersEvent.RegisterRenderers event) -> event.registerEntityRenderer(JujutsucraftModEntities.HANAMI.get(), HanamiRenderer::new));
		// the host's animation attributes on players
		bus.addListener((EntityAttributeModificationEvent event) -> {
			event.add(EntityType.f_20532_, JujutsucraftModAttributes.ANIMATION_1.get());
			event.add(EntityType.f_20532_, JujutsucraftModAttributes.ANIMATION_2.get());
		});
		MinecraftForge.EVENT_BUS.register(JujutsucraftModVariables.class);
		MinecraftForge.EVENT_BUS.register(WhenRespawnProcedure.class);
	}
}
