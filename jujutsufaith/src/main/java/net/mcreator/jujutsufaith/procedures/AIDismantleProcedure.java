/*
 * Moves a slash projectile one step per call and applies its damage and block cutting. `execute`
 * moves the entity along its normalized stored direction, hurts living entities near it, and cuts
 * blocks along a line (plus a grid for the waffle variant). Waffle cuts are mostly deferred to a
 * shared static queue, which `onServerTick` drains at tick end; `onServerStopping` empties it.
 * Non-waffle cuts, and the extra bursts while a waffle slash is inside a wall, call
 * `BlockDestroyAllDirectionProcedure` directly. Per-projectile state lives in the entity's
 * persistent data, such as the lifetime counter `cnt_life`, charge `cnt6`, direction `x/y/z_power`
 * and the mode flags.
 */
package net.mcreator.jujutsufaith.procedures;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.GetEntityAnimationProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ProjectileSlashInsideWallProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsufaith.entity.EntityDismantleEntity;
import net.mcreator.jujutsufaith.entity.UroRipEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class AIDismantleProcedure {
    // Blocks waiting to be broken; drained a limited amount per server tick
    private static final Deque<QueuedDestroy> DESTRUCTION_QUEUE = new ArrayDeque<>();
    
    /**
     * Only blocks actually broken count toward this limit; skipped entries do not, so one tick may
     * poll more than 72 entries.
     */
    private static final int MAX_DESTROY_PER_TICK = 72;

    /**
     * Pairing the level with the position lets one queue serve every level; each entry keeps its
     * level reference until it is drained or the queue is cleared.
     */
    private record QueuedDestroy(ServerLevel level, BlockPos pos) {
    }

    /**
     * Applies the same filters the drain loop applies, but at enqueue time, so rejected blocks
     * never take queue space. New entries are accepted while the size is at most 2000, so the
     * queue tops out at 2001 entries and later requests are dropped silently.
     */
    private static void queueDestroy(ServerLevel level, BlockPos pos) {
        if (DESTRUCTION_QUEUE.size() <= 2000) {
            if (!level.m_46859_(pos)) {
                BlockState bs = level.m_8055_(pos);
                if (!bs.m_60795_()) {
                    float hardness = bs.m_60800_(level, pos);
                    // A negative hardness and a hardness of 100 or more are both rejected. The
                    // drain loop repeats these checks because the block may change before its
                    // turn.
                    if (hardness < 0.0F)
                        return;
                    if (hardness >= 100.0F)
                        return;
                    // Blocks in either barrier tag, one from the jujutsucraft namespace and one
                    // from the minecraft namespace, are never queued.
                    if (bs.m_204336_(BlockTags.create(ResourceLocation.fromNamespaceAndPath("jujutsucraft", "barrier"))))
                        return;
                    if (bs.m_204336_(BlockTags.create(ResourceLocation.fromNamespaceAndPath("minecraft", "barrier"))))
                        return;
                    // If this game-rule test fails, nothing is queued. The drain loop tests it
                    // again, so entries queued before the rule changed are still skipped.
                    if (!level.m_46469_().m_46207_(GameRules.f_46132_))
                        return;
                    // Duplicate positions are not filtered out. A later copy of an already broken
                    // block is dropped by the drain loop's air check.
                    DESTRUCTION_QUEUE.add(new QueuedDestroy(level, pos.m_7949_()));
                }
            }
        }
    }

    /**
     * Queues a grid of cuts in the plane spanned by `right` and `up`, centred on `hitPos` and
     * thickened along `look`. The normal grid uses 5 lines spaced 2 apart, each 1 cell wide. The
     * world-cut grid uses 8 lines spaced 3 apart, and each line also covers the cells one to
     * either side.
     */
    private static void queueWaffleGrid(ServerLevel level, Vec3 hitPos, Vec3 look, Vec3 right, Vec3 up,
            boolean worldCut) {
        int gridLines = worldCut ? 8 : 5;
        int spacing = worldCut ? 3 : 2;
        int thickness = worldCut ? 2 : 1;
        int depth = worldCut ? 2 : 1;
        // Integer math sets the range: for the normal grid, `half` = 5*2/2 = 5, so `r` and `u` run
        // from -5 to 5 and the lines sit at -5, -3, -1, 1 and 3.
        int half = gridLines * spacing / 2;

        for (int r = -half; r <= half; ++r) {
            for (int u = -half; u <= half; ++u) {
                boolean onVertical = false;
                boolean onHorizontal = false;

                for (int k = 0; k < gridLines; ++k) {
                    int linePos = -half + k * spacing;
                    // With thickness 1 only `r == linePos` matches. With thickness 2, `linePos` -
                    // 1 through `linePos` + 1 match.
                    if (Math.abs(r - linePos) < thickness)
                        onVertical = true;
                    if (Math.abs(u - linePos) < thickness)
                        onHorizontal = true;
                }

                if (onVertical || onHorizontal) {
                    double bx = hitPos.f_82479_ + right.f_82479_ * r + up.f_82479_ * u;
                    double by = hitPos.f_82480_ + right.f_82480_ * r + up.f_82480_ * u;
                    double bz = hitPos.f_82481_ + right.f_82481_ * r + up.f_82481_ * u;

                    // Each grid cell is queued at 2*`depth`+1 points 0.7 apart along `look`.
                    // Nearby points can round to the same block, which the queue's later air check
                    // absorbs.
                    for (int d = -depth; d <= depth; ++d) {
                        double wx = bx + look.f_82479_ * d * 0.7;
                        double wy = by + look.f_82480_ * d * 0.7;
                        double wz = bz + look.f_82481_ * d * 0.7;
                        BlockPos bp = BlockPos.m_274561_(wx, wy, wz);
                        queueDestroy(level, bp);
                    }
                }
            }
        }
    }

    /**
     * Empties the break queue when the server stops so no entry outlives its level.
     */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        DESTRUCTION_QUEUE.clear();
    }

    /**
     * Forge fires this event in both START and END phases, so returning on START makes the drain
     * run once per server tick.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        int processed = 0;
        while (!DESTRUCTION_QUEUE.isEmpty() && processed < MAX_DESTROY_PER_TICK) {
            QueuedDestroy q = DESTRUCTION_QUEUE.poll();
            // `poll` returns null only on an empty deque, which the loop condition already rules
            // out; the break is a guard.
            if (q == null)
                break;

            ServerLevel level = q.level;
            BlockPos pos = q.pos;
            if (level == null) {
                continue;
            }

            // Entries failing this level check are dropped, not re-queued, so they are never
            // retried.
            if (!level.m_46749_(pos)) {
                continue;
            }

            // The block is checked again because it may have been broken or replaced since it was
            // queued, for example by an earlier duplicate entry.
            BlockState bs = level.m_8055_(pos);
            if (bs.m_60795_()) {
                continue;
            }

            float hardness = bs.m_60800_(level, pos);
            if (hardness < 0.0F)
                continue;
            if (hardness >= 100.0F)
                continue;

            if (bs.m_204336_(BlockTags.create(ResourceLocation.fromNamespaceAndPath("jujutsucraft", "barrier")))) {
                continue;
            }
            if (bs.m_204336_(BlockTags.create(ResourceLocation.fromNamespaceAndPath("minecraft", "barrier")))) {
                continue;
            }

            if (!level.m_46469_().m_46207_(GameRules.f_46132_)) {
                continue;
            }

            // Only breaks that reach this call increment `processed`.
            level.m_46961_(pos, false);
            ++processed;
        }
    }

    /**
     * Advances `cnt_life` by one each call and discards the entity once it passes its limit, so it
     * expects to be called once per tick for the same entity. Hit cooldowns and cut throttles also
     * count in ticks.
     */
    @SuppressWarnings("null")
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) {
            return;
        }

        CompoundTag data = entity.getPersistentData();

        // Either waffle key equal to exactly 1.0 enables waffle mode. World cut needs waffle mode
        // as well as its own flag.
        boolean isWaffle = data.m_128459_("waffle") == 1.0 || data.m_128459_("waffle_enhanced") == 1.0;
        boolean worldCut = isWaffle && data.m_128459_("waffle_world_cut") == 1.0;

        // `cnt6` is clamped to 0..5. At the top of the range, for example, the damage multiplier
        // is 1 + 5*0.1 = 1.5.
        double chargeLvl = Math.max(0.0, Math.min(5.0, data.m_128459_("cnt6")));

        boolean npcOwner = data.m_128471_("npc_owner");
        double npcNerf = npcOwner ? 0.35 : 1.0;

        double vx = data.m_128459_("x_power");
        double vy = data.m_128459_("y_power");
        double vz = data.m_128459_("z_power");
        // Normalizes the stored power to a unit direction. An all-zero power stays zero, which
        // leaves the entity in place and skips the direction sync below.
        double len = Math.sqrt(vx * vx + vy * vy + vz * vz);
        if (len > 0.0) {
            vx /= len;
            vy /= len;
            vz /= len;
        }

        // This is the distance moved per call. A waffle slash with power (3, 0, 4) normalizes to
        // (0.6, 0, 0.8) and moves 1.8 along x and 2.4 along z.
        double speed = isWaffle ? 3.0 : 2.0;

        // Copies the direction into the entity's synced data fields; any failure while writing
        // them is ignored.
        if (world instanceof ServerLevel && entity instanceof EntityDismantleEntity dismantle
                && (vx != 0.0 || vy != 0.0 || vz != 0.0)) {
            try {
                dismantle.m_20088_().m_135381_(EntityDismantleEntity.DATA_dirx, (float) vx);
                dismantle.m_20088_().m_135381_(EntityDismantleEntity.DATA_diry, (float) vy);
                dismantle.m_20088_().m_135381_(EntityDismantleEntity.DATA_dirz, (float) vz);
            } catch (Exception ignored) {
            }
        }

        if (worldCut) {
            if (world instanceof ServerLevel && entity instanceof EntityDismantleEntity) {
                // Every 20 ticks of this entity's age, a world-cut slash spawns a `UroRipEntity`
                // at its position. The rip is tagged with this entity's UUID under
                // `jjf_follow_uuid`, the same key the visual-only branch below reads to pick the
                // entity it follows.
                if (entity.f_19797_ % 20 == 0) {
                    try {
                        var rip = net.mcreator.jujutsufaith.entity.UroRipEntity.spawn((ServerLevel) world,
                                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 6.0F, 1.1F, 14,
                                new Vec3(vx, vy, vz), UroRipEntity.KIND_SLASH);
                        if (rip != null) {
                            try {
                                rip.getPersistentData().m_128359_("jjf_follow_uuid", entity.m_20149_());
                            } catch (Exception ignored) {
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        @SuppressWarnings("unused")
        double prevX = data.m_128459_("prev_x");
        @SuppressWarnings("unused")
        double prevY = data.m_128459_("prev_y");
        @SuppressWarnings("unused")
        double prevZ = data.m_128459_("prev_z");
        boolean hasPrev = data.m_128441_("prev_x");

        double nx = entity.m_20185_() + vx * speed;
        double ny = entity.m_20186_() + vy * speed;
        double nz = entity.m_20189_() + vz * speed;
        // The position is read back after the set, so all later hit boxes and cuts use the stored
        // position rather than the computed one.
        entity.m_6034_(nx, ny, nz);

        double ex = entity.m_20185_();
        double ey = entity.m_20186_();
        double ez = entity.m_20189_();

        data.m_128347_("prev_x", ex);
        data.m_128347_("prev_y", ey);
        data.m_128347_("prev_z", ez);

        boolean visualOnly = data.m_128471_("jjf_visual_only");
        // A visual-only entity deals no damage and cuts no blocks. It snaps to the entity named by
        // `jjf_follow_uuid`, is discarded as soon as that entity is missing or removed, and
        // otherwise lives for `lifespan` calls.
        if (visualOnly) {
            try {
                String follow = data.m_128461_("jjf_follow_uuid");
                if (!follow.isEmpty() && world instanceof ServerLevel followLevel) {
                    Entity target = null;
                    try {
                        target = followLevel.m_8791_(java.util.UUID.fromString(follow));
                    } catch (Exception ignored) {
                    }
                    // An unparsable UUID string leaves `target` null, so the entity is discarded
                    // just as when the target has gone.
                    if (target == null || target.m_213877_()) {
                        entity.m_146870_();
                        return;
                    }
                    entity.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                }
            } catch (Exception ignored) {
            }

            // Without `lifespan` the limit is 40 calls. A stored lifespan of 0 becomes 1, so the
            // entity is discarded on its second call.
            double vLife = data.m_128441_("lifespan") ? Math.max(1.0, data.m_128459_("lifespan")) : 40.0;
            double vCnt = data.m_128459_("cnt_life") + 1.0;
            data.m_128347_("cnt_life", vCnt);
            if (vCnt > vLife) {
                entity.m_146870_();
            }
            return;
        }

        double size = 1.0;
        try {
            // The stored `size` is divided by 15 with a floor of 1, so a size of 45 gives 3.
            size = Math.max(1.0, entity.getPersistentData().m_128459_("size") / 15.0);
        } catch (Exception ignored) {
        }
        // For example, at charge 5 a player's normal slash deals 15*1.5 = 22.5, a waffle slash
        // 2.25, and an NPC's waffle slash 15*1.5*0.35*0.06 ≈ 0.47.
        double cnt6Mult = 1.0 + chargeLvl * 0.1;
        double baseDmg = 15.0 * cnt6Mult * npcNerf;

        if (isWaffle) {
            baseDmg *= npcOwner ? 0.06 : 0.10;
        }

        if (worldCut) {
            // A world cut sets `ignore` both on itself and on the entity found by `OWNER_UUID`.
            data.m_128379_("ignore", true);

            try {
                String ownerUUID = data.m_128461_("OWNER_UUID");
                if (!ownerUUID.isEmpty() && world instanceof ServerLevel ownerLevel) {
                    Entity owner = ownerLevel.m_8791_(java.util.UUID.fromString(ownerUUID));
                    if (owner != null) {
                        owner.getPersistentData().m_128379_("ignore", true);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // `Damage`, `Range` and `effect` are written to the data before `RangeAttackProcedure` is
        // called with this entity.
        data.m_128347_("Damage", baseDmg);

        // A waffle slash at charge 5 and size 1 gets a range of (4.5 + 3.5) * 1 = 8.0; a world cut
        // raises that to 12.0.
        double attackRange = isWaffle ? (4.5 + chargeLvl * 0.7) * size : 3.0 * size;
        if (worldCut)
            attackRange *= 1.5;
        data.m_128347_("Range", attackRange);
        data.m_128347_("effect", 4.0);

        RangeAttackProcedure.execute(world, ex, ey, ez, entity);

        // The waffle radius grows 0.15 per charge level and is capped at 2.55, which charge 5
        // reaches exactly. A world cut replaces it with a fixed 3.2.
        double hitRadius = isWaffle ? Math.min(1.8 + chargeLvl * 0.15, 2.55) : 2.0;
        if (worldCut)
            hitRadius = 3.2;

        AABB aabb = new AABB(ex - hitRadius, ey - hitRadius, ez - hitRadius,
                ex + hitRadius, ey + hitRadius, ez + hitRadius);
        List<Entity> hitTargets = world.m_6249_(entity, aabb, (candidate) -> {
            return candidate instanceof LivingEntity && candidate.m_6084_();
        });

        for (Entity t : hitTargets) {
            if (t == entity)
                continue;

            // The owner is excluded by comparing UUID strings; an empty `OWNER_UUID` excludes
            // nobody.
            String ownerUUID = data.m_128461_("OWNER_UUID");
            if (!ownerUUID.isEmpty() && t.m_20149_().equals(ownerUUID))
                continue;

            // The waffle cooldown is stored on the target, so it is shared by every waffle slash.
            // A target hit at its tick 100 is skipped at 101 and 102 and can be hit again at 103.
            if (isWaffle && t instanceof LivingEntity waffleTarget) {
                int lastHit = waffleTarget.getPersistentData().m_128451_("waffle_hit_tick");
                int curTick = waffleTarget.f_19797_;
                if (waffleTarget.getPersistentData().m_128441_("waffle_hit_tick") && (curTick - lastHit) < 3)
                    continue;
                waffleTarget.getPersistentData().m_128405_("waffle_hit_tick", curTick);
            }

            // `LogicAttackProcedure` runs first. A second direct hit follows only if this entity
            // is itself a `LivingEntity`, and it is scaled from that entity's attribute.
            LogicAttackProcedure.execute(world, entity, t);

            if (t instanceof LivingEntity living && living.m_6084_() && !living.m_9236_().m_5776_()) {
                if (entity instanceof LivingEntity attacker) {
                    try {
                        // With an attribute value of 10, a player's waffle slash deals 3.5, a
                        // world cut raises it to 5.25, and an NPC owner then multiplies by 0.35.
                        float dmg = (float) attacker.m_21133_(Attributes.f_22281_);
                        if (isWaffle)
                            dmg *= (npcOwner ? 0.30f : 0.35f);
                        if (worldCut)
                            dmg *= 1.5f;
                        dmg *= (float) npcNerf;
                        if (dmg > 0.0f) {
                            living.m_6469_(living.m_269291_().m_269333_(attacker), dmg);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        if (world instanceof ServerLevel serverLevel) {
            Vec3 look = new Vec3(vx, vy, vz);
            // Builds a basis around the direction. When the direction is nearly vertical, the x
            // axis replaces world up so the cross product does not collapse. `right` = look × up,
            // and `up` is then recomputed as right × look.
            Vec3 worldUp = Math.abs(look.f_82480_) > 0.99 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
            Vec3 right = look.m_82537_(worldUp).m_82541_();
            Vec3 up = right.m_82537_(look).m_82541_();

            // The vertical flag decides whether the cut line runs along `up` or along `right`.
            boolean isVertical = false;
            if (entity instanceof EntityDismantleEntity dismantleEntity) {
                try {
                    isVertical = dismantleEntity.m_20088_()
                            .m_135370_(EntityDismantleEntity.DATA_rotate) == 90;
                } catch (Exception ignored) {
                }
            } else {
                try {
                    isVertical = GetEntityAnimationProcedure.execute(entity).contains("vertical");
                } catch (Exception ignored) {
                }
            }

            boolean insideWall = false;
            try {
                insideWall = ProjectileSlashInsideWallProcedure.execute(world, ex, ey, ez, entity, isVertical);
            } catch (Exception ignored) {
            }

            // The default of 10 is kept only if reading the size field fails. Otherwise a
            // dismantle entity uses `DATA_size`/10 (at least 1), and other entities use (2.4 +
            // charge) * max(1, √size).
            float visualScale = 10.0f;
            if (entity instanceof EntityDismantleEntity dismantleVisual) {
                try {
                    visualScale = Math.max(1.0f,
                            dismantleVisual.m_20088_()
                                    .m_135370_(EntityDismantleEntity.DATA_size)
                                    / 10.0f);
                } catch (Exception ignored) {
                }
            } else {
                visualScale = (float) ((2.4 + chargeLvl * 1.0) * Math.max(1.0, Math.sqrt(size)));
            }

            // With a scale of 10, `cutLen` is 11 and the step count is max(4, (int) 9.9) = 9. A
            // world cut gives 17.6 and 15 steps.
            double cutLen = visualScale * 1.1;
            if (worldCut)
                cutLen *= 1.6;
            int cutSteps = Math.max(4, (int) (cutLen * 0.9));

            // The waffle grid is stamped once, on the first call spent inside a wall. The
            // `waffle_was_inside` latch resets on the first call outside, so re-entering stamps a
            // new grid.
            if (isWaffle && insideWall) {
                boolean wasInside = data.m_128471_("waffle_was_inside");
                if (!wasInside) {
                    queueWaffleGrid(serverLevel, new Vec3(ex, ey, ez), look, right, up, worldCut);
                    data.m_128379_("waffle_was_inside", true);
                }

                // Outside world cut, the line cut runs only on even ticks of the entity's age.
                if (worldCut || entity.f_19797_ % 2 == 0) {
                    double lineLen = cutLen;
                    int steps = cutSteps;
                    for (int k = 0; k < steps; ++k) {
                        // Centres the line on the entity. With 9 steps and length 11, the spacing
                        // is 11/9*1.2 ≈ 1.47, so the offsets run from about -5.87 to +5.87.
                        double offset = ((double) k - (steps - 1) / 2.0) * (lineLen / steps) * 1.2;
                        double bx = ex + (isVertical ? up.f_82479_ : right.f_82479_) * offset;
                        double by = ey + (isVertical ? up.f_82480_ : right.f_82480_) * offset;
                        double bz = ez + (isVertical ? up.f_82481_ : right.f_82481_) * offset;
                        BlockPos bp = BlockPos.m_274561_(bx, by, bz);
                        queueDestroy(serverLevel, bp);
                        int depth = worldCut ? 2 : 1;
                        // These extra points go only forward along `look`, 0.6 apart, whereas the
                        // grid reaches both ahead and behind.
                        for (int d = 0; d <= depth; ++d) {
                            BlockPos fwd = BlockPos.m_274561_(bx + look.f_82479_ * d * 0.6,
                                    by + look.f_82480_ * d * 0.6,
                                    bz + look.f_82481_ * d * 0.6);
                            queueDestroy(serverLevel, fwd);
                        }
                    }
                    queueDestroy(serverLevel, BlockPos.m_274561_(ex, ey, ez));
                }

            } else {
                if (isWaffle)
                    data.m_128379_("waffle_was_inside", false);

                // A non-waffle slash cuts every call; a waffle slash keeps the same even-tick
                // throttle as inside a wall unless it is a world cut.
                boolean shouldProcess = isWaffle ? (worldCut || entity.f_19797_ % 2 == 0) : true;
                if (shouldProcess) {
                    double lineLen = cutLen;
                    int steps = cutSteps;
                    for (int k = 0; k < steps; ++k) {
                        double offset = ((double) k - (steps - 1) / 2.0) * (lineLen / steps) * 1.2;
                        double bx = ex + (isVertical ? up.f_82479_ : right.f_82479_) * offset;
                        double by = ey + (isVertical ? up.f_82480_ : right.f_82480_) * offset;
                        double bz = ez + (isVertical ? up.f_82481_ : right.f_82481_) * offset;

                        BlockPos bp = BlockPos.m_274561_(bx, by, bz);

                        if (isWaffle) {
                            queueDestroy(serverLevel, bp);
                            int depth = worldCut ? 2 : 1;
                            for (int d = 0; d <= depth; ++d) {
                                BlockPos fwd = BlockPos.m_274561_(bx + look.f_82479_ * d * 0.6,
                                        by + look.f_82480_ * d * 0.6,
                                        bz + look.f_82481_ * d * 0.6);
                                queueDestroy(serverLevel, fwd);
                            }
                        } else {
                            // A non-waffle slash breaks blocks at once at each step instead of
                            // queueing them. With `Damage` 22.5, `BlockDamage` is 1 + √22.5 * 0.5
                            // ≈ 3.37. `noEffect` is set after the first step's call and stays set
                            // for the later ones.
                            double range2 = Math.max(1.0, Math.sqrt(size));
                            double d = Math.sqrt(data.m_128459_("Damage"));
                            data.m_128347_("BlockRange", Math.max(1.0 * range2, 1.0));
                            data.m_128347_("BlockDamage", 1.0 + d * 0.5);
                            data.m_128379_("noParticle", true);
                            data.m_128379_("ExtinctionBlock", true);
                            BlockDestroyAllDirectionProcedure.execute(world, bx, by, bz, entity);
                            data.m_128379_("noEffect", true);
                        }
                    }
                    if (isWaffle) {
                        queueDestroy(serverLevel, BlockPos.m_274561_(ex, ey, ez));
                    }
                }
            }

            if (isWaffle && insideWall) {
                // The extra inside-wall burst runs every 2 ticks with doubled `BlockRange` for a
                // world cut, and every 3 ticks otherwise.
                boolean throttle = worldCut ? (entity.f_19797_ % 2 == 0) : (entity.f_19797_ % 3 == 0);
                if (throttle) {
                    double range2 = Math.max(1.0, Math.sqrt(size));
                    if (worldCut)
                        range2 *= 2.0;
                    double d = Math.sqrt(data.m_128459_("Damage"));
                    data.m_128347_("BlockRange", Math.max(1.0 * range2, 1.0));
                    data.m_128347_("BlockDamage", 1.0 + d * 0.5);
                    data.m_128379_("noParticle", true);
                    data.m_128379_("ExtinctionBlock", true);
                    BlockDestroyAllDirectionProcedure.execute(world, ex, ey, ez, entity);
                    data.m_128379_("noEffect", true);
                }
            }
        }

        double cntLife = data.m_128459_("cnt_life") + 1.0;
        data.m_128347_("cnt_life", cntLife);
        // `cnt_life` is compared after its increment, so a normal slash survives 40 calls and is
        // discarded on the 41st.
        double maxLife = worldCut ? 90.0 : (isWaffle ? 50 : 40);

        boolean shouldDiscard = cntLife > maxLife;

        if (shouldDiscard) {
            entity.m_146870_();
        }
    }
}
