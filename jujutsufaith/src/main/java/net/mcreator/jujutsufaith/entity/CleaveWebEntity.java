/*
 * Defines a stationary, gravity-free effect entity whose lifetime and radius come from two synched
 * values. spawn places it, writes both values and only then adds it to the level. Each tick,
 * m_8119_ clears its motion and, away from the m_5776_ side, removes it once its tick age reaches
 * LIFETIME. m_6921_ sizes its box from MAX_RADIUS, and m_7380_ and m_7378_ save and restore both
 * values.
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
 * Lifetime and maximum radius live only in synched data and are saved under matching tag keys.
 */
public class CleaveWebEntity extends Entity {
    public static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData.m_135353_(CleaveWebEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Float> MAX_RADIUS = SynchedEntityData.m_135353_(CleaveWebEntity.class, EntityDataSerializers.f_135029_);

    public CleaveWebEntity(EntityType<? extends CleaveWebEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.m_20242_(true);
    }

    public CleaveWebEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(ModEntities.CLEAVE_WEB.get(), world);
    }

    /**
     * Both values are written before m_7967_ adds the entity, so it enters the level with the
     * given lifetime and radius rather than the defaults 36 and 15.
     */
    public static CleaveWebEntity spawn(Level level, double x, double y, double z, int lifetime, float maxRadius) {
        CleaveWebEntity e = new CleaveWebEntity(ModEntities.CLEAVE_WEB.get(), level);
        e.m_6034_(x, y, z);
        e.f_19804_.m_135381_(LIFETIME, lifetime);
        // maxRadius is stored unclamped. Only m_6921_ applies a floor of 1.
        e.f_19804_.m_135381_(MAX_RADIUS, maxRadius);
        level.m_7967_(e);
        return e;
    }

    public int getLifetime() {
        return this.f_19804_.m_135370_(LIFETIME);
    }

    public float getMaxRadius() {
        return this.f_19804_.m_135370_(MAX_RADIUS);
    }

    @Override
    protected void m_8097_() {
        // These defaults hold for any instance built without spawn, such as through the packet
        // constructor, until other values are set or loaded.
        this.f_19804_.m_135372_(LIFETIME, 36);
        this.f_19804_.m_135372_(MAX_RADIUS, 15.0f);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing key leaves the current value alone, so a tag without MaxRadius keeps 15 or
        // whatever was set before.
        if (tag.m_128441_("Lifetime"))
            this.f_19804_.m_135381_(LIFETIME, tag.m_128451_("Lifetime"));
        if (tag.m_128441_("MaxRadius"))
            this.f_19804_.m_135381_(MAX_RADIUS, tag.m_128457_("MaxRadius"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // LIFETIME is written as the absolute value, not reduced by f_19797_ as the beam entities
        // do. A web saved at tick age 20 with LIFETIME 36 stores 36.
        tag.m_128405_("Lifetime", getLifetime());
        tag.m_128350_("MaxRadius", getMaxRadius());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // These run after super.m_8119_() on every pass, so motion or gravity changed since the
        // last pass is reset.
        this.m_20242_(true);
        this.m_20334_(0, 0, 0);
        // Removal is skipped while m_9236_().m_5776_() is true. Otherwise the entity ends once
        // f_19797_ reaches LIFETIME, 36 by default.
        if (!this.m_9236_().m_5776_() && this.f_19797_ >= getLifetime()) {
            this.m_146870_();
        }
    }

    @Override
    public AABB m_6921_() {
        // A radius of 0.5, 0 or a negative value counts as 1, which gives a horizontal half-size
        // of 4.
        float reach = Math.max(1.0f, getMaxRadius()) + 3.0f;
        // The horizontal half-size grows with the radius, but the vertical extent is fixed at 3
        // above and below. The default 15 gives 18 sideways, a box 36 × 6 × 36.
        return new AABB(m_20185_() - reach, m_20186_() - 3.0, m_20189_() - reach, m_20185_() + reach, m_20186_() + 3.0, m_20189_() + reach);
    }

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
        // Returns false for any source and amount.
        return false;
    }
}
