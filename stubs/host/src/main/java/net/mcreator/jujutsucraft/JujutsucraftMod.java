// Stand-in for the host mod's JujutsucraftMod (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft;

import net.mcreator.jujutsucraft.client.renderer.ProjectileSlashRenderer;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.init.JujutsucraftModSounds;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.WhenRespawnProcedure;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("jujutsucraft")
public class JujutsucraftMod {
	public JujutsucraftMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		JujutsucraftModAttributes.REGISTRY.register(bus);
		JujutsucraftModEntities.REGISTRY.register(bus);
		JujutsucraftModItems.REGISTRY.register(bus);
		JujutsucraftModMobEffects.REGISTRY.register(bus);
		JujutsucraftModParticleTypes.REGISTRY.register(bus);
		JujutsucraftModSounds.REGISTRY.register(bus);
		bus.addListener(JujutsucraftModEntities::registerAttributes);
		// the host's own renderer, which the add-on's registration (loaded after) replaces
		bus.addListener((EntityRenderersEvent.RegisterRenderers event) -> event.registerEntityRenderer(JujutsucraftModEntities.PROJECTILE_SLASH.get(), ProjectileSlashRenderer::new));
		MinecraftForge.EVENT_BUS.register(JujutsucraftModVariables.class);
		MinecraftForge.EVENT_BUS.register(WhenRespawnProcedure.class);
	}
}
