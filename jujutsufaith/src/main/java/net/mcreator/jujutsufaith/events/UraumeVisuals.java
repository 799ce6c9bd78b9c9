package net.mcreator.jujutsufaith.events;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.mcreator.jujutsucraft.entity.IceSpear2Entity;
import net.mcreator.jujutsucraft.entity.IceSpearEntity;
import net.mcreator.jujutsufaith.entity.UraumeFrostEntity;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server-side visuals for Uraume's ice skills: frost blooms, novas and spires
 * built from {@link UraumeFrostEntity} shapes around the caster, plus an ice
 * trail and bloom following flying ice spears. Each living entity is gated on
 * its persistent "skill" value being one of the Uraume skill ids. Toggleable
 * via {@link ModGameRules#areNewVisualsEnabled}.
 */
@Mod.EventBusSubscriber
public class UraumeVisuals {

    // Uraume skill ids as stored in the entity's persistent "skill" value.
    private static final double SKILL_SPEAR = 2405.0;
    private static final double SKILL_FROZEN = 2406.0;
    private static final double SKILL_CALM = 2408.0;
    private static final double SKILL_ICEFALL = 2409.0;

    private static final double SPEAR_FIRE_CNT = 5.0; // cnt1 at which the spear charge-up ends

    private static final String KEY_BLOOM = "uraume_bloom_uuid";
    private static final String KEY_AURA = "uraume_aura_uuid";
    private static final String KEY_SHARD = "uraume_shard_uuid";
    private static final String KEY_PREV = "uraume_prev_skill";
    private static final String KEY_LAST_SPEAR = "uraume_last_spear"; // game time a spear visual last fired
    private static final String KEY_LAST_VOLLEY = "uraume_last_volley"; // game time a volley visual last fired
    private static final String KEY_ESCORT = "uraume_escort_uuid"; // a flying spear's ice trail
    private static final String KEY_ESCORT_BLOOM = "uraume_escort_bloom"; // a flying spear's own frost bloom

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_())
            return;
        if (!(entity.m_9236_() instanceof ServerLevel world))
            return;
        if (!ModGameRules.areNewVisualsEnabled(world))
            return;
        if (entity.m_213877_() || !entity.m_6084_())
            return;

        // A flying Ice Spear: escort it with its own ice trail.
        if (entity instanceof IceSpearEntity spear) {
            // Returning here keeps spear entities out of the skill handling below.
            driveSpearEscort(world, spear, false);
            return;
        }
        // Same, for a flying Ice Fall icicle.
        if (entity instanceof IceSpear2Entity icicle) {
            driveSpearEscort(world, icicle, true);
            return;
        }

        double skill;
        boolean uraumeSkill;
        try {
            skill = entity.getPersistentData().m_128459_("skill");
            uraumeSkill = skill == SKILL_SPEAR || skill == SKILL_FROZEN || skill == SKILL_CALM || skill == SKILL_ICEFALL;
        } catch (Exception ignored) {
            return;
        }
        if (!uraumeSkill) {
            // Not in an Uraume skill: periodically drop any leftover shapes
            // glued to this entity.
            if (entity.f_19797_ % 20 == 0) {
                UraumeFrostEntity.discardGlued(world, entity, KEY_BLOOM);
                UraumeFrostEntity.discardGlued(world, entity, KEY_AURA);
                UraumeFrostEntity.discardGlued(world, entity, KEY_SHARD);
            }
            try {
                // The previous skill is recorded even outside Uraume skills, so switching back
                // into one counts as a fresh cast and fires the start effects.
                entity.getPersistentData().m_128347_(KEY_PREV, skill);
            } catch (Exception ignored) {
            }
            return;
        }

        double cnt1 = entity.getPersistentData().m_128459_("cnt1");
        double prevSkill = entity.getPersistentData().m_128459_(KEY_PREV);
        // Skill ids are whole numbers held as doubles, so exact comparison is reliable here.
        boolean skillStarted = prevSkill != skill; // first tick of this cast

        try {
            if (skill == SKILL_SPEAR) {
                driveSpear(world, entity, cnt1, skillStarted);
            } else if (skill == SKILL_FROZEN) {
                driveFrozen(world, entity, cnt1, skillStarted);
            } else if (skill == SKILL_CALM) {
                driveCalm(world, entity, cnt1, skillStarted);
            } else if (skill == SKILL_ICEFALL) {
                driveIcefall(world, entity, cnt1, skillStarted);
            }
            // KEY_PREV is written only after the handler returns normally, so if a handler throws,
            // the next tick sees skillStarted as true again.
            entity.getPersistentData().m_128347_(KEY_PREV, skill);
        } catch (Exception ignored) {
        }
    }

    /**
     * Ice Spear: a growing frost bloom in front of the caster while cnt1 is
     * charging, then the bloom is dropped, the spear time is recorded and a
     * sound plays around the fire frame.
     */
    private static void driveSpear(ServerLevel world, LivingEntity entity, double cnt1, boolean skillStarted) {
        double[] dir = facingDir(entity);
        double reach = 1.0 + entity.m_20205_();
        double ex = entity.m_20185_() + dir[0] * reach;
        double ey = entity.m_20186_() + entity.m_20206_() * 0.70 + dir[1] * reach;
        double ez = entity.m_20189_() + dir[2] * reach;

        if (cnt1 <= SPEAR_FIRE_CNT) {
            // The bloom grows linearly with charge. At cnt1 0 its size is 0.5, at 2.5 it is 0.75,
            // and at 5 it is 1.0. The cap at 1 keeps t from exceeding full size.
            float t = (float) Math.min(1.0, cnt1 / SPEAR_FIRE_CNT);
            UraumeFrostEntity.refresh(world, entity, KEY_BLOOM, ex, ey, ez, 0.5f + 0.5f * t, 0.12f, 2, entity.f_19797_, 0, 1, 0);
            return;
        }

        UraumeFrostEntity.discardGlued(world, entity, KEY_BLOOM);
        // This is refreshed on every tick after firing, which keeps the owner's spears inside the
        // 120-tick escort window.
        entity.getPersistentData().m_128356_(KEY_LAST_SPEAR, world.m_46467_());
        // After firing, the sound repeats on each tick while cnt1 is in (5, 7], plus on the first
        // tick of the cast.
        if (skillStarted || cnt1 <= SPEAR_FIRE_CNT + 2) {
            playSound(world, ex, ey, ez, "jujutsucraft:ice_generate", 1.4, 1.1f);
        }
    }

    /**
     * Frozen Wave: a persistent bloom around the caster, a wide frost nova on
     * cast start and sparse novas while channeling.
     */
    private static void driveFrozen(ServerLevel world, LivingEntity entity, double cnt1, boolean skillStarted) {
        double cx = entity.m_20185_();
        double cy = entity.m_20186_() + entity.m_20206_() * 0.55;
        double cz = entity.m_20189_();
        UraumeFrostEntity.refresh(world, entity, KEY_BLOOM, cx, cy, cz, 0.9f, 0.12f, 2, entity.f_19797_, 0, 1, 0);
        if (skillStarted) {
            spawnNova(world, cx, groundY(world, entity) + 0.2, cz, 7.0f, 0.22f, 20);
            playSound(world, cx, cy, cz, "jujutsucraft:ice_generate", 1.6, 0.9f);
        }
        // Sparse ambient bursts, not a steady stream.
        if (entity.f_19797_ % 9 == 0) {
            spawnNova(world, cx, groundY(world, entity) + 0.2, cz, 5.5f, 0.18f, 16);
        }
        if (entity.f_19797_ % 18 == 0) {
            playSound(world, cx, cy, cz, "block.amethyst_block.chime", 0.8, 1.2f);
        }
    }

    /**
     * Skill 2408: a bloom at the caster, a ground ring beneath it, and a slowly
     * rotating ring of small ground spires plus periodic novas.
     */
    private static void driveCalm(ServerLevel world, LivingEntity entity, double cnt1, boolean skillStarted) {
        double cx = entity.m_20185_();
        double cy = entity.m_20186_() + entity.m_20206_() * 0.6;
        double cz = entity.m_20189_();
        double gy = groundY(world, entity);
        UraumeFrostEntity.refresh(world, entity, KEY_BLOOM, cx, cy, cz, 1.0f, 0.12f, 2, entity.f_19797_, 0, 1, 0);
        // A ground-hugging ring just under the bloom.
        UraumeFrostEntity.refresh(world, entity, KEY_AURA, cx, gy, cz, 2.0f, 0.12f, 4, entity.f_19797_, 0, 1, 0);
        // Marks this caster's volley as recent so its flying spears get escorted.
        entity.getPersistentData().m_128356_(KEY_LAST_VOLLEY, world.m_46467_());
        if (skillStarted) {
            playSound(world, cx, cy, cz, "jujutsucraft:ice_generate", 1.6, 1.0f);
        }
        if (entity.f_19797_ % 6 == 0) {
            // Because this runs only on multiples of 6, slot cycles 0 to 5 over 36 ticks. The tick
            // term in the angle also rotates the whole 4.5-block ring over time.
            int slot = (entity.f_19797_ / 6) % 6;
            double a = entity.f_19797_ * 0.2 + slot * Math.PI * 2.0 / 6.0;
            double sx = cx + Math.cos(a) * 4.5;
            double sz = cz + Math.sin(a) * 4.5;
            // Ground is searched at each spire's own x and z, starting from the caster's y, so
            // spires follow the terrain under them rather than under the caster.
            spawnSpire(world, sx, groundY(world, sx, entity.m_20186_(), sz), sz, 3.5f, 0.16f, 16);
        }
        if (entity.f_19797_ % 12 == 0) {
            spawnNova(world, cx, gy + 0.2, cz, 6.0f, 0.16f, 16);
            playSound(world, cx, cy, cz, "block.amethyst_block.break", 0.7, 1.3f);
        }
    }

    /**
     * Ice Fall: a bloom at the caster, a large nova on cast start, and ice
     * spires sprouting around the caster at pseudo-random spots every few ticks.
     */
    private static void driveIcefall(ServerLevel world, LivingEntity entity, double cnt1, boolean skillStarted) {
        double cx = entity.m_20185_();
        double cy = entity.m_20186_() + entity.m_20206_() * 0.6;
        double cz = entity.m_20189_();
        double gy = groundY(world, entity);

        UraumeFrostEntity.refresh(world, entity, KEY_BLOOM, cx, cy, cz, 1.2f, 0.13f, 2, entity.f_19797_, 0, 1, 0);

        entity.getPersistentData().m_128356_(KEY_LAST_VOLLEY, world.m_46467_());
        entity.getPersistentData().m_128356_(KEY_LAST_SPEAR, world.m_46467_());
        if (skillStarted) {
            spawnNova(world, cx, gy + 0.2, cz, 8.0f, 0.22f, 20);
            playSound(world, cx, cy, cz, "jujutsucraft:ice_generate", 1.8, 0.8f);
        }
        if (entity.f_19797_ % 3 == 0) {
            // Deterministic per interval, one spire per interval.
            long slot = world.m_46467_() / 3;
            // Stepping about 2.4 radians per slot keeps successive spires from bunching. Distance
            // cycles through 3.0, 4.8, 6.6, 8.4 and 10.2 blocks, and height through 4, 5 and 6.
            // For example, slot 7 gives distance 6.6 and height 5.0.
            double a = (slot * 2.39996) % (Math.PI * 2.0); // golden-angle spread
            double dist = 3.0 + (slot % 5) * 1.8;
            double sx = cx + Math.cos(a) * dist;
            double sz = cz + Math.sin(a) * dist;
            spawnSpire(world, sx, groundY(world, sx, entity.m_20186_(), sz), sz, 4.0f + (slot % 3), 0.18f, 16);
            if (entity.f_19797_ % 9 == 0) {
                playSound(world, sx, entity.m_20186_() + 1.0, sz, "block.glass.break", 0.5, 1.4f);
            }
        }
        if (entity.f_19797_ % 14 == 0) {
            spawnNova(world, cx, gy + 0.2, cz, 7.0f, 0.18f, 18);
        }
    }

    /**
     * A flying ice spear: if its owner recently used an Uraume spear/volley or
     * is in one of those skills, draw an ice trail along its current motion
     * vector and a small bloom travelling with it.
     */
    private static void driveSpearEscort(ServerLevel world, Entity spear, boolean iceFall) {
        if (spear.m_213877_())
            return;
        String ownerId;
        try {
            ownerId = spear.getPersistentData().m_128461_("OWNER_UUID");
        } catch (Exception ignored) {
            return;
        }
        // A spear with no recorded owner is never escorted.
        if (ownerId == null || ownerId.isEmpty())
            return;
        boolean mine = false;
        try {
            // A malformed owner string makes UUID.fromString throw. That is caught, and the spear
            // gets no escort.
            Entity owner = world.m_8791_(UUID.fromString(ownerId));
            if (owner instanceof LivingEntity living && !owner.m_213877_()) {
                long now = world.m_46467_();
                long lastSpear = living.getPersistentData().m_128454_(KEY_LAST_SPEAR);
                long lastVolley = living.getPersistentData().m_128454_(KEY_LAST_VOLLEY);
                double ownerSkill = living.getPersistentData().m_128459_("skill");
                // Escorting counts if the owner recorded a spear or volley fewer than 120 ticks
                // ago, or is currently in the spear, 2408 or Ice Fall skill. Frozen Wave alone
                // does not qualify.
                mine = now - lastSpear < 120L || now - lastVolley < 120L
                        || ownerSkill == SKILL_SPEAR || ownerSkill == SKILL_CALM || ownerSkill == SKILL_ICEFALL;
            }
        } catch (Exception ignored) {
            return;
        }
        if (!mine)
            return;

        Vec3 v = spear.m_20184_();
        double len = v.m_82553_();
        // Near-still spears are skipped, which also avoids dividing by a near-zero length below.
        if (len < 0.05)
            return;
        double nx = v.f_82479_ / len, ny = v.f_82480_ / len, nz = v.f_82481_ / len;
        float trail = iceFall ? 3.6f : 4.5f;
        // The trail's centre sits half a trail length behind the spear along its motion, for
        // example 2.25 blocks back for a 4.5-block trail.
        UraumeFrostEntity.refresh(world, spear, KEY_ESCORT,
                spear.m_20185_() - nx * trail * 0.5, spear.m_20186_() - ny * trail * 0.5, spear.m_20189_() - nz * trail * 0.5,
                trail, iceFall ? 0.16f : 0.2f, 0, spear.f_19797_, nx, ny, nz);
        // A compact bloom travelling with it.
        UraumeFrostEntity.refresh(world, spear, KEY_ESCORT_BLOOM,
                spear.m_20185_(), spear.m_20186_(), spear.m_20189_(), 0.7f, 0.10f, 2, spear.f_19797_, 0, 1, 0);
    }

    // === shared helpers ===

    private static void spawnNova(ServerLevel world, double x, double y, double z, float radius, float size, int life) {
        try {
            // World time is taken modulo 100000 before the int cast, so the argument stays in int
            // range however long the world runs.
            UraumeFrostEntity.spawn(world, x, y, z, life, radius, size, 1, (int) (world.m_46467_() % 100000), 0, 1, 0);
        } catch (Exception ignored) {
        }
    }

    private static void spawnSpire(ServerLevel world, double x, double baseY, double z, float height, float width, int life) {
        try {
            UraumeFrostEntity.spawn(world, x, baseY, z, life, height, width, 3, (int) (world.m_46467_() % 100000), 0, 1, 0);
        } catch (Exception ignored) {
        }
    }

    private static <T extends Entity> List<T> near(ServerLevel world, Class<T> type, double x, double y, double z, double r) {
        try {
            return world.m_6443_(type, new AABB(x - r, y - r, z - r, x + r, y + r, z + r), p -> true);
        } catch (Exception ignored) {
            return Collections.emptyList();
        }
    }

    /**
     * Unit look direction from the entity's yaw (offset by 90 degrees) and pitch.
     */
    private static double[] facingDir(LivingEntity entity) {
        try {
            // The +90 degree offset means yaw 0 and pitch 0 give (0, 0, 1), the same as the
            // fallback. A positive pitch gives a negative y component.
            double yaw = Math.toRadians(entity.m_146908_() + 90);
            double pitch = Math.toRadians(entity.m_146909_());
            return new double[]{Math.cos(yaw) * Math.cos(pitch), Math.sin(pitch) * -1.0, Math.sin(yaw) * Math.cos(pitch)};
        } catch (Exception ignored) {
            return new double[]{0, 0, 1};
        }
    }

    private static double groundY(ServerLevel world, LivingEntity entity) {
        return groundY(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    /**
     * Scans up to 40 blocks down for the first solid block and returns the Y
     * just above it; falls back to the given Y.
     */
    private static double groundY(ServerLevel world, double x, double y, double z) {
        try {
            // Math.floor keeps negative coordinates correct. For example, -0.5 maps to block -1,
            // whereas a plain cast gives 0.
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
            for (int i = 0; i < 40; i++) {
                if (!world.m_46749_(pos))
                    return y;
                BlockState state = world.m_8055_(pos);
                if (!state.m_60795_() && state.m_60804_(world, pos))
                    return pos.m_123342_() + 1.0;
                pos.m_122173_(Direction.DOWN);
                // The scan stops below the world's minimum height instead of reading outside it.
                // After 40 blocks with no hit, the input y is returned.
                if (pos.m_123342_() < world.m_141937_())
                    return y;
            }
        } catch (Exception ignored) {
        }
        return y;
    }

    private static void playSound(Level level, double x, double y, double z, String soundId, double vol, float pitch) {
        try {
            // An unknown sound id gives no sound. An id that cannot be parsed throws, which the
            // catch below swallows.
            SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse(soundId));
            if (sound == null)
                return;
            if (!level.m_5776_()) {
                level.m_5594_(null, BlockPos.m_274561_(x, y, z), sound, SoundSource.NEUTRAL, (float) vol, pitch);
            }
        } catch (Exception ignored) {
        }
    }
}
