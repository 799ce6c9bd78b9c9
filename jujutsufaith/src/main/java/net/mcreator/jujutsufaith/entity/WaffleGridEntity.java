/*
 * Defines a short-lived effect entity whose ten synced values (lifetime, line count, spacing,
 * direction, world-cut flag and per-tick velocity) are set by `spawn` before it enters the level,
 * saved and loaded under matching tag keys, and read back through the getters. Each tick it turns
 * gravity off again, shifts its position by the synced velocity, and on the server ends itself
 * once its tick count reaches the lifetime. Its culling box grows with line count times spacing so
 * the whole grid stays drawable.
 */
package net.mcreator.jujutsufaith.entity;

import net.mcreator.jujutsufaith.init.ModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

/**
 * Short-lived, non-colliding, invulnerable effect entity for a grid of cut lines.
 * Lifetime, line count, spacing, direction, world-cut flag and per-tick velocity
 * are synced to the client for rendering.
 */
public class WaffleGridEntity extends Entity {

    /**
     * Tick count at which the server side ends the entity; the default set in the data defaults is
     * 35.
     */
    public static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData.m_135353_(WaffleGridEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Line count and spacing are multiplied together to size the culling box.
     */
    public static final EntityDataAccessor<Integer> LINES    = SynchedEntityData.m_135353_(WaffleGridEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Float>   SPACING  = SynchedEntityData.m_135353_(WaffleGridEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Direction components are stored exactly as given; this class never normalizes them, and the
     * default is (0, 0, 1).
     */
    public static final EntityDataAccessor<Float>   DIR_X    = SynchedEntityData.m_135353_(WaffleGridEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float>   DIR_Y    = SynchedEntityData.m_135353_(WaffleGridEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float>   DIR_Z    = SynchedEntityData.m_135353_(WaffleGridEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Only stored, synced and saved here; nothing in this class reads it for behaviour.
     */
    public static final EntityDataAccessor<Boolean> WORLD_CUT = SynchedEntityData.m_135353_(WaffleGridEntity.class, EntityDataSerializers.f_135035_);
    // Velocity applied to the position each tick.
    public static final EntityDataAccessor<Float>  VEL_X    = SynchedEntityData.m_135353_(WaffleGridEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float>  VEL_Y    = SynchedEntityData.m_135353_(WaffleGridEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float>  VEL_Z    = SynchedEntityData.m_135353_(WaffleGridEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Sets two entity flags and turns gravity off; the tick method turns gravity off again every
     * tick.
     */
    public WaffleGridEntity(EntityType<? extends WaffleGridEntity> type, Level level) {
        super((EntityType<?>) type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.m_20242_(true);
    }

    /**
     * Client-side construction from the spawn packet ignores the packet and builds from the
     * registered type, so the grid values come from the synced data.
     */
    public WaffleGridEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(ModEntities.WAFFLE_GRID.get(), world);
    }

    /**
     * Every synced value is written before the entity is added to the level, so the values it
     * starts with are the given ones rather than the defaults.
     */
    public static WaffleGridEntity spawn(Level level, double x, double y, double z,
                                          int lifetime, int lines, float spacing,
                                          float dx, float dy, float dz, boolean worldCut,
                                          float vx, float vy, float vz) {
        WaffleGridEntity e = new WaffleGridEntity(ModEntities.WAFFLE_GRID.get(), level);
        e.m_6034_(x, y, z);
        e.f_19804_.m_135381_(LIFETIME, lifetime);
        e.f_19804_.m_135381_(LINES,    lines);
        e.f_19804_.m_135381_(SPACING,  spacing);
        e.f_19804_.m_135381_(DIR_X,    dx);
        e.f_19804_.m_135381_(DIR_Y,    dy);
        e.f_19804_.m_135381_(DIR_Z,    dz);
        e.f_19804_.m_135381_(WORLD_CUT, worldCut);
        e.f_19804_.m_135381_(VEL_X,    vx);
        e.f_19804_.m_135381_(VEL_Y,    vy);
        e.f_19804_.m_135381_(VEL_Z,    vz);
        // Adding the entity happens last; callers receive an entity that is already in the level.
        level.m_7967_(e);
        return e;
    }

    public int   getLifetime() { return this.f_19804_.m_135370_(LIFETIME); }
    public int   getLines()    { return this.f_19804_.m_135370_(LINES); }
    public float getSpacing()  { return this.f_19804_.m_135370_(SPACING); }
    public boolean isWorldCut() { return this.f_19804_.m_135370_(WORLD_CUT); }
    public float getDirX() { return this.f_19804_.m_135370_(DIR_X); }
    public float getDirY() { return this.f_19804_.m_135370_(DIR_Y); }
    public float getDirZ() { return this.f_19804_.m_135370_(DIR_Z); }
    public float getVelX() { return this.f_19804_.m_135370_(VEL_X); }
    public float getVelY() { return this.f_19804_.m_135370_(VEL_Y); }
    public float getVelZ() { return this.f_19804_.m_135370_(VEL_Z); }

    @Override
    protected void m_8097_() {
        // Defaults hold for an entity that is neither built through `spawn` nor loaded from a tag
        // carrying these keys.
        this.f_19804_.m_135372_(LIFETIME, 35);
        this.f_19804_.m_135372_(LINES,     6);
        this.f_19804_.m_135372_(SPACING,   3.0F);
        this.f_19804_.m_135372_(DIR_X,     0.0F);
        this.f_19804_.m_135372_(DIR_Y,     0.0F);
        this.f_19804_.m_135372_(DIR_Z,     1.0F);
        this.f_19804_.m_135372_(WORLD_CUT, false);
        this.f_19804_.m_135372_(VEL_X,     0.0F);
        this.f_19804_.m_135372_(VEL_Y,     0.0F);
        this.f_19804_.m_135372_(VEL_Z,     0.0F);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Each value is written only when its key is present. A tag without these keys keeps the
        // defaults.
        if (tag.m_128441_("Lifetime"))
            this.f_19804_.m_135381_(LIFETIME, tag.m_128451_("Lifetime"));
        if (tag.m_128441_("Lines"))
            this.f_19804_.m_135381_(LINES,    tag.m_128451_("Lines"));
        if (tag.m_128441_("Spacing"))
            this.f_19804_.m_135381_(SPACING,  tag.m_128457_("Spacing"));
        if (tag.m_128441_("Dx"))
            this.f_19804_.m_135381_(DIR_X,    tag.m_128457_("Dx"));
        if (tag.m_128441_("Dy"))
            this.f_19804_.m_135381_(DIR_Y,    tag.m_128457_("Dy"));
        if (tag.m_128441_("Dz"))
            this.f_19804_.m_135381_(DIR_Z,    tag.m_128457_("Dz"));
        if (tag.m_128441_("WorldCut"))
            this.f_19804_.m_135381_(WORLD_CUT, tag.m_128471_("WorldCut"));
        if (tag.m_128441_("Vx"))
            this.f_19804_.m_135381_(VEL_X,    tag.m_128457_("Vx"));
        if (tag.m_128441_("Vy"))
            this.f_19804_.m_135381_(VEL_Y,    tag.m_128457_("Vy"));
        if (tag.m_128441_("Vz"))
            this.f_19804_.m_135381_(VEL_Z,    tag.m_128457_("Vz"));
    }

    /**
     * Writes all ten values under the same keys the load method checks, so a save followed by a
     * load restores every value.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Lifetime", this.getLifetime());
        tag.m_128405_("Lines", this.getLines());
        tag.m_128350_("Spacing", this.getSpacing());
        tag.m_128350_("Dx", this.getDirX());
        tag.m_128350_("Dy", this.getDirY());
        tag.m_128350_("Dz", this.getDirZ());
        tag.m_128379_("WorldCut", this.isWorldCut());
        tag.m_128350_("Vx", this.getVelX());
        tag.m_128350_("Vy", this.getVelY());
        tag.m_128350_("Vz", this.getVelZ());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet is paired with the packet constructor above, which rebuilds the
        // entity on the client.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Reasserted after the superclass tick so that nothing run during that tick leaves gravity
        // on.
        this.m_20242_(true);
        // Apply the synced velocity to the position each tick; zero the
        // motion when the velocity is negligible.
        float vx = this.f_19804_.m_135370_(VEL_X);
        float vy = this.f_19804_.m_135370_(VEL_Y);
        float vz = this.f_19804_.m_135370_(VEL_Z);
        // The squared-length threshold 1e-8 means a speed of about 1e-4 blocks per tick; for
        // example vx = 0.00005 with vy = vz = 0 gives 2.5e-9, so the motion is zeroed and the
        // position stays put.
        if (vx * vx + vy * vy + vz * vz > 1e-8F) {
            this.m_20334_(vx, vy, vz);
            // The position is shifted by the velocity directly each tick, and the motion set just
            // above mirrors that same step.
            this.m_6034_(this.m_20185_() + vx, this.m_20186_() + vy, this.m_20189_() + vz);
        } else {
            this.m_20334_(0.0, 0.0, 0.0);
        }
        // Runs on the server only; with the default lifetime of 35 the entity ends on the tick
        // where its tick count reaches 35.
        if (!this.m_9236_().m_5776_() && this.f_19797_ >= this.getLifetime()) {
            this.m_146870_();
        }
    }

    @Override
    public AABB m_6921_() {
        // Half the grid extent plus a 4-block margin; for 6 lines at spacing 3.0 this gives 6 * 3
        // * 0.5 + 4 = 13, so the box is a 26-block cube around the entity.
        float reach = this.getLines() * this.getSpacing() * 0.5F + 4.0F;
        return new AABB(this.m_20185_() - reach, this.m_20186_() - reach, this.m_20189_() - reach,
                        this.m_20185_() + reach, this.m_20186_() + reach, this.m_20189_() + reach);
    }

    @Override
    public boolean m_6097_() { return false; }

    @Override
    public boolean m_6087_() { return false; }

    /**
     * Every damage source is refused by returning false, whatever the amount.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) { return false; }
}
