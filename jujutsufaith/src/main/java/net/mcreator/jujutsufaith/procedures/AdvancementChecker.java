/*
 * Reports whether an entity is a server player who has completed a given jujutsucraft advancement.
 * The six methods repeat the same lookup, each with a different advancement id. Non-players,
 * players whose level is not a `ServerLevel`, and ids the server's advancement list does not
 * return all yield false.
 */
package net.mcreator.jujutsufaith.procedures;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class AdvancementChecker {
	/**
	 * Looks the advancement up by id through the player's server, then returns the completion flag
	 * of that player's progress for it. The methods below differ only in the id string.
	 */
	public static boolean hasGrade1(Entity entity) {
		if (entity instanceof ServerPlayer player) {
			// This type check runs before the server lookup, so a player whose level is not a
			// `ServerLevel` gets false without any advancement access.
			if (!(player.m_9236_() instanceof ServerLevel)) {
				return false;
			}
			Advancement advancement = player.f_8924_.m_129889_()
					.m_136041_(ResourceLocation.parse("jujutsucraft:sorcerer_grade_1"));
			// An id the server's advancement list does not return yields false, so the progress
			// lookup below never receives null.
			if (advancement == null) {
				return false;
			}
			AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
			return progress.m_8193_();
		}
		return false;
	}

	/**
	 * Same lookup, for the special-grade sorcerer advancement id.
	 */
	public static boolean hasSpecialGrade(Entity entity) {
		if (entity instanceof ServerPlayer player) {
			if (!(player.m_9236_() instanceof ServerLevel)) {
				return false;
			}
			Advancement advancement = player.f_8924_.m_129889_()
					.m_136041_(ResourceLocation.parse("jujutsucraft:sorcerer_grade_special"));
			if (advancement == null) {
				return false;
			}
			AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
			return progress.m_8193_();
		}
		return false;
	}

	/**
	 * Same lookup, for the reverse cursed technique advancement id.
	 */
	public static boolean hasReverseCursedTechnique(Entity entity) {
		if (entity instanceof ServerPlayer player) {
			if (!(player.m_9236_() instanceof ServerLevel)) {
				return false;
			}
			Advancement advancement = player.f_8924_.m_129889_()
					.m_136041_(ResourceLocation.parse("jujutsucraft:reverse_cursed_technique_1"));
			if (advancement == null) {
				return false;
			}
			AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
			return progress.m_8193_();
		}
		return false;
	}

	public static boolean hasGojoSkill(Entity entity) {
		if (entity instanceof ServerPlayer player) {
			if (!(player.m_9236_() instanceof ServerLevel)) {
				return false;
			}
			Advancement advancement = player.f_8924_.m_129889_()
					.m_136041_(ResourceLocation.parse("jujutsucraft:skill_gojo"));
			if (advancement == null) {
				return false;
			}
			AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
			return progress.m_8193_();
		}
		return false;
	}

	/**
	 * Same lookup, for the lapse blue skill advancement id; `hasRed` below does the same for the
	 * reversal red id.
	 */
	public static boolean hasBlue(Entity entity) {
		if (entity instanceof ServerPlayer player) {
			if (!(player.m_9236_() instanceof ServerLevel)) {
				return false;
			}
			Advancement advancement = player.f_8924_.m_129889_()
					.m_136041_(ResourceLocation.parse("jujutsucraft:skill_cursed_technique_lapse_blue"));
			if (advancement == null) {
				return false;
			}
			AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
			return progress.m_8193_();
		}
		return false;
	}

	public static boolean hasRed(Entity entity) {
		if (entity instanceof ServerPlayer player) {
			if (!(player.m_9236_() instanceof ServerLevel)) {
				return false;
			}
			Advancement advancement = player.f_8924_.m_129889_()
					.m_136041_(ResourceLocation.parse("jujutsucraft:skill_cursed_technique_reversal_red"));
			if (advancement == null) {
				return false;
			}
			AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
			return progress.m_8193_();
		}
		return false;
	}
}
