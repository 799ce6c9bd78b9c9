package net.mcreator.jujutsufaith.morph;

import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Makes a "Play As" player take on the size of the mimicked entity.
 *
 * While a morph is active and the Play As morph gamerule allows it, the
 * player's dimensions are replaced by the mimicked EntityType's dimensions,
 * clamped to a sane range, with the eye height derived from the new height.
 * Without an active morph the event is left untouched.
 */
@Mod.EventBusSubscriber(modid = "jujutsufaith")
public class PlayAsSize {

	// Upper bound so a huge mob's bounding box cannot make the player
	// clip through the terrain.
	private static final float MAX_WIDTH = 3.0f;
	private static final float MAX_HEIGHT = 4.5f;

	// Lower bound so a tiny mob's near-zero bounding box cannot shrink the
	// player to almost nothing.
	private static final float MIN_WIDTH = 0.2f;
	private static final float MIN_HEIGHT = 0.5f;

	// Eye height as a fraction of total height.
	private static final float EYE_RATIO = 0.85f;

	@SuppressWarnings("deprecation")
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onEntitySize(EntityEvent.Size event) {
		if (!(event.getEntity() instanceof Player player)) return;
		// Only re-size the player when a morph is actually active.
		ResourceLocation morphId = PlayAsState.getEffective(player);
		if (morphId == null) return;

		// Master gate: the Play As morph gamerule. Wrapped so a failing
		// gamerule lookup can never throw out of this event handler.
		try {
			if (!ModGameRules.isPlayAsMorphEnabled(player.m_9236_())) return;
		} catch (Exception ignored) { return; }

		EntityType<?> type = PlayAsState.resolve(morphId);
		if (type == null) return;
		EntityDimensions target;
		try { target = type.m_20680_(); } catch (Exception ignored) { return; }
		if (target == null) return;

		// Size straight off the mimicked type's own bounding box, clamped.
		float width  = Mth.m_14036_(target.f_20377_,  MIN_WIDTH, MAX_WIDTH);
		float height = Mth.m_14036_(target.f_20378_, MIN_HEIGHT, MAX_HEIGHT);

		try {
			event.setNewSize(EntityDimensions.m_20395_(width, height));
			event.setNewEyeHeight(height * EYE_RATIO);
		} catch (Exception ignored) {}
	}
}
