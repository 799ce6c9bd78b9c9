/*
 * Takes over three extra skill IDs inside the Gojo technique procedure. The head injection checks,
 * in order, the game rule, a server world, a server player, and that the active technique slot
 * holds 2.0. It then reads the rounded persistent "skill" value; only 209, 210 or 211 cancel the
 * original procedure, and each is routed to its own handler. Each handler runs a procedure from
 * this mod, grants a mastery advancement by awarding every remaining criterion, and then clears
 * the casting keys in persistent data. Gravity Well also needs Special Grade and three stored
 * Black Flashes, and it uses up that count.
 */
package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.CursedTechniqueGojoProcedure;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.mcreator.jujutsufaith.procedures.AdvancementChecker;
import net.mcreator.jujutsufaith.procedures.BluePushProcedure;
import net.mcreator.jujutsufaith.procedures.GravityWellActivateProcedure;
import net.mcreator.jujutsufaith.procedures.TeleportRedProcedure;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CursedTechniqueGojoProcedure.class, remap = false)
public class CursedTechniqueGojoMixin {
    /**
     * Uses its own SLF4J logger, so output is tagged "GojoMixin" rather than with the mod's main
     * logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("GojoMixin");

    // IDs du Mod JujutsuFaith
    private static final String MY_RED_MASTERY = "jujutsufaith:mastery_teleport_red";
    /**
     * These IDs become ResourceLocations in grantAdvancement; if an ID matches no loaded
     * advancement, an error is logged and no criteria are awarded.
     */
    private static final String MY_BLUE_PUSH_MASTERY = "jujutsufaith:mastery_blue_push";
    private static final String MY_GRAVITY_WELL_MASTERY = "jujutsufaith:mastery_gravity_well";

    /**
     * cancellable = true is required for ci.cancel() below; without it, Mixin rejects the cancel
     * call.
     */
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void injectCustomSkills(LevelAccessor world, double x, double y, double z, Entity entity,
            CallbackInfo ci) {
        // Check if Gojo Custom Skills are enabled via GameRule
        if (!ModGameRules.isGojoCustomSkillsEnabled(world)) {
            // When the rule is off, every early return here lets the original procedure run
            // unchanged, including for IDs 209 to 211.
            return;
        }

        // The advancement grant and the action-bar messages need server-side objects, so client
        // worlds and non-player casters fall through.
        if (!(world instanceof ServerLevel serverLevel))
            return;

        if (!(entity instanceof ServerPlayer player))
            return;

        // On vérifie le Main OU le Second technique
        boolean isGojoTechnique = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(vars -> {
                    // The SecondTechnique flag chooses which slot is read; a Gojo technique only
                    // in the unused slot does not count.
                    double tech = vars.SecondTechnique ? vars.PlayerCurseTechnique2 : vars.PlayerCurseTechnique;
                    return tech == 2.0;
                })
                .orElse(false);

        if (!isGojoTechnique)
            return;

        // SKILL ID = 209, 210, 211.
        double rawSkill = entity.getPersistentData().m_128459_("skill");
        // Rounding tolerates float drift: a stored 208.6 becomes 209, while a plain (int) cast
        // would give 208 and miss it.
        int skill = (int) Math.round(rawSkill);

        if (skill != 209 && skill != 210 && skill != 211)
            return;

        // --- CAPTURE DU SKILL OK ---
        ci.cancel();
        // The cancel comes before dispatch, so the original procedure never handles these IDs,
        // even when a handler stops early on a failed requirement.
        LOGGER.debug("GojoMixin: Intercepted custom skill: {}", skill);

        if (skill == 209)
            handleTeleportRed(world, x, y, z, entity, player, serverLevel);
        else if (skill == 210)
            handleBluePush(world, x, y, z, entity, player, serverLevel);
        else if (skill == 211)
            handleGravityWell(world, x, y, z, entity, player, serverLevel);
    }

    private static void handleTeleportRed(LevelAccessor world, double x, double y, double z, Entity entity,
            ServerPlayer player, ServerLevel serverLevel) {
        LOGGER.debug("GojoMixin: Executing Teleport Red...");

        // The serverLevel argument is passed in but not used by the handlers; only world and
        // entity reach the procedures.
        TeleportRedProcedure.execute(world, x, y, z, entity);

        // On donne la mastery
        grantAdvancement(player, MY_RED_MASTERY);

        // The reset comes last, after the procedure and grant have read whatever state they need.
        resetCastingState(entity);
        LOGGER.debug("GojoMixin: Teleport Red Success!");
    }

    private static void handleBluePush(LevelAccessor world, double x, double y, double z, Entity entity,
            ServerPlayer player, ServerLevel serverLevel) {
        LOGGER.debug("GojoMixin: Executing Blue Push...");

        BluePushProcedure.execute(world, x, y, z, entity);

        grantAdvancement(player, MY_BLUE_PUSH_MASTERY);

        resetCastingState(entity);
        LOGGER.debug("GojoMixin: Blue Push Success!");
    }

    private static void handleGravityWell(LevelAccessor world, double x, double y, double z, Entity entity,
            ServerPlayer player, ServerLevel serverLevel) {
        LOGGER.debug("GojoMixin: Executing Gravity Well...");

        // Each failure path also calls resetCastingState, so the skill value is cleared and the
        // cast is not retried on later calls.
        if (!AdvancementChecker.hasSpecialGrade(entity)) {
            String message = "§c§lRequires Special Grade Sorcerer!";
            LOGGER.debug("GojoMixin: Failed - Special Grade required");
            player.m_5661_(Component.m_237113_(message), true);
            resetCastingState(entity);
            return;
        }

        // CompoundTag.getInt returns 0 for a missing key, so a player who has never landed a Black
        // Flash reads as 0.
        int blackFlashCount = entity.getPersistentData().m_128451_("black_flash_count");

        if (blackFlashCount < 3) {
            // Example: a count of 2 shows "Current: 2/3"; nothing is consumed, and the cast is
            // dropped.
            String message = "§cNeed 3 Black Flashes! Current: §e" + blackFlashCount + "§c/3";
            LOGGER.debug("GojoMixin: Failed - {}", message);
            player.m_5661_(Component.m_237113_(message), true);
            resetCastingState(entity);
            return;
        }

        GravityWellActivateProcedure.execute(world, x, y, z, entity);

        // The count is set to 0 rather than reduced by 3, so a player holding 5 Black Flashes also
        // ends at 0.
        entity.getPersistentData().m_128405_("black_flash_count", 0);
        LOGGER.debug("GojoMixin: Black Flash count reset to 0");

        grantAdvancement(player, MY_GRAVITY_WELL_MASTERY);

        resetCastingState(entity);
        LOGGER.debug("GojoMixin: Gravity Well Success!");
    }

    /**
     * Sets skill, cnt1, cnt2, cnt5 and cnt6 to 0 and the press flags to false. The launch and
     * teleport keys are removed outright, so later reads get their defaults.
     */
    private static void resetCastingState(Entity entity) {
        // Reset Skill
        entity.getPersistentData().m_128347_("skill", 0);

        // Reset PRESSÉ physique
        entity.getPersistentData().m_128379_("PRESS_Z", false);
        entity.getPersistentData().m_128379_("attack", false);
        entity.getPersistentData().m_128379_("PRESS_Z_air_launch", false);

        // Reset compteurs et states custom
        entity.getPersistentData().m_128347_("cnt1", 0);
        entity.getPersistentData().m_128347_("cnt2", 0);
        entity.getPersistentData().m_128347_("cnt5", 0);
        entity.getPersistentData().m_128347_("cnt6", 0);
        entity.getPersistentData().m_128473_("air_launch_active");
        entity.getPersistentData().m_128473_("gojo_teleport_active");
        entity.getPersistentData().m_128473_("should_launch_red");
        entity.getPersistentData().m_128473_("red_launch_timer");
        entity.getPersistentData().m_128473_("red_target");
        entity.getPersistentData().m_128473_("red_forward");

        LOGGER.debug("GojoMixin: Casting state reset for {}", entity.m_7755_().getString());
    }

    private static void grantAdvancement(ServerPlayer player, String advancementId) {
        // The advancement is looked up through the server's advancement manager; null means no
        // advancement with this ID is loaded.
        Advancement adv = player.f_8924_.m_129889_().m_136041_(new ResourceLocation(advancementId));

        if (adv == null) {
            LOGGER.error("GojoMixin: Advancement not found: {}", advancementId);
            return;
        }

        AdvancementProgress progress = player.m_8960_().m_135996_(adv);

        // A finished advancement is skipped, so repeat casts do not award criteria again.
        if (progress.m_8193_()) {
            LOGGER.debug("GojoMixin: {} already done", advancementId);
            return;
        }

        // Only criteria not yet met are awarded. Example: with two of three still open, the loop
        // runs twice and the log reports 2.
        Iterable<String> remainingCriteria = progress.m_8219_();
        int criteriaCount = 0;

        for (String criteria : remainingCriteria) {
            criteriaCount++;
            LOGGER.debug("GojoMixin: Awarding criteria: {}", criteria);
            player.m_8960_().m_135988_(adv, criteria);
        }

        LOGGER.debug("GojoMixin: Granted {} with {} criteria", advancementId, criteriaCount);
    }
}
