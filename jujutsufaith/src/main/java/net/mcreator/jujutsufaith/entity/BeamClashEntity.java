/*
 * Defines a stationary entity whose only state is a synced lifetime and radius. spawn creates one
 * with the radius floored at 0.5, and refresh moves it and pushes its deadline forward. Each tick,
 * m_8119_ zeroes motion through m_20334_. When m_5776_ on its level is false and f_19797_ has
 * reached the lifetime, it calls m_146870_. LIFETIME therefore works as a deadline on f_19797_
 * rather than a duration, which is why m_7380_ saves the remaining count instead of the raw value.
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

public class BeamClashEntity extends Entity {
    /**
     * LIFETIME holds the f_19797_ value at which m_8119_ calls m_146870_, and RADIUS scales the
     * box built in m_6921_.
     */
    public static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData.m_135353_(BeamClashEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.m_135353_(BeamClashEntity.class, EntityDataSerializers.f_135029_);

    public BeamClashEntity(EntityType<? extends BeamClashEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.m_20242_(true);
    }

    public BeamClashEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(ModEntities.BEAM_CLASH.get(), world);
    }

    public static BeamClashEntity spawn(Level level, double x, double y, double z, int lifetime, float radius) {
        BeamClashEntity e = new BeamClashEntity(ModEntities.BEAM_CLASH.get(), level);
        e.m_6034_(x, y, z);
        e.f_19804_.m_135381_(LIFETIME, lifetime);
        // A radius below 0.5 is raised to 0.5, so a request of 0.2 is stored as 0.5; the lifetime
        // is stored as given, with no floor.
        e.f_19804_.m_135381_(RADIUS, Math.max(0.5f, radius));
        level.m_7967_(e);
        return e;
    }

    public static void refresh(BeamClashEntity e, double x, double y, double z, float radius, int graceTicks) {
        e.m_6021_(x, y, z);
        e.f_19804_.m_135381_(RADIUS, Math.max(0.5f, radius));
        // The deadline becomes the current age plus graceTicks. With f_19797_ at 40 and graceTicks
        // 6, the entity is kept until age 46, so it survives only if refresh is called again
        // within that window.
        e.f_19804_.m_135381_(LIFETIME, e.f_19797_ + graceTicks);
    }

    public int getLifetime() {
        return this.f_19804_.m_135370_(LIFETIME);
    }

    public float getRadius() {
        return this.f_19804_.m_135370_(RADIUS);
    }

    @Override
    protected void m_8097_() {
        // Defaults of 14 ticks and radius 3.0 hold until spawn, refresh or m_7378_ overwrite them.
        this.f_19804_.m_135372_(LIFETIME, 14);
        this.f_19804_.m_135372_(RADIUS, 3.0f);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Keys that are absent leave the defaults from m_8097_ in place; loaded values skip the
        // 0.5 radius floor that spawn and refresh apply.
        if (tag.m_128441_("Lifetime"))
            this.f_19804_.m_135381_(LIFETIME, tag.m_128451_("Lifetime"));
        if (tag.m_128441_("Radius"))
            this.f_19804_.m_135381_(RADIUS, tag.m_128457_("Radius"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The tick age is not saved and restarts at 0 on load, so the remaining lifetime is stored.
        tag.m_128405_("Lifetime", Math.max(0, getLifetime() - this.f_19797_));
        tag.m_128350_("Radius", getRadius());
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
        // The removal check runs only where m_5776_ is false, so only that side calls m_146870_
        // when the deadline passes.
        if (!this.m_9236_().m_5776_() && this.f_19797_ >= getLifetime()) {
            this.m_146870_();
        }
    }

    @Override
    public AABB m_6921_() {
        // The cube's half-size is four times the radius plus 4, so radius 3.0 gives a reach of 16
        // and a box 32 wide, centred on m_20185_, m_20186_ and m_20189_.
        float reach = getRadius() * 4.0f + 4.0f;
        return new AABB(m_20185_() - reach, m_20186_() - reach, m_20189_() - reach, m_20185_() + reach, m_20186_() + reach, m_20189_() + reach);
    }

    /**
     * This and the two overrides below return false for every call, whatever the damage source or
     * amount.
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
