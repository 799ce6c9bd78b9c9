package net.mcreator.jujutsufaith.morph;

import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsufaith.network.PacketHandler;
import net.mcreator.jujutsufaith.network.PlayAsSkillPacket;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Skill mirror for "Play As".
 *
 * When a morphed player receives the jujutsucraft "start_animation" damage,
 * the player's current animation attributes and skill state are sent to all
 * clients so they can mirror the skill.
 */
@Mod.EventBusSubscriber(modid = "jujutsufaith")
public class PlayAsSkillMirror {

	private static final ResourceKey<DamageType> START_ANIMATION = ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("jujutsucraft", "start_animation"));

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onLivingAttack(LivingAttackEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		if (player.m_9236_().f_46443_) return;
		// Only morphed Play As players are mirrored.
		if (PlayAsState.get(player) == null) return;

		if (event.getSource() != null && event.getSource().m_276093_(START_ANIMATION)) {
			double animDuration = attributeValue(player, JujutsucraftModAttributes.ANIMATION_1.get());
			double attackagility = attributeValue(player, JujutsucraftModAttributes.ANIMATION_2.get());
			double skill = player.getPersistentData().m_128459_("skill");
			double cnt5 = player.getPersistentData().m_128459_("cnt5");

			try {
				PacketHandler.sendToAllPlayers(new PlayAsSkillPacket(player.m_20148_(), animDuration, attackagility, skill, cnt5));
			} catch (Exception ignored) {
				// If sending fails the mirror simply doesn't fire.
			}
		}
	}

	private static double attributeValue(LivingEntity entity, Attribute attribute) {
		try {
			if (attribute == null || !entity.m_21204_().m_22171_(attribute)) return 0;
			AttributeInstance instance = entity.m_21051_(attribute);
			return instance == null ? 0 : instance.m_22135_();
		} catch (Exception ignored) {
			return 0;
		}
	}
}
