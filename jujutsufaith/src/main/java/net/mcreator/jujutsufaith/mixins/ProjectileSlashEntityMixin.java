/*
 * Extends the slash projectile entity with five boolean flags that are synced to clients, saved to
 * and loaded from NBT, and copied from the entity's persistent data. It also changes the
 * projectile's tick. Visual-only slashes cancel the normal tick, hold still and despawn after a
 * lifespan. Server-side "world slash" modes (DATA_mode 1 or 2, or a positive WorldSlashMode)
 * follow a fixed order: first the entity's health, size and box are set once, then a single volume
 * cut with damage runs from the second tick on, and blades are carved along the path every tick.
 */
package net.mcreator.jujutsufaith.mixins;

import java.util.List;

import net.mcreator.jujutsucraft.entity.ProjectileSlashEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Extends LivingEntity so that inherited members such as f_19804_, f_19797_ and getPersistentData
 * resolve against the target entity.
 */
@Mixin(value = ProjectileSlashEntity.class, remap = false)
public abstract class ProjectileSlashEntityMixin extends LivingEntity {
    /**
     * Read as an int mode: 1 and 2 mark a world slash, and 2 also makes the carved blade vertical
     * and the hitbox wide.
     */
    @Shadow
    public static EntityDataAccessor<Integer> DATA_mode;

    /**
     * All five accessors are registered against ProjectileSlashEntity.class with the same boolean
     * serializer, so each needs a default value in m_8097_ before it is read or set.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> jujutsufaith$DATA_SOUL_DISMANTLE = SynchedEntityData
            .m_135353_(ProjectileSlashEntity.class, EntityDataSerializers.f_135035_);
    @Unique
    private static final EntityDataAccessor<Boolean> jujutsufaith$DATA_STRONG_DISMANTLE = SynchedEntityData
            .m_135353_(ProjectileSlashEntity.class, EntityDataSerializers.f_135035_);
    @Unique
    private static final EntityDataAccessor<Boolean> jujutsufaith$DATA_DISMANTLE_BARRAGE = SynchedEntityData
            .m_135353_(ProjectileSlashEntity.class, EntityDataSerializers.f_135035_);
    @Unique
    private static final EntityDataAccessor<Boolean> jujutsufaith$DATA_CLEAVE_VISUAL = SynchedEntityData
            .m_135353_(ProjectileSlashEntity.class, EntityDataSerializers.f_135035_);

    @Unique
    private static final EntityDataAccessor<Boolean> jujutsufaith$DATA_PURE_VISUAL = SynchedEntityData
            .m_135353_(ProjectileSlashEntity.class, EntityDataSerializers.f_135035_);

    /**
     * These two flags live only on the instance and are not written by the save hook, so a
     * reloaded entity starts with both false and repeats the setup and the one-shot cut.
     */
    @Unique
    private boolean worldSlashInitialized = false;
    @Unique
    private boolean worldSlashExecuted = false;

    protected ProjectileSlashEntityMixin(EntityType<? extends LivingEntity> type, Level world) {
        super(type, world);
    }

    /**
     * Runs after m_8097_ returns, so the five new accessors receive a default of false alongside
     * the target's own entries.
     */
    @Inject(method = "m_8097_", at = @At("RETURN"))
    protected void jujutsufaith$addCustomSynchedData(CallbackInfo ci) {
        this.f_19804_.m_135372_(jujutsufaith$DATA_SOUL_DISMANTLE, false);
        this.f_19804_.m_135372_(jujutsufaith$DATA_STRONG_DISMANTLE, false);
        this.f_19804_.m_135372_(jujutsufaith$DATA_DISMANTLE_BARRAGE, false);
        this.f_19804_.m_135372_(jujutsufaith$DATA_CLEAVE_VISUAL, false);
        this.f_19804_.m_135372_(jujutsufaith$DATA_PURE_VISUAL, false);
    }

    /**
     * Writes the current synched values, not the persistent-data values, under the same key names
     * that the load hook and the persistent data use.
     */
    @Inject(method = "m_7380_", at = @At("RETURN"))
    public void jujutsufaith$saveCustomData(CompoundTag compound, CallbackInfo ci) {
        compound.m_128379_("SoulDismantle", this.f_19804_.m_135370_(jujutsufaith$DATA_SOUL_DISMANTLE));
        compound.m_128379_("StrongDismantle", this.f_19804_.m_135370_(jujutsufaith$DATA_STRONG_DISMANTLE));
        compound.m_128379_("DismantleBarrage", this.f_19804_.m_135370_(jujutsufaith$DATA_DISMANTLE_BARRAGE));
        compound.m_128379_("CleaveVisual", this.f_19804_.m_135370_(jujutsufaith$DATA_CLEAVE_VISUAL));
        compound.m_128379_("PureVisual", this.f_19804_.m_135370_(jujutsufaith$DATA_PURE_VISUAL));
    }

    /**
     * A key is only applied when present, so an older save that lacks a flag keeps its default
     * false.
     */
    @Inject(method = "m_7378_", at = @At("RETURN"))
    public void jujutsufaith$loadCustomData(CompoundTag compound, CallbackInfo ci) {
        if (compound.m_128441_("SoulDismantle")) {
            this.f_19804_.m_135381_(jujutsufaith$DATA_SOUL_DISMANTLE, compound.m_128471_("SoulDismantle"));
        }
        if (compound.m_128441_("StrongDismantle")) {
            this.f_19804_.m_135381_(jujutsufaith$DATA_STRONG_DISMANTLE, compound.m_128471_("StrongDismantle"));
        }
        if (compound.m_128441_("DismantleBarrage")) {
            this.f_19804_.m_135381_(jujutsufaith$DATA_DISMANTLE_BARRAGE, compound.m_128471_("DismantleBarrage"));
        }
        if (compound.m_128441_("CleaveVisual")) {
            this.f_19804_.m_135381_(jujutsufaith$DATA_CLEAVE_VISUAL, compound.m_128471_("CleaveVisual"));
        }
        if (compound.m_128441_("PureVisual")) {
            this.f_19804_.m_135381_(jujutsufaith$DATA_PURE_VISUAL, compound.m_128471_("PureVisual"));
        }

        // Runs after the NBT values, so any flag also present in persistent data overrides the
        // value read from the tag.
        jujutsufaith$syncPersistentDataToEntityData();
    }

    // Copies flags set in persistent data into the synched entity data so clients see them.
    @Unique
    private void jujutsufaith$syncPersistentDataToEntityData() {
        if (this.getPersistentData().m_128441_("SoulDismantle")) {
            this.f_19804_.m_135381_(jujutsufaith$DATA_SOUL_DISMANTLE,
                    this.getPersistentData().m_128471_("SoulDismantle"));
        }
        if (this.getPersistentData().m_128441_("StrongDismantle")) {
            this.f_19804_.m_135381_(jujutsufaith$DATA_STRONG_DISMANTLE,
                    this.getPersistentData().m_128471_("StrongDismantle"));
        }
        if (this.getPersistentData().m_128441_("DismantleBarrage")) {
            this.f_19804_.m_135381_(jujutsufaith$DATA_DISMANTLE_BARRAGE,
                    this.getPersistentData().m_128471_("DismantleBarrage"));
        }
        if (this.getPersistentData().m_128441_("CleaveVisual")) {
            this.f_19804_.m_135381_(jujutsufaith$DATA_CLEAVE_VISUAL,
                    this.getPersistentData().m_128471_("CleaveVisual"));
        }
        if (this.getPersistentData().m_128441_("PureVisual")) {
            this.f_19804_.m_135381_(jujutsufaith$DATA_PURE_VISUAL,
                    this.getPersistentData().m_128471_("PureVisual"));
        }
        // Checked last, so VisualOnly forces the pure-visual flag on even when PureVisual is
        // stored as false.
        if (this.getPersistentData().m_128441_("VisualOnly")) {
            this.f_19804_.m_135381_(jujutsufaith$DATA_PURE_VISUAL, true);
        }
    }

    /**
     * Injected at HEAD and cancellable. Only the visual-only branch cancels; world slashes run
     * their extra work and then fall through to the original tick.
     */
    @Inject(method = "m_6075_", at = @At("HEAD"), cancellable = true)
    public void onTick(CallbackInfo ci) {

        // Either source is enough, because persistent data may be set before any sync has copied
        // it into f_19804_.
        boolean isCleaveVisual = this.getPersistentData().m_128471_("CleaveVisual") ||
                this.f_19804_.m_135370_(jujutsufaith$DATA_CLEAVE_VISUAL);

        boolean isPureVisual = this.getPersistentData().m_128471_("PureVisual") ||
                this.getPersistentData().m_128471_("VisualOnly") ||
                this.f_19804_.m_135370_(jujutsufaith$DATA_PURE_VISUAL);

        // Visual-only slashes skip the original tick entirely.
        if (isCleaveVisual || isPureVisual) {
            jujutsufaith$handleVisualOnlySlash(ci);
            return;
        }

        // A one-time copy on tick 1 picks up flags written to persistent data after the entity's
        // data was defined.
        if (this.f_19797_ == 1) {
            jujutsufaith$syncPersistentDataToEntityData();
        }

        // When m_5776_ is true, nothing below runs: the stats, the cut and the carving are applied
        // only on the other side.
        if (this.m_9236_().m_5776_())
            return;

        int syncedMode = (int) this.m_20088_().m_135370_(DATA_mode);
        int customMode = this.getPersistentData().m_128451_("WorldSlashMode");

        boolean isWorldSlash = (syncedMode == 1 || syncedMode == 2 || customMode > 0);

        if (!isWorldSlash)
            return;

        // WorldSlashMode wins when positive. For example, synced mode 1 with WorldSlashMode 2
        // gives actualMode 2.
        int actualMode = customMode > 0 ? customMode : syncedMode;

        if (!this.worldSlashInitialized) {
            setupWorldSlashStats(actualMode);
            this.worldSlashInitialized = true;
        }

        // Requires f_19797_ of at least 2, so the cut happens once, one tick or more after the
        // stats have set the box.
        if (!this.worldSlashExecuted && this.f_19797_ >= 2) {
            executeVolumeErasure(actualMode);
            this.worldSlashExecuted = true;
        }

        // Initialization happens earlier in this same call, so carving starts on the very first
        // world-slash tick.
        if (this.worldSlashInitialized) {
            jujutsufaith$carveBladePath();
        }
    }

    // Removes blocks along the blade plane around the current position, honouring the mob griefing rule.
    @Unique
    private void jujutsufaith$carveBladePath() {
        if (this.m_9236_().m_5776_()) {
            return;
        }
        ServerLevel world;
        try {
            world = (ServerLevel) this.m_9236_();
        } catch (Exception ignored) {
            return;
        }

        boolean grief = true;
        try {
            grief = world.m_46469_().m_46207_(GameRules.f_46132_);
        } catch (Exception ignored) {
            grief = true;
        }
        if (!grief) {
            return;
        }

        // Travel is the normalized velocity. When the velocity is nearly zero (squared length
        // under 1.0E-6), the normalized m_20156_ vector is used instead.
        Vec3 center = this.m_20182_();
        Vec3 travel;
        try {
            travel = this.m_20184_();
            if (travel.m_82556_() < 1.0E-6) {
                travel = this.m_20156_().m_82541_();
            } else {
                travel = travel.m_82541_();
            }
        } catch (Exception ignored) {
            return;
        }

        // Vertical is chosen by the jjf_vertical persistent flag first, and otherwise by DATA_mode
        // being 2.
        boolean vertical = false;
        try {
            vertical = this.getPersistentData().m_128471_("jjf_vertical");
        } catch (Exception ignored) {
            vertical = false;
        }
        if (!vertical) {
            try {
                vertical = ((int) this.m_20088_().m_135370_(DATA_mode)) == 2;
            } catch (Exception ignored) {
            }
        }

        Vec3 blade;
        if (vertical) {
            // For a vertical blade, the side vector is travel crossed with world up, and the blade
            // is that side vector crossed back with travel, giving a direction perpendicular to
            // travel that leans toward up.
            Vec3 right = travel.m_82537_(new Vec3(0.0, 1.0, 0.0));
            if (right.m_82556_() < 1.0E-6) {
                right = new Vec3(1.0, 0.0, 0.0);
            }
            right = right.m_82541_();
            blade = right.m_82537_(travel).m_82541_();
            if (blade.m_82556_() < 1.0E-6)
                blade = new Vec3(0.0, 1.0, 0.0);
            else
                blade = blade.m_82541_();
        } else {
            // A horizontal blade is travel crossed with world up. Straight up or down travel gives
            // a zero vector, so (1,0,0) is used.
            blade = travel.m_82537_(new Vec3(0.0, 1.0, 0.0));
            if (blade.m_82556_() < 1.0E-6) {
                blade = new Vec3(1.0, 0.0, 0.0);
            }
            blade = blade.m_82541_();
        }

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // With half 13, d runs over 27 steps, and dy and dt each over 3, so up to 243 positions
        // are checked each tick.
        final int half = 13;

        for (int d = -half; d <= half; d++) {
            // All three parts of blade are used. Only the x and z of travel are used, and dy adds
            // a vertical spread.
            double bx = center.f_82479_ + blade.f_82479_ * d;
            double by = center.f_82480_ + blade.f_82480_ * d;
            double bz = center.f_82481_ + blade.f_82481_ * d;
            for (int dy = -1; dy <= 1; dy++) {
                for (int dt = -1; dt <= 1; dt++) {
                    pos.m_122169_(bx + travel.f_82479_ * dt,
                            by + dy,
                            bz + travel.f_82481_ * dt);
                    jujutsufaith$deleteIfCuttable(world, pos);
                }
            }
        }
    }

    /**
     * Each guard returns early, and any exception while reading the state or hardness skips the
     * position rather than failing the tick.
     */
    @Unique
    private static void jujutsufaith$deleteIfCuttable(ServerLevel world, BlockPos.MutableBlockPos pos) {
        BlockState state;
        try {
            state = world.m_8055_(pos);
        } catch (Exception ignored) {
            return;
        }
        if (state.m_60795_())
            return;
        if (state.m_60734_() == Blocks.f_50752_)
            return;
        float hardness;
        try {
            hardness = state.m_60800_(world, pos);
        } catch (Exception ignored) {
            return;
        }
        // A negative value from m_60800_ is skipped, as is the block Blocks.f_50752_ and anything
        // for which m_60795_ is true.
        if (hardness < 0.0f)
            return;
        try {
            if (state.m_204336_(
                    BlockTags.create(ResourceLocation.fromNamespaceAndPath("minecraft", "barrier")))) {
                return;
            }
        } catch (Exception ignored) {
        }
        // The position is passed through m_7949_ before m_7471_ with false, rather than passing
        // the mutable position that the caller keeps changing.
        world.m_7471_(pos.m_7949_(), false);
    }

    /**
     * Cancels the original tick, so no movement or collision logic from the target runs for visual
     * slashes.
     */
    @Unique
    private void jujutsufaith$handleVisualOnlySlash(CallbackInfo ci) {
        ci.cancel();

        // The default is 15 ticks, and a stored lifespan replaces it. A stored 0 removes the
        // entity on its first tick.
        int lifespan = 15;
        if (this.getPersistentData().m_128441_("lifespan")) {
            lifespan = this.getPersistentData().m_128451_("lifespan");
        }

        if (this.f_19797_ >= lifespan) {
            this.m_142687_(Entity.RemovalReason.DISCARDED);
        }

        // Velocity is zeroed on every tick, so the visual stays where it spawned until it is
        // removed.
        this.m_20256_(Vec3.f_82478_);
    }

    @Unique
    private void setupWorldSlashStats(int mode) {

        // The health attribute's base is set to 1000 and health to 1000 only when the attribute
        // exists. The size attribute is set to 15 only when it is registered and present on the
        // entity.
        if (this.m_21051_(Attributes.f_22276_) != null) {
            this.m_21051_(Attributes.f_22276_).m_22100_(1000.0);
            this.m_21153_(1000.0f);
        }
        if (JujutsucraftModAttributes.SIZE.isPresent()) {
            AttributeInstance sizeAttr = this.m_21051_(
                    JujutsucraftModAttributes.SIZE.get());
            if (sizeAttr != null) {
                sizeAttr.m_22100_(15.0);
            }
        }

        // A missing size reads as 0 and is treated as 1.0.
        double ogSize = this.getPersistentData().m_128459_("size");
        if (ogSize == 0)
            ogSize = 1.0;

        // The factors multiply to 75 times ogSize. With size 1 that gives 75, so mode 2 gives a 75
        // by 15 by 15 box (halves 37.5, 7.5, 7.5), and other modes give 15 by 75 by 15.
        float visualScale = (15.0f * (float) ogSize) * 0.5f * 2.0f * 5.0f;

        float width, height, thickness;
        if (mode == 2) {

            width = visualScale;
            height = visualScale * 0.2f;
            thickness = visualScale * 0.2f;
        } else {

            width = visualScale * 0.2f;
            height = visualScale;
            thickness = visualScale * 0.2f;
        }

        double halfW = width / 2.0;
        double halfH = height / 2.0;
        double halfT = thickness / 2.0;

        // The box is axis-aligned around the current position: width always runs along x and
        // thickness along z, whatever the facing.
        this.m_20011_(new AABB(
                this.m_20185_() - halfW, this.m_20186_() - halfH, this.m_20189_() - halfT,
                this.m_20185_() + halfW, this.m_20186_() + halfH, this.m_20189_() + halfT));
    }

    // One-shot cut: clears a slab of blocks across the slash plane and damages living entities nearby.
    @Unique
    private void executeVolumeErasure(int mode) {
        ServerLevel world = (ServerLevel) this.m_9236_();
        Vec3 center = this.m_20182_();
        // Uses m_20156_ rather than velocity, and builds right and up from it the same way the
        // vertical blade is built.
        Vec3 forward = this.m_20156_().m_82541_();

        Vec3 right = forward.m_82537_(new Vec3(0, 1, 0));
        if (right.m_82556_() < 1.0E-6) {
            right = new Vec3(1.0, 0.0, 0.0);
        }
        right = right.m_82541_();
        Vec3 up = right.m_82537_(forward).m_82541_();

        int radius = 12;
        int thickness = 2;

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        DamageSource dmgSource = this.m_269291_().m_269333_(this);

        // w steps by 2 over -12 to 12, giving 13 values, and t covers 5 values, so 65 iterations
        // with two deleteBlockAt calls each reach up to 130 positions.
        for (int w = -radius; w <= radius; w += 2) {
            for (int t = -thickness; t <= thickness; t++) {

                // Mode 2 spreads along up and fills the gap with a neighbour one step along right.
                // Other modes spread along right and add the block one unit higher.
                if (mode == 2) {

                    double xOff = (up.f_82479_ * w) + (forward.f_82479_ * t);
                    double yOff = (up.f_82480_ * w) + (forward.f_82480_ * t);
                    double zOff = (up.f_82481_ * w) + (forward.f_82481_ * t);

                    deleteBlockAt(world, pos, center, xOff, yOff, zOff);

                    deleteBlockAt(world, pos, center, xOff + right.f_82479_, yOff + right.f_82480_,
                            zOff + right.f_82481_);

                } else {

                    double xOff = (right.f_82479_ * w) + (forward.f_82479_ * t);
                    double yOff = (right.f_82480_ * w) + (forward.f_82480_ * t);
                    double zOff = (right.f_82481_ * w) + (forward.f_82481_ * t);

                    deleteBlockAt(world, pos, center, xOff, yOff, zOff);

                    deleteBlockAt(world, pos, center, xOff, yOff + 1.0, zOff);
                }
            }
        }

        // Targets are gathered from the m_20191_ box grown by 2 on each side, which with the box
        // set above can reach far from the centre.
        AABB slashHitbox = this.m_20191_().m_82400_(2.0);
        List<LivingEntity> victims = world.m_45976_(LivingEntity.class, slashHitbox);

        for (LivingEntity victim : victims) {
            // The entity itself is excluded both by identity and by a matching m_20148_ value, and
            // its caster by OWNER_UUID.
            if (victim != this && !victim.m_20148_().equals(this.m_20148_())
                    && !victim.m_20149_().equals(this.getPersistentData().m_128461_("OWNER_UUID"))) {

                double distSq = victim.m_20280_(this);
                // 225 is 15 squared, so only victims within 15 blocks of this entity take the 500
                // damage.
                if (distSq > 225)
                    continue;

                victim.m_6469_(dmgSource, 500.0f);
                // Setting f_19802_ to 0 after each hit lets another hit in the same or next tick
                // apply instead of being blocked by the counter.
                victim.f_19802_ = 0;
            }
        }
    }

    /**
     * Shares the mutable pos with its caller and overwrites it on every call, so the caller must
     * not rely on its previous value.
     */
    @Unique
    private void deleteBlockAt(ServerLevel world, BlockPos.MutableBlockPos pos, Vec3 center, double xOff, double yOff,
            double zOff) {
        pos.m_122169_(center.f_82479_ + xOff, center.f_82480_ + yOff, center.f_82481_ + zOff);
        BlockState state = world.m_8055_(pos);

        // Unlike deleteIfCuttable, this version has no try/catch, no block exclusion and no tag
        // check. Like the per-tick carving, it leaves blocks alone when mob griefing is off.
        if (world.m_46469_().m_46207_(GameRules.f_46132_) && !state.m_60795_()
                && state.m_60800_(world, pos) >= 0.0f) {
            world.m_7471_(pos, false);
        }
    }

    /**
     * The getters read only f_19804_. A flag present only in persistent data shows up here after
     * load or after the tick-1 copy in onTick.
     */
    @Unique
    public boolean jujutsufaith$isSoulDismantle() {
        return this.f_19804_.m_135370_(jujutsufaith$DATA_SOUL_DISMANTLE);
    }

    @Unique
    public boolean jujutsufaith$isStrongDismantle() {
        return this.f_19804_.m_135370_(jujutsufaith$DATA_STRONG_DISMANTLE);
    }

    @Unique
    public boolean jujutsufaith$isDismantleBarrage() {
        return this.f_19804_.m_135370_(jujutsufaith$DATA_DISMANTLE_BARRAGE);
    }

    @Unique
    public boolean jujutsufaith$isCleaveVisual() {
        return this.f_19804_.m_135370_(jujutsufaith$DATA_CLEAVE_VISUAL);
    }

    @Unique
    public boolean jujutsufaith$isPureVisual() {
        return this.f_19804_.m_135370_(jujutsufaith$DATA_PURE_VISUAL);
    }
}
