// Stand-in for the host mod's JujutsucraftModVariables (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.network;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Attaches a PlayerVariables holder to players only; the holder answers the player-variables
 * capability and gives empty for any other. On clone, every public field is copied from the old
 * holder to the new one, with capabilities revived for the read and invalidated after.
 * MapVariables keeps one instance per server, or per level when the level is not a server level,
 * in a weak map; its radius defaults to 22.
 */
public class JujutsucraftModVariables {
	public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<PlayerVariables>() {
	});

	@SubscribeEvent
	public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
		if (!(event.getObject() instanceof Player))
			return;
		LazyOptional<PlayerVariables> instance = LazyOptional.of(PlayerVariables::new);
		event.addCapability(new ResourceLocation("jujutsucraft", "player_variables"), new ICapabilityProvider() {
			@Override
			public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
				return cap == PLAYER_VARIABLES_CAPABILITY ? instance.cast() : LazyOptional.empty();
			}
		});
	}

	// The host keeps its player variables when a player respawns.
	@SubscribeEvent
	public static void clonePlayer(PlayerEvent.Clone event) {
		event.getOriginal().reviveCaps();
		PlayerVariables original = event.getOriginal().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables());
		PlayerVariables clone = event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables());
		try {
			for (Field field : PlayerVariables.class.getFields()) field.set(clone, field.get(original));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		event.getOriginal().invalidateCaps();
	}

	public static class PlayerVariables {
		public double PlayerCursePowerMAX = 0;
		public double PlayerCursePower = 0;
		public double PlayerCursePowerChange = 0;
		public double PlayerCurseTechnique = 0;
		public double PlayerCurseTechnique2 = 0;
		public boolean SecondTechnique = false;
		public double PlayerSelectCurseTechnique = 0;
		public double PlayerSelectCurseTechniqueCost = 0;
		public boolean noChangeTechnique = false;
		public double friend_num_keep = 0;

		public void syncPlayerVariables(Entity entity) {
		}
	}

	public static class MapVariables {
		private static final Map<Object, MapVariables> DATA = new WeakHashMap<>();
		public double DomainExpansionRadius = 22;

		public static MapVariables get(LevelAccessor world) {
			return DATA.computeIfAbsent(world instanceof ServerLevel level ? level.m_7654_() : world, key -> new MapVariables());
		}
	}
}
