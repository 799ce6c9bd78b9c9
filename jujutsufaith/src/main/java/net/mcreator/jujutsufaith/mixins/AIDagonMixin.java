/*
 * Adds behaviour at the head of AIDagonProcedure.execute without cancelling it, when the
 * enhanced-AI rule is on and the entity is a LivingEntity for which m_6084_ holds. While the
 * entity has DOMAIN_EXPANSION on a server level, it joins a shared scoreboard team and drives the
 * summons listed under dagon_summons each call. If its domain_clash value is at most 0, it also
 * gets a buff and a faster cooldown. Without the effect, its summons are discarded, it leaves the
 * team, and the team is removed once empty. Summons are stored in the owner's persistent data as
 * compounds holding uuid and age.
 */
package net.mcreator.jujutsufaith.mixins;

import java.util.UUID;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AIDagonProcedure;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AIDagonProcedure.class, remap = false)
public class AIDagonMixin {

    /**
     * One team name for every such entity, so several domain users share a team, and it is removed
     * only when the last member leaves.
     */
    private static final String DAGON_DOMAIN_TEAM_NAME = "JJK_DAGON_DOMAIN";
    private static final String DAGON_SUMMONS_KEY = "dagon_summons";

    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void dagonEnhancements(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (!ModGameRules.isEnhancedAIEnabled(world)) return;
        if (entity == null || !entity.m_6084_() || !(entity instanceof LivingEntity living)) return;

        boolean inDomain = living.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());

        // Cleanup runs on every call without the effect, not only when it ends; cleanupSummons
        // returns at once when no list is stored.
        if (!inDomain) {
            cleanupSummons(entity);
            cleanupTeam(entity);
            return;
        }

        if (world instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) world;
            double clashValue = entity.getPersistentData().m_128459_("domain_clash");
            // Only values of 0 or below count as a won clash.
            boolean clashWon = clashValue <= 0;

            Scoreboard scoreboard = serverLevel.m_6188_();
            PlayerTeam team = scoreboard.m_83489_(DAGON_DOMAIN_TEAM_NAME);
            // Created on first use with m_83355_(false), m_83362_(true) and AQUA; later calls
            // reuse the existing team without reapplying these.
            if (team == null) {
                team = scoreboard.m_83492_(DAGON_DOMAIN_TEAM_NAME);
                team.m_83355_(false);
                team.m_83362_(true);
                team.m_83351_(ChatFormatting.AQUA);
            }

            // Membership is keyed by m_6302_, and the add happens only when that name is not
            // already listed.
            if (!team.m_6809_().contains(entity.m_6302_())) {
                scoreboard.m_6546_(entity.m_6302_(), team);
            }

            if (clashWon) {
                // Every 40 ticks, f_19600_ at amplifier 1 is reapplied for 80 ticks, so the
                // overlap keeps it on while the clash stays won.
                if (entity.f_19797_ % 40 == 0) {
                    living.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 80, 1, false, false));
                }

                // Halve the remaining technique cooldown every third tick
                if (living.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get())) {
                    MobEffectInstance eff = living.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
                    // Halves only cooldowns above 5 ticks, on ticks divisible by 3; 120 goes to
                    // 60, 30, 15, 7, then 3 and stops. The effect is removed and re-added with the
                    // same type and amplifier.
                    if (eff.m_19557_() > 5 && entity.f_19797_ % 3 == 0) {
                        int newDuration = Math.max(1, eff.m_19557_() / 2);
                        living.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
                        if (newDuration > 1) {
                            living.m_7292_(new MobEffectInstance(eff.m_19544_(), newDuration, eff.m_19564_(), false, false));
                        }
                    }
                }
            }

            // Runs whether the clash is won or not, as long as the domain effect is on.
            manageSummons(serverLevel, entity, team);
        }
    }

    /**
     * Rebuilds the summon list each call. An entry is kept only if its entity is found, is a
     * LivingEntity for which m_6084_ holds, and has age below 2400. Other entries are dropped from
     * the list without removing their entity.
     */
    private static void manageSummons(ServerLevel serverLevel, Entity owner, PlayerTeam team) {
        if (!owner.getPersistentData().m_128441_(DAGON_SUMMONS_KEY)) return;

        // Type 10 asks for the list's compound entries.
        ListTag list = owner.getPersistentData().m_128437_(DAGON_SUMMONS_KEY, 10);
        ListTag updatedList = new ListTag();

        for (Tag tag : list) {
            if (tag instanceof CompoundTag) {
                CompoundTag compound = (CompoundTag) tag;
                UUID id = compound.m_128342_("uuid");
                // Looked up on this level only; if the lookup returns nothing, the entry is
                // dropped.
                Entity creature = serverLevel.m_8791_(id);

                if (creature instanceof LivingEntity && creature.m_6084_()) {
                    LivingEntity livingCreature = (LivingEntity) creature;

                    if (!team.m_6809_().contains(creature.m_6302_())) {
                        serverLevel.m_6188_().m_6546_(creature.m_6302_(), team);
                    }

                    // These three changes are reapplied on every call while the entry is kept.
                    livingCreature.m_20301_(livingCreature.m_6062_());
                    livingCreature.m_20242_(true);
                    livingCreature.f_19789_ = 0;

                    // Each drift component is centred on zero by subtracting 0.5, and the Y drift
                    // is on half the scale of X and Z.
                    double moveX = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.08;
                    double moveY = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.04;
                    double moveZ = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.08;

                    if (owner instanceof Mob && livingCreature instanceof Mob) {
                        Mob dagon = (Mob) owner;
                        Mob mobCreature = (Mob) livingCreature;
                        // A summon without a target takes the owner's, and an existing target is
                        // left alone.
                        if (dagon.m_5448_() != null && mobCreature.m_5448_() == null) {
                             mobCreature.m_6710_(dagon.m_5448_());
                        }
                    }

                    if (livingCreature instanceof Mob) {
                        Mob mob = (Mob) livingCreature;
                        if (mob.m_5448_() != null) {
                            double dx = mob.m_5448_().m_20185_() - livingCreature.m_20185_();
                            double dz = mob.m_5448_().m_20189_() - livingCreature.m_20189_();
                            double distance = Math.sqrt(dx * dx + dz * dz);
                            // Beyond 2 blocks of horizontal distance, adds a 0.1 step toward the
                            // target; e.g. a target 3 east and 4 north (distance 5) adds 0.06 and
                            // 0.08. The threshold also keeps the division away from zero.
                            if (distance > 2.0) {
                                moveX += (dx / distance) * 0.1;
                                moveZ += (dz / distance) * 0.1;
                            }
                        }
                    }

                    // The drift is added to the current m_20184_ value and the sum is scaled by
                    // 0.9, so a constant 0.1 pull settles near 0.9 instead of growing.
                    livingCreature.m_20256_(livingCreature.m_20184_().m_82520_(moveX, moveY, moveZ).m_82490_(0.9));

                    // Uses the creature's own tick count, so summons fire m_5634_ at different
                    // moments.
                    if (livingCreature.f_19797_ % 100 == 0) {
                         livingCreature.m_5634_(1.0f);
                    }

                    // age counts calls made while the domain is up; once it reaches 2400 the
                    // creature is discarded and its entry is not kept.
                    compound.m_128405_("age", compound.m_128451_("age") + 1);
                    if (compound.m_128451_("age") < 2400) {
                        updatedList.add(compound);
                    } else {
                        creature.m_142687_(Entity.RemovalReason.DISCARDED);
                    }
                }
            }
        }
        // The rebuilt list replaces the stored one, even when empty.
        owner.getPersistentData().m_128365_(DAGON_SUMMONS_KEY, updatedList);
    }

    /**
     * Discards each listed creature that is still found and for which m_6084_ holds, then deletes
     * the key; on a non-server level only the key is deleted.
     */
    private static void cleanupSummons(Entity owner) {
        if (owner == null || !owner.getPersistentData().m_128441_(DAGON_SUMMONS_KEY)) return;
        if (owner.m_9236_() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) owner.m_9236_();
            ListTag list = owner.getPersistentData().m_128437_(DAGON_SUMMONS_KEY, 10);
            for (Tag tag : list) {
                if (tag instanceof CompoundTag) {
                    CompoundTag compound = (CompoundTag) tag;
                    UUID id = compound.m_128342_("uuid");
                    Entity creature = serverLevel.m_8791_(id);
                    if (creature != null && creature.m_6084_()) {
                        creature.m_142687_(Entity.RemovalReason.DISCARDED);
                    }
                }
            }
        }
        owner.getPersistentData().m_128473_(DAGON_SUMMONS_KEY);
    }

    /**
     * Removes the entity from the shared team and deletes the team once it has no members, so the
     * next domain recreates it with its initial settings.
     */
    private static void cleanupTeam(Entity entity) {
        if (entity.m_9236_() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) entity.m_9236_();
            Scoreboard scoreboard = serverLevel.m_6188_();
            PlayerTeam team = scoreboard.m_83489_(DAGON_DOMAIN_TEAM_NAME);
            if (team != null) {
                if (team.m_6809_().contains(entity.m_6302_())) {
                    scoreboard.m_6519_(entity.m_6302_(), team);
                }
                if (team.m_6809_().isEmpty()) {
                    scoreboard.m_83475_(team);
                }
            }
        }
    }
}
