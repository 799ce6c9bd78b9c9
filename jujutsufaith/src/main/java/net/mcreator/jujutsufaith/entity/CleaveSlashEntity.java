/*
 * Defines a short-lived stationary slash entity with synced lifetime, size, roll, tilt and a
 * colour mode, set once by spawn and round-tripped through tags. Each tick, m_8119_ zeroes motion
 * and, where m_5776_ is false, calls m_146870_ once f_19797_ reaches the lifetime. Unlike the two
 * beam entities, spawn applies no floor to any value, and m_7380_ writes the lifetime as stored
 * rather than the ticks left. There is no refresh method, so each slash runs to the deadline it
 * was given.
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

public class CleaveSlashEntity extends Entity {
    /**
     * COLOR holds one of these two modes; m_8097_ defaults to COLOR_WHITE, but spawn accepts any
     * int.
     */
    public static final int COLOR_WHITE = 0;
    public static final int COLOR_SOUL = 1;

    public static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData.m_135353_(CleaveSlashEntity.class, EntityDataSerializers.f_135028_);
    /**
     * SIZE is read by getSlashSize and by m_6921_, which halves it for the box reach.
     */
    public static final EntityDataAccessor<Float> SIZE = SynchedEntityData.m_135353_(CleaveSlashEntity.class, EntityDataSerializers.f_135029_);
    /**
     * ROLL and TILT are only stored, synced and saved; nothing here uses them beyond their getters
     * and tags.
     */
    public static final EntityDataAccessor<Float> ROLL = SynchedEntityData.m_135353_(CleaveSlashEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float> TILT = SynchedEntityData.m_135353_(CleaveSlashEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.m_135353_(CleaveSlashEntity.class, EntityDataSerializers.f_135028_);

    public CleaveSlashEntity(EntityType<? extends CleaveSlashEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.m_20242_(true);
    }

    public CleaveSlashEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(ModEntities.CLEAVE_SLASH.get(), world);
    }

    public static CleaveSlashEntity spawn(Level level, double x, double y, double z, int lifetime,
            float sizeDiameter, float roll, float tilt, int color) {
        CleaveSlashEntity e = new CleaveSlashEntity(ModEntities.CLEAVE_SLASH.get(), level);
        e.m_6034_(x, y, z);
        e.f_19804_.m_135381_(LIFETIME, lifetime);
        // No value is clamped, so a zero or negative size is stored as given; m_6921_ raises it to
        // 1.0 only for the box.
        e.f_19804_.m_135381_(SIZE, sizeDiameter);
        e.f_19804_.m_135381_(ROLL, roll);
        e.f_19804_.m_135381_(TILT, tilt);
        e.f_19804_.m_135381_(COLOR, color);
        level.m_7967_(e);
        return e;
    }

    public int getLifetime() {
        return this.f_19804_.m_135370_(LIFETIME);
    }

    public float getSlashSize() {
        return this.f_19804_.m_135370_(SIZE);
    }

    public float getRoll() {
        return this.f_19804_.m_135370_(ROLL);
    }

    public float getTilt() {
        return this.f_19804_.m_135370_(TILT);
    }

    public int getColorMode() {
        return this.f_19804_.m_135370_(COLOR);
    }

    @Override
    protected void m_8097_() {
        // Defaults are 12 ticks, size 2.4, no roll or tilt, and COLOR_WHITE.
        this.f_19804_.m_135372_(LIFETIME, 12);
        this.f_19804_.m_135372_(SIZE, 2.4f);
        this.f_19804_.m_135372_(ROLL, 0.0f);
        this.f_19804_.m_135372_(TILT, 0.0f);
        this.f_19804_.m_135372_(COLOR, COLOR_WHITE);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Absent keys keep the defaults from m_8097_.
        if (tag.m_128441_("Lifetime"))
            this.f_19804_.m_135381_(LIFETIME, tag.m_128451_("Lifetime"));
        if (tag.m_128441_("SlashSize"))
            this.f_19804_.m_135381_(SIZE, tag.m_128457_("SlashSize"));
        if (tag.m_128441_("Roll"))
            this.f_19804_.m_135381_(ROLL, tag.m_128457_("Roll"));
        if (tag.m_128441_("Tilt"))
            this.f_19804_.m_135381_(TILT, tag.m_128457_("Tilt"));
        if (tag.m_128441_("Color"))
            this.f_19804_.m_135381_(COLOR, tag.m_128451_("Color"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The lifetime is written as stored, unlike the beam entities, which subtract f_19797_ and
        // save the remainder.
        tag.m_128405_("Lifetime", getLifetime());
        tag.m_128350_("SlashSize", getSlashSize());
        tag.m_128350_("Roll", getRoll());
        tag.m_128350_("Tilt", getTilt());
        tag.m_128405_("Color", getColorMode());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);
        this.m_20334_(0, 0, 0);
        // Only where m_5776_ is false does reaching the lifetime call m_146870_.
        if (!this.m_9236_().m_5776_() && this.f_19797_ >= getLifetime()) {
            this.m_146870_();
        }
    }

    @Override
    public AABB m_6921_() {
        // The half-size is half the slash size, taken as at least 1.0, plus 2. The default 2.4
        // gives 1.2 + 2 = 3.2, and a size of 0.4 is raised to 1.0, giving 2.5.
        float reach = Math.max(1.0f, getSlashSize()) * 0.5f + 2.0f;
        return new AABB(m_20185_() - reach, m_20186_() - reach, m_20189_() - reach, m_20185_() + reach, m_20186_() + reach, m_20189_() + reach);
    }

    /**
     * This and the next two overrides return false for every input, including any damage source
     * and amount.
     */
    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }
}
