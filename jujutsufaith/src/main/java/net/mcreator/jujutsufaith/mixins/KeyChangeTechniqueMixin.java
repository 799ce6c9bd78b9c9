/*
 * Replaces the key-press handler that switches a player's selected technique slot, for a fixed set
 * of technique ids. The injected handler picks the active technique id and takes that id's ordered
 * slot ring from getSlotRing. It then steps through the ring from the current slot until
 * isSlotValid accepts a candidate. isSlotValid combines persistent-data flags, the Dabura seal
 * state, advancements and the domain effect, and falls back to ChangeTechniqueTestProcedure for
 * slots it has no rule for. A found slot is stored and synced, getSkillName, getCost, isPassive
 * and isPhysical supply the name and metadata handed to TechniqueDecideProcedure, and the original
 * procedure is cancelled; in every other case the original runs.
 */
package net.mcreator.jujutsufaith.mixins;

import java.util.Arrays;
import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.ChangeTechniqueTestProcedure;
import net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure;
import net.mcreator.jujutsucraft.procedures.LocateRikaProcedure;
import net.mcreator.jujutsucraft.procedures.TechniqueDecideProcedure;
import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The handler is injected at the head of execute, so it runs before any of the original
 * procedure's code, and cancelling the callback means the original body does not run at all.
 */
@Mixin(value = KeyChangeTechniqueOnKeyPressedProcedure.class, remap = false)
public class KeyChangeTechniqueMixin {

    // Cycles through a custom slot ring for supported techniques and cancels the original procedure
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void handleTechniqueSwitch(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Non-player entities return without cancelling, so the original procedure handles them;
        // the same holds when the capability is absent, since ifPresent then does nothing.
        if (!(entity instanceof Player player))
            return;
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVars -> {
            // When SecondTechnique is set the second technique id is cycled instead of the first;
            // everything below works on this one id.
            double techId = playerVars.SecondTechnique ? playerVars.PlayerCurseTechnique2 : playerVars.PlayerCurseTechnique;

            // Check whitelist
            if (!(techId == 1.0 || techId == 2.0 || techId == 5.0 // Okkotsu
                    || techId == 13.0 // Nanami
                    || techId == 19.0
                    || techId == 28.0
                    || techId == 38.0
                    || techId == 41.0 // Kaori
                    || techId == 700.0)) { // Dabura seal
                // Returning here only ends the lambda; ci stays uncancelled, so ids outside this
                // list keep the original switching behaviour.
                return;
            }

            List<Double> potentialSlots = getSlotRing(techId);
            // An empty ring, which getSlotRing gives for any id it has no case for, also leaves
            // the original procedure to run.
            if (potentialSlots.isEmpty())
                return;

            double currentSlot = playerVars.PlayerSelectCurseTechnique;
            // indexOf boxes the double and compares with Double.equals, so a stored 5.0 matches
            // the ring's 5.0; a slot not in the ring, such as 3.0 under technique 1, gives -1.
            int currentIndex = potentialSlots.indexOf(currentSlot);
            // Starting from 0 means a forward step lands on index 1 and a backward step on -1,
            // which wraps to the last entry; for technique 1 an unlisted current slot moves to 1.0
            // forward or 21.0 backward.
            if (currentIndex == -1)
                currentIndex = 0;

            // Determine direction: 0=no change, -1=backward, 1=forward
            int direction = playerVars.noChangeTechnique ? 0 : (player.m_6144_() ? -1 : 1);

            // Only advance index if there's a direction
            if (direction != 0) {
                // Example for Gojo: slot 10.0 sits at index 8, so a forward step gives index 9,
                // slot 11.0, and a backward step index 7, slot 9.0. With direction 0 the index
                // stays, so the current slot is tested first and kept if still valid.
                currentIndex += direction;
            }

            // Find next valid slot with safety (prevent infinite loop)
            double finalSlot = currentSlot;
            // found stays false if no candidate passes; nothing is then stored and ci is not
            // cancelled.
            boolean found = false;

            // The first size attempts reach every ring entry once and the two extra revisit the
            // first ones; the bound ends the loop when nothing is valid, for example after 14
            // checks on a 12-slot ring.
            for (int attempts = 0; attempts < potentialSlots.size() + 2; attempts++) {
                // Wrap index
                if (currentIndex >= potentialSlots.size())
                    currentIndex = 0;
                // A backward step from index 0 gives -1, which maps to the last entry; together
                // with the upper check every read stays inside the list.
                if (currentIndex < 0)
                    currentIndex = potentialSlots.size() - 1;

                // candidate is the slot tested this round; isSlotValid may read persistent data,
                // advancements and effects, and for slots without a rule of its own it calls
                // ChangeTechniqueTestProcedure.
                double candidate = potentialSlots.get(currentIndex);

                // Check if this slot is valid
                if (isSlotValid(world, entity, techId, candidate)) {
                    finalSlot = candidate;
                    found = true;
                    break;
                }

                // Continue to next slot
                if (direction != 0) {
                    currentIndex += direction;
                } else {
                    // If no direction set, force at least one step forward
                    direction = 1;
                    // With noChangeTechnique set, an invalid current slot moves forward from here
                    // on, since direction stays 1 for the remaining attempts.
                    currentIndex += direction;
                }
            }

            // Only update if we found a valid slot
            if (found) {
                // Storing and syncing happen before TechniqueDecideProcedure is called; the
                // helpers below take techId and finalSlot as arguments rather than reading the
                // stored field.
                playerVars.PlayerSelectCurseTechnique = finalSlot;
                playerVars.syncPlayerVariables(player);

                String name = getSkillName(techId, finalSlot, entity);
                double cost = getCost(techId, finalSlot, entity);
                boolean passive = isPassive(techId, finalSlot);
                boolean physical = isPhysical(techId, finalSlot, entity);

                // The computed values go to TechniqueDecideProcedure in the order passive,
                // physical, cost, techId, slot, name; cancelling afterwards keeps the original
                // execute body from running.
                TechniqueDecideProcedure.execute(entity, passive, physical, cost, techId, finalSlot, name);
                ci.cancel();
            }
        });
    }

    /**
     * Returns whether a slot may be selected for the given technique, and the first matching rule
     * decides. Slot 20 is checked first for every technique, then slots 0 to 2, slot 21 and the
     * per-technique tables. Techniques 1, 28 and 700 answer every remaining slot themselves. For
     * the others, a slot with no rule of its own falls through to ChangeTechniqueTestProcedure,
     * whose true result means skip.
     */
    private static boolean isSlotValid(LevelAccessor world, Entity entity, double techId, double slot) {
        // Check Dabura seal status for slot locks
        boolean hasDaburaSeal = entity.getPersistentData().m_128471_("has_dabura_seal")
                || entity.getPersistentData().m_128459_("dabura_seal_time") > 0;

        // === SHARED SKILLS ===
        if (slot == 20.0) {
            // Either of the two advancements is enough, since hasAdvancement returns true on the
            // first one completed; players for whom m_7500_ is true and any entity that is not a
            // ServerPlayer pass this check outright.
            if (!hasAdvancement(entity, "jujutsucraft:mastery_domain_expansion", "jujutsucraft:skill_domain_expansion")) {
                return false;
            }
            // The remaining domain checks apply only to living entities; a non-living entity that
            // passed the advancement check gets true.
            if (entity instanceof LivingEntity living) {
                if (living.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()))
                    return false;
                // The slot is refused while the persistent select value is 20 or while
                // skill_domain is positive, in addition to the active domain effect.
                if (entity.getPersistentData().m_128459_("select") == 20)
                    return false;
                if (entity.getPersistentData().m_128459_("skill_domain") > 0)
                    return false;

                // DomainCooldownTime check
                double domainCooldownTime = entity.getPersistentData().m_128459_("DomainCooldownTime");
                // A cooldown of 0 or less means none is stored. Example: a stored
                // DomainCooldownTime of 5000 blocks the slot while currentTime is 4999 and allows
                // it from 5000 on.
                if (domainCooldownTime > 0) {
                    long currentTime = entity.m_9236_().m_46467_();
                    if (currentTime < domainCooldownTime) {
                        return false;
                    }
                }
            }
            return true;
        }

        // Basic attacks (slots 0-2) are always valid
        if (slot >= 0.0 && slot <= 2.0)
            return true;

        // Slots 0 to 2 have already returned true above, so neither the seal requirement of
        // technique 700 nor any per-technique table sees them; slot 21 is refused for any entity
        // that is not living.
        if (slot == 21.0) {
            if (entity instanceof LivingEntity living) {
                return living.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()); // Only while a domain expansion is active
            }
            return false;
        }

        // Technique 1 returns for every slot that reaches here, so it never uses
        // ChangeTechniqueTestProcedure; slots outside its list, such as 3, are refused.
        if (techId == 1.0) {
            if (slot == 5 || slot == 6 || slot == 7) // Dismantle, Cleave, Open
                return true;
            if (slot == 11 || slot == 12 || slot == 13) // Dismantle combos
                return true;
            // Slot 14 additionally needs the sorcerer_grade_special advancement, with the same
            // exceptions for non-server and m_7500_ players as every hasAdvancement call.
            if (slot == 14) // Waffle Dismantle
                return hasAdvancement(entity, "jujutsucraft:sorcerer_grade_special");
            return false;
        }

        // hasDaburaSeal is true when the has_dabura_seal flag is set or dabura_seal_time is above
        // zero; like technique 1, technique 28 decides every remaining slot itself.
        if (techId == 28.0) {
            // With the Dabura seal, slot 15 is locked and 16-19, 22, 23 are unlocked
            if (hasDaburaSeal) {
                if (slot == 15)
                    return false;
                if (slot == 16 || slot == 17 || slot == 18)
                    return true;
                if (slot == 19 || slot == 22 || slot == 23)
                    return true;
            } else {
                // Without the seal only slots 15-18 are unlocked
                if (slot == 15 || slot == 16 || slot == 17 || slot == 18)
                    return true;
            }
            // Any other slot, including 19, 22 and 23 without the seal, ends here as false.
            return false;
        }

        // === DABURA SEAL ===
        if (techId == 700.0) {
            // Requires the Dabura seal
            if (!hasDaburaSeal)
                return false;
            // Slots 0-2: Basic attacks (always valid)
            if (slot >= 0.0 && slot <= 2.0)
                return true;
            // Without the seal every slot of technique 700 from 5 upward is refused; slots 20 and
            // 21 were decided before the seal was consulted.
            if (slot == 5)
                return true;
            if (slot == 6)
                return true;
            if (slot == 7)
                return true;
            if (slot == 8)
                return true;
            return false;
        }

        // Listed slots of technique 19 are accepted; any other slot passes the later blocks, which
        // do not match 19, and reaches the default procedure check.
        if (techId == 19.0) {
            if (slot == 5) // Projection Sorcery
                return true;
            if (slot == 7) // Top Speed
                return true;
            if (slot == 8) // 24 FPS Vision (passive)
                return true;
            if (slot == 10) // Air Explode
                return true;
            if (slot == 12) // We'll Crush You With Speed
                return true;
            if (slot == 13) // 24 FPS Beatdown: Juggle Combo
                return true;
            if (slot == 14) // 24 FPS Speed Output
                return true;
        }

        // === GOJO ===
        if (techId == 2.0) { // Gojo
            // Only slots 9 and 10 are forced valid; Gojo's other ring slots 5 to 8, 11 and 15 are
            // left to ChangeTechniqueTestProcedure.
            if (slot == 9) // Teleport Red
                return true;
            if (slot == 10) // Blue V2
                return true;
        }

        // === NANAMI ===
        if (techId == 13.0) { // Nanami
            // Slots 5, 6 and 10 of the Nanami ring have no rule here and go to the default
            // procedure.
            if (slot == 11) // Binding Vow: Overtime
                return true;
            if (slot == 12) // Ratio: Blitz Strike
                return true;
            if (slot == 13) // Overtime: Deadline Rush
                return true;
        }

        // Technique 38 accepts these five slots unconditionally, regardless of the order they are
        // tested in.
        if (techId == 38.0) {
            if (slot == 15) // Ice Speed Dash
                return true;
            if (slot == 16) // Ice Jump Slam
                return true;
            if (slot == 17) // Ice Breaker Combo
                return true;
            if (slot == 19) // Great Sky Pull
                return true;
            if (slot == 10) // Uro10
                return true;
        }

        // === KAORI (Gravity) ===
        if (techId == 41.0) { // Kaori Gravity
            if (slot == 11) // Gravity Vortex
                return true;
            if (slot == 15) // Gravity Spears
                return true;
            // Without reverse_cursed_technique_1 these two slots are refused here outright rather
            // than asking the default procedure; slots 5 and 10 of this technique go to the
            // default check.
            if (slot == 12 || slot == 13) // Gravity Hammer, Gravity Crush Fist
                return hasAdvancement(entity, "jujutsucraft:reverse_cursed_technique_1");
        }

        // === OKKOTSU ===
        if (techId == 5.0) { // Okkotsu
            // Rika Beam depends only on LocateRikaProcedure and is refused if that call throws;
            // the other Okkotsu slots 3 to 7, 10, 15 and 19 use the default check.
            if (slot == 16) // Rika Beam
                return isRikaSummoned(world, entity);
        }

        // Default: Use procedure check for everything else
        boolean shouldSkip = ChangeTechniqueTestProcedure.execute(world, entity.m_20185_(), entity.m_20186_(),
                entity.m_20189_(), entity, techId, slot);
        // ChangeTechniqueTestProcedure returns true for a slot that should be skipped, so its
        // result is inverted; it receives the entity's own coordinates as x, y and z.
        return !shouldSkip;
    }

    private static boolean isRikaSummoned(LevelAccessor world, Entity entity) {
        try {
            // Any exception from LocateRikaProcedure counts as Rika not being present, so a
            // failing lookup only locks slot 16 instead of aborting the key press.
            return LocateRikaProcedure.execute(world, entity);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true if any one of the given advancements is done. Entities that are not
     * ServerPlayer pass, so on the client side this check never locks a slot.
     */
    private static boolean hasAdvancement(Entity entity, String... advancementIds) {
        // Creative bypass
        if (entity instanceof Player && ((Player) entity).m_7500_())
            return true;

        if (entity instanceof ServerPlayer player) {
            // A ServerPlayer whose level is not a ServerLevel is refused every advancement.
            if (!(player.m_9236_() instanceof ServerLevel))
                return false;
            for (String id : advancementIds) {
                try {
                    // A malformed id or any failure during lookup throws, is swallowed, and the
                    // loop moves on to the next id.
                    Advancement advancement = player.f_8924_.m_129889_().m_136041_(new ResourceLocation(id));
                    // An unknown id yields null and is skipped; a known one counts only when this
                    // player's progress for it reports m_8193_ true.
                    if (advancement != null && player.m_8960_().m_135996_(advancement).m_8193_()) {
                        return true;
                    }
                } catch (Exception e) {
                }
            }
            // Reached when no id matched, which includes an empty id list.
            return false;
        }
        // Not a server player: assume true
        return true;
    }

    /**
     * Order in these lists is the cycling order, not numeric order: technique 28 puts 22 and 23
     * before 20, and technique 41 puts 15 before 12 and 13. Every ring starts with 0 to 2 and ends
     * with 20 and 21, so a forward step from 21 wraps to slot 0. Arrays.asList gives fixed-size
     * lists, which the caller only reads.
     */
    private static List<Double> getSlotRing(double techId) {
        if (techId == 1.0)
            return Arrays.asList(0.0, 1.0, 2.0, 5.0, 6.0, 7.0, 11.0, 12.0, 13.0, 14.0, 20.0, 21.0);
        if (techId == 700.0)
            return Arrays.asList(0.0, 1.0, 2.0, 5.0, 6.0, 7.0, 8.0, 20.0, 21.0); // Dabura seal
        if (techId == 28.0)
            return Arrays.asList(0.0, 1.0, 2.0, 15.0, 16.0, 17.0, 18.0, 19.0, 22.0, 23.0, 20.0, 21.0);
        if (techId == 2.0)
            return Arrays.asList(0.0, 1.0, 2.0, 5.0, 6.0, 7.0, 8.0, 9.0, 10.0, 11.0, 15.0, 20.0, 21.0);
        if (techId == 5.0)
            return Arrays.asList(0.0, 1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 10.0, 15.0, 16.0, 19.0, 20.0, 21.0);
        if (techId == 13.0)
            return Arrays.asList(0.0, 1.0, 2.0, 5.0, 6.0, 10.0, 11.0, 12.0, 13.0, 20.0, 21.0);
        if (techId == 19.0)
            return Arrays.asList(0.0, 1.0, 2.0, 5.0, 7.0, 8.0, 10.0, 12.0, 13.0, 14.0, 20.0, 21.0);
        if (techId == 38.0)
            return Arrays.asList(0.0, 1.0, 2.0, 10.0, 15.0, 16.0, 17.0, 19.0, 20.0, 21.0);
        if (techId == 41.0)
            return Arrays.asList(0.0, 1.0, 2.0, 5.0, 10.0, 11.0, 15.0, 12.0, 13.0, 20.0, 21.0);
        // Unknown ids get an empty list, which handleTechniqueSwitch treats as no ring, leaving
        // the original procedure in charge.
        return Arrays.asList();
    }

    // --- Metadata Helpers ---

    private static String getSkillName(double techId, double slot, Entity entity) {
        // Resolves the display name for a slot. Technique-specific names are tried first, so a
        // technique can rename a shared slot, as Okkotsu does for slot 20. Some names come from
        // Component keys read with getString, others are literal preformatted strings.
        boolean hasDaburaSeal = entity.getPersistentData().m_128471_("has_dabura_seal")
                || entity.getPersistentData().m_128459_("dabura_seal_time") > 0;

        // Technique 1 - slots 5, 6, 7, 11, 12, 13, 14
        if (techId == 1.0) {
            if (slot == 5)
                return Component.m_237115_("jujutsu.technique.dismantle").getString();
            if (slot == 6)
                return Component.m_237115_("jujutsu.technique.cleave").getString();
            if (slot == 7)
                return Component.m_237115_("jujutsu.technique.open").getString();
            if (slot == 11)
                return "§c§lDismantle Combo 1";
            if (slot == 12)
                return "§4§lDismantle Combo 2";
            if (slot == 13)
                return "§c§lDismantle Combo 3";
            if (slot == 14)
                return "§c§lWaffle Dismantle";
        }
        // Technique 28 - slots 15-23
        if (techId == 28.0) {
            if (slot == 15)
                return Component.m_237115_("entity.jujutsucraft.entity_jacobs_ladder_circle").getString();
            // Slots 16 to 18 change name with the seal, and 19, 22 and 23 show the placeholder
            // without it, matching the slots isSlotValid unlocks in each state.
            if (slot == 16)
                return hasDaburaSeal ? "§e§lLight Steps" : "§e§lDivine Smite";
            if (slot == 17)
                return hasDaburaSeal ? "§4§lKilling intent Beam" : "§6§lHoly Chain Bind";
            if (slot == 18)
                return hasDaburaSeal ? "§9§lKilling intent Beam" : "§d§lHeaven's Rain";
            if (slot == 19)
                return hasDaburaSeal ? "§b§lKilling intent Beam" : "-----";
            if (slot == 22)
                return hasDaburaSeal ? "sub_light speed kick" : "-----";
            if (slot == 23)
                return hasDaburaSeal ? "Light Wave's" : "-----";
        }
        // Dabura seal (techId 700) - slots 5-8, the sealed technique 28 skills at their costs
        if (techId == 700.0) {
            // Technique 700 uses, for its slots 5 to 8, the same strings technique 28 shows for
            // slots 16 to 19 under the seal.
            if (slot == 5)
                return "§e§lLight Steps";
            if (slot == 6)
                return "§4§lKilling intent Beam";
            if (slot == 7)
                return "§9§lKilling intent Beam";
            if (slot == 8)
                return "§b§lKilling intent Beam";
        }
        // Technique 19 - slots 5, 7, 8, 10, 12, 13, 14
        if (techId == 19.0) {
            if (slot == 5)
                return Component.m_237115_("effect.projection_sorcery").getString();
            if (slot == 7)
                return Component.m_237115_("jujutsu.technique.top_speed").getString();
            if (slot == 8)
                return "§f24 FPS Vision §7(Passive)";
            if (slot == 10)
                return Component.m_237115_("jujutsu.technique.air_explode").getString();
            if (slot == 12)
                return "§e§lWe'll Crush You With Speed";
            if (slot == 13)
                return "§c§l24FPS Beatdown: §4Juggle Combo";
            if (slot == 14)
                return "§6§l24FPS Speed Output: §eSpeed %";
        }
        // Gojo - slots 5, 6, 7, 8, 9, 10, 15
        if (techId == 2.0) {
            if (slot == 9)
                return "Teleport Red";
            if (slot == 10)
                return "Blue V2";
            if (slot == 5)
                return Component.m_237115_("jujutsu.technique.infinity").getString();
            if (slot == 6)
                return Component.m_237115_("jujutsu.technique.blue").getString();
            if (slot == 7)
                return Component.m_237115_("jujutsu.technique.red").getString();
            if (slot == 8)
                return Component.m_237115_("jujutsu.technique.gojo1").getString();
            if (slot == 15)
                return Component.m_237115_("jujutsu.technique.purple").getString();
        }
        // Nanami - slots 5, 6, 10, 11, 12, 13
        if (techId == 13.0) {
            if (slot == 11)
                return "§6Binding Vow: Overtime";
            if (slot == 12)
                return "§b§lRatio: §3Blitz Strike";
            if (slot == 13)
                return "§6§lOvertime: §eDeadline Rush";
            if (slot == 5)
                return Component.m_237115_("jujutsu.technique.nanami1").getString();
            if (slot == 6)
                return Component.m_237115_("jujutsu.technique.attack9").getString();
            if (slot == 10)
                return Component.m_237115_("jujutsu.technique.nanami2").getString();
        }
        // Technique 38 - slots 10, 15, 16, 17, 19
        if (techId == 38.0) {
            if (slot == 15)
                return "§bIce Speed Dash";
            if (slot == 16)
                return "§3Ice Jump Slam";
            if (slot == 17)
                return "§b§lIce Breaker Combo";
            if (slot == 19)
                return "§c§lGreat Sky Pull";
            if (slot == 10)
                return Component.m_237115_("jujutsu.technique.uro10").getString();
        }
        // Kaori (Gravity) - slots 5, 10, 11, 12, 13, 15
        if (techId == 41.0) {
            if (slot == 5)
                return Component.m_237115_("jujutsu.technique.kaori2").getString();
            if (slot == 10)
                return Component.m_237115_("jujutsu.technique.kaori1").getString();
            if (slot == 11)
                return "§5Gravity Vortex";
            if (slot == 12)
                return "§8§lGravity Hammer";
            if (slot == 13)
                return "§5§lGravity Crush Fist";
            if (slot == 15)
                return "§dGravity Spears";
        }
        // Okkotsu - slots 3, 4, 5, 6, 7, 10, 15, 16, 19, 20
        if (techId == 5.0) {
            if (slot == 3)
                return Component.m_237115_("jujutsu.technique.attack6").getString();
            if (slot == 4)
                return Component.m_237115_("jujutsu.technique.attack8").getString();
            if (slot == 5)
                return Component.m_237115_("jujutsu.technique.copy1").getString();
            if (slot == 6)
                return Component.m_237115_("advancements.skill_copy_dhruv_lakdawalla.title").getString();
            if (slot == 7)
                return Component.m_237115_("advancements.skill_copy_takako_uro.title").getString();
            // Which Rika key is used depends on the skill_curseis_lifted advancement, checked
            // through hasAdvancement with its exceptions.
            if (slot == 10)
                return Component.m_237115_(hasAdvancement(entity, "jujutsucraft:skill_curseis_lifted") ? "entity.jujutsucraft.rika_2"
                        : "entity.jujutsucraft.rika").getString();
            if (slot == 15)
                return Component.m_237115_("entity.jujutsucraft.pure_love_cannon").getString();
            if (slot == 16)
                return "§dRika Beam";
            if (slot == 19)
                return Component.m_237115_("jujutsu.technique.rika2").getString();
            if (slot == 20)
                return Component.m_237115_("jujutsu.technique.okkotsu20").getString();
        }
        // Basic attacks (slots 0-2)
        if (slot >= 0.0 && slot <= 2.0)
            return Component.m_237115_("jujutsu.technique.attack" + Math.round(slot + 1)).getString();
        // Special slots
        if (slot == 20.0)
            return Component.m_237115_("effect.domain_expansion").getString();
        // Slots 0 to 2 were named just above from key attack plus Math.round(slot + 1), which is a
        // long appended as a whole number: slot 0 gives attack1 and slot 2 gives attack3.
        if (slot == 21.0)
            return "Cancel Domain";
        // Any slot no table names, such as technique 1's slot 3, shows the placeholder.
        return "-----";
    }

    /**
     * Returns the cost passed to TechniqueDecideProcedure. The switch statements cast the slot to
     * int, which is exact for the whole-numbered ring entries. Techniques 1 and 700 return 0 for
     * any slot outside their switch, including 0 to 2 and 21. The other techniques fall through to
     * the shared slot 20 check and then 0.
     */
    private static double getCost(double techId, double slot, Entity entity) {
        boolean hasDaburaSeal = entity.getPersistentData().m_128471_("has_dabura_seal")
                || entity.getPersistentData().m_128459_("dabura_seal_time") > 0;
        if (techId == 1.0) {
            switch ((int) slot) {
                case 5:
                    return 200.0; // Dismantle
                case 6:
                    return 250.0; // Cleave
                case 7:
                    return 350.0; // Open
                case 11:
                    return 300.0; // Dismantle Combo 1
                case 12:
                    return 350.0; // Dismantle Combo 2
                case 13:
                    return 400.0; // Dismantle Combo 3
                case 14:
                    return 500.0; // Waffle Dismantle
                case 20:
                    return 1250.0; // Domain
            }
            return 0.0;
        }
        if (techId == 28.0) {
            if (hasDaburaSeal) {
                switch ((int) slot) {
                    case 15:
                        return 700.0; // Jacob's Ladder (locked)
                    case 16:
                        return 150.0; // Light Steps
                    case 17:
                        return 200.0; // Killing intent Beam
                    case 18:
                        return 250.0; // Killing intent Beam
                    case 19:
                        return 300.0; // Killing intent Beam
                    case 20:
                        return 1250.0; // Domain
                    case 22:
                        return 100.0; // sub_light speed kick
                    case 23:
                        return 350.0; // Light Wave's
                }
            } else {
                // Without the seal, slots 19, 22 and 23 have no case and leave the block, reaching
                // the final return of 0.
                switch ((int) slot) {
                    case 15:
                        return 700.0; // Jacob's Ladder
                    case 16:
                        return 400.0; // Divine Smite
                    case 17:
                        return 300.0; // Holy Chain Bind
                    case 18:
                        return 450.0; // Heaven's Rain
                    case 20:
                        return 1250.0; // Domain
                }
            }
        }
        // Dabura seal (techId 700)
        if (techId == 700.0) {
            // These four costs equal technique 28's sealed costs for slots 16 to 19, position for
            // position.
            switch ((int) slot) {
                case 5:
                    return 150.0;
                case 6:
                    return 200.0;
                case 7:
                    return 250.0;
                case 8:
                    return 300.0;
                case 20:
                    return 1250.0; // Domain
            }
            return 0.0;
        }
        if (techId == 19.0) {
            if (slot == 5)
                return 40.0; // Projection Sorcery
            if (slot == 7)
                return 300.0; // Top Speed
            if (slot == 8)
                return 0.0; // 24 FPS Vision (Passive)
            if (slot == 10)
                return 125.0; // Air Explode
            if (slot == 12)
                return 550.0; // We'll Crush You With Speed
            if (slot == 13)
                return 450.0; // 24 FPS Beatdown
            if (slot == 14)
                return 0.0; // 24 FPS Speed Output
        }
        if (techId == 2.0) {
            if (slot == 5)
                return 0.0; // Infinity (Passive)
            if (slot == 6)
                return 200.0; // Blue
            if (slot == 7)
                return 500.0; // Red
            if (slot == 8)
                return 200.0;
            if (slot == 9)
                return 400.0; // Teleport Red
            if (slot == 10)
                return 350.0; // Blue V2
            if (slot == 15)
                return 1000.0; // Purple
        }
        if (techId == 13.0) {
            if (slot == 5)
                return 25.0;
            if (slot == 6)
                return 100.0;
            if (slot == 10)
                return 300.0;
            if (slot == 11)
                return 0.0; // Binding Vow: Overtime
            if (slot == 12)
                return 500.0; // Ratio: Blitz Strike
            if (slot == 13)
                return 800.0; // Deadline Rush
        }
        if (techId == 38.0) {
            if (slot == 10)
                return 200.0; // Uro10
            if (slot == 15)
                return 220.0; // Ice speed dash
            if (slot == 16)
                return 250.0; // Ice Slam
            if (slot == 17)
                return 200.0; // Ice Breaker
            if (slot == 19)
                return 320.0; // Great Sky Pull
        }
        if (techId == 41.0) {
            if (slot == 5)
                return 75.0;
            if (slot == 10)
                return 150.0;
            if (slot == 11)
                return 250.0; // Gravity Vortex
            if (slot == 12)
                return 300.0; // Gravity Hammer
            if (slot == 13)
                return 350.0; // Gravity Crush Fist
            if (slot == 15)
                return 500.0; // Gravity Spears
        }
        if (techId == 5.0) {
            if (slot == 3)
                return 50.0; // Attack6
            if (slot == 4)
                return 200.0; // Attack8
            if (slot == 5)
                return 500.0; // Copy1
            if (slot == 6)
                return 300.0; // Dhruv Lakdawalla
            if (slot == 7)
                return 200.0; // Takako
            if (slot == 10)
                return 150.0; // Rika
            if (slot == 15)
                return 1000.0; // Pure Love Cannon
            if (slot == 16)
                return 400.0; // Rika Beam
            if (slot == 19)
                return 0.0; // Rika2
        }
        // Shared domain cost for techniques that do not return it themselves, so slot 20 under
        // Gojo, Nanami or Okkotsu resolves to 1250 here.
        if (slot == 20)
            return 1250.0; // Domain
        // Slots 0 to 2, slot 21 and any unlisted slot cost nothing.
        return 0.0;
    }

    /**
     * Marks a slot as passive for TechniqueDecideProcedure. Only Gojo slot 5, Nanami slot 5,
     * technique 19 slots 5, 8 and 14, and slot 21 for every technique return true; every other
     * combination is false.
     */
    private static boolean isPassive(double techId, double slot) {
        if (techId == 2.0 && slot == 5)
            return true; // Infinity
        if (techId == 13.0 && slot == 5)
            return true;
        if (techId == 19.0 && slot == 5)
            return true; // Projection Sorcery
        if (techId == 19.0 && slot == 8)
            return true; // 24 FPS Vision
        if (techId == 19.0 && slot == 13)
            return false; // Beatdown has cost, not passive
        if (techId == 19.0 && slot == 14)
            return true; // Speed Output
        if (slot == 21)
            return true; // Cancel Domain
        return false;
    }

    /**
     * Marks a slot as physical for TechniqueDecideProcedure. Slots 0 to 2 and 21 are physical for
     * every technique, and apart from those only the listed technique and slot pairs are; the seal
     * is read only for technique 28.
     */
    private static boolean isPhysical(double techId, double slot, Entity entity) {
        boolean hasDaburaSeal = entity.getPersistentData().m_128471_("has_dabura_seal")
                || entity.getPersistentData().m_128459_("dabura_seal_time") > 0;
        // Basic attacks
        if (slot >= 0.0 && slot <= 2.0)
            return true;
        // Dismantle combos and Waffle Dismantle
        if (techId == 1.0 && (slot == 11 || slot == 12 || slot == 13 || slot == 14))
            return true;
        // Nanami slot 6, named by the attack9 key, counts as physical.
        if (techId == 13.0 && slot == 6)
            return true;
        // Okkotsu Attack6/8/Rika2
        if (techId == 5.0 && (slot == 3 || slot == 4 || slot == 19))
            return true;
        if (techId == 28.0) {
            if (slot == 22)
                return true; // sub_light speed kick (always phys)
            if (slot == 17)
                return !hasDaburaSeal; // Holy Chain Bind only without the seal
        }
        // Kaori Gravity Crush Fist
        if (techId == 41.0 && slot == 13)
            return true;
        // 24 FPS Beatdown
        if (techId == 19.0 && slot == 13)
            return false; // It's a technique, not physical.
        // Slot 21 is both physical here and passive in isPassive, since the two helpers are
        // independent checks.
        if (slot == 21)
            return true; // Cancel Domain
        return false;
    }

}
