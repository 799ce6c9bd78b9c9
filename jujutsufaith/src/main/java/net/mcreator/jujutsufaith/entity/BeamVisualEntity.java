/*
 * Defines a stationary beam entity that carries synced lifetime, length, width, an integer colour
 * mode and a unit direction vector, all exposed through getters and round-tripped through tags.
 * spawn creates a one-off beam. refresh keeps a single beam per keyHolder alive across calls by
 * storing its UUID string under beam_visual_uuid in the holder's persistent data and updating that
 * entity in place. The lifetime is a deadline compared with f_19797_ in m_8119_, so a refreshed
 * beam is removed 12 ticks after its last refresh.
 */
package net.mcreator.jujutsufaith.entity;

import java.util.UUID;

import net.mcreator.jujutsufaith.init.ModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

public class BeamVisualEntity extends Entity {
    /**
     * These are the values COLOR can hold; within this class only JOGO is used, as the default
     * from m_8097_.
     */
    public static final int JOGO = 0;
    public static final int RIKA = 1;
    public static final int ANGEL = 2;
    public static final int RYU = 3;
    public static final int KASHIMO = 4;

    public static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData.m_135353_(BeamVisualEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Float> LENGTH = SynchedEntityData.m_135353_(BeamVisualEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float> WIDTH = SynchedEntityData.m_135353_(BeamVisualEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.m_135353_(BeamVisualEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The three direction components are always written together by spawn and refresh at unit
     * length, while m_7378_ restores them from tags without renormalizing.
     */
    public static final EntityDataAccessor<Float> DIR_X = SynchedEntityData.m_135353_(BeamVisualEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float> DIR_Y = SynchedEntityData.m_135353_(BeamVisualEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float> DIR_Z = SynchedEntityData.m_135353_(BeamVisualEntity.class, EntityDataSerializers.f_135029_);

    public BeamVisualEntity(EntityType<? extends BeamVisualEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.m_20242_(true);
    }

    public BeamVisualEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(ModEntities.BEAM_VISUAL.get(), world);
    }

    /** Spawn a visual beam segment. The direction is normalized; a near-zero one points straight down. */
    public static BeamVisualEntity spawn(Level level, double x, double y, double z, int lifetime,
            double length, float width, int color, double dx, double dy, double dz) {
        BeamVisualEntity e = new BeamVisualEntity(ModEntities.BEAM_VISUAL.get(), level);
        e.m_6034_(x, y, z);
        e.f_19804_.m_135381_(LIFETIME, lifetime);
        // Length is floored at 2.0 and width at 0.3, so a length of 0.5 becomes 2.0; lifetime and
        // colour are stored unchecked.
        e.f_19804_.m_135381_(LENGTH, (float) Math.max(2.0, length));
        e.f_19804_.m_135381_(WIDTH, Math.max(0.3f, width));
        e.f_19804_.m_135381_(COLOR, color);
        // The vector is divided by its Euclidean length, so (3, 0, 4) has length 5 and becomes
        // (0.6, 0, 0.8). Anything shorter than 0.0001 is replaced by (0, -1, 0).
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len < 0.0001) {
            dy = -1.0;
            len = 1.0;
        }
        e.f_19804_.m_135381_(DIR_X, (float) (dx / len));
        e.f_19804_.m_135381_(DIR_Y, (float) (dy / len));
        e.f_19804_.m_135381_(DIR_Z, (float) (dz / len));
        level.m_7967_(e);
        return e;
    }

    /**
     * Refresh a persistent beam-visual attached to keyHolder. One visual entity is
     * reused across ticks (found via UUID stored in the holder's persistent data).
     */
    public static void refresh(ServerLevel level, Entity keyHolder, double ox, double oy, double oz,
            double dx, double dy, double dz, double length, float width, int color) {
        // Any exception in the lookup, normalization, spawn or update is swallowed, so a failing
        // call leaves any existing beam unchanged until its deadline passes.
        try {
            String key = "beam_visual_uuid";
            BeamVisualEntity visual = null;
            String uuidStr = keyHolder.getPersistentData().m_128461_(key);
            // A missing or empty string means no beam has been recorded yet. A malformed string
            // makes UUID.fromString throw; that exception is ignored and the code falls through to
            // spawning a new beam.
            if (uuidStr != null && !uuidStr.isEmpty()) {
                try {
                    Entity found = level.m_8791_(UUID.fromString(uuidStr));
                    // Only a BeamVisualEntity for which m_213877_ returns false is reused.
                    // Anything else leaves visual null, so a new beam is spawned and its UUID
                    // replaces the stored one.
                    if (found instanceof BeamVisualEntity b && !found.m_213877_()) visual = b;
                } catch (Exception ignored) {
                }
            }
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len < 0.0001) {
                dy = -1.0;
                len = 1.0;
            }
            // The vector is normalized here as well as in spawn, so on the new-beam path spawn
            // receives an already unit vector that changes only by float rounding.
            float ndx = (float) (dx / len), ndy = (float) (dy / len), ndz = (float) (dz / len);
            if (visual == null) {
                // A new beam gets lifetime 14, counted from f_19797_ on the new entity. The string
                // from m_20149_ is stored under the key so the next call can parse it and find
                // this entity.
                visual = spawn(level, ox, oy, oz, 14, length, width, color, ndx, ndy, ndz);
                keyHolder.getPersistentData().m_128359_(key, visual.m_20149_());
            } else {
                visual.m_6021_(ox, oy, oz);
                // Self-destruct ~0.6s after refreshes stop
                visual.f_19804_.m_135381_(LIFETIME, visual.f_19797_ + 12);
                // The same floors as in spawn apply here: length at least 2.0 and width at least
                // 0.3.
                visual.f_19804_.m_135381_(LENGTH, (float) Math.max(2.0, length));
                visual.f_19804_.m_135381_(WIDTH, Math.max(0.3f, width));
                visual.f_19804_.m_135381_(COLOR, color);
                visual.f_19804_.m_135381_(DIR_X, ndx);
                visual.f_19804_.m_135381_(DIR_Y, ndy);
                visual.f_19804_.m_135381_(DIR_Z, ndz);
            }
        } catch (Exception ignored) {
        }
    }

    public int getLifetime() {
        return this.f_19804_.m_135370_(LIFETIME);
    }

    public float getLength() {
        return this.f_19804_.m_135370_(LENGTH);
    }

    public float getWidth() {
        return this.f_19804_.m_135370_(WIDTH);
    }

    public int getColorMode() {
        return this.f_19804_.m_135370_(COLOR);
    }

    public float getDirX() {
        return this.f_19804_.m_135370_(DIR_X);
    }

    public float getDirY() {
        return this.f_19804_.m_135370_(DIR_Y);
    }

    public float getDirZ() {
        return this.f_19804_.m_135370_(DIR_Z);
    }

    @Override
    protected void m_8097_() {
        // Defaults hold until spawn, refresh or m_7378_ set values; the direction default is (0,
        // 0, 1), which is already unit length.
        this.f_19804_.m_135372_(LIFETIME, 14);
        this.f_19804_.m_135372_(LENGTH, 20.0f);
        this.f_19804_.m_135372_(WIDTH, 1.0f);
        this.f_19804_.m_135372_(COLOR, JOGO);
        this.f_19804_.m_135372_(DIR_X, 0.0f);
        this.f_19804_.m_135372_(DIR_Y, 0.0f);
        this.f_19804_.m_135372_(DIR_Z, 1.0f);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Each key is applied only if present, so a partial tag keeps the defaults for the rest;
        // loaded length and width skip the floors used in spawn and refresh.
        if (tag.m_128441_("Lifetime"))
            this.f_19804_.m_135381_(LIFETIME, tag.m_128451_("Lifetime"));
        if (tag.m_128441_("Length"))
            this.f_19804_.m_135381_(LENGTH, tag.m_128457_("Length"));
        if (tag.m_128441_("Width"))
            this.f_19804_.m_135381_(WIDTH, tag.m_128457_("Width"));
        if (tag.m_128441_("Color"))
            this.f_19804_.m_135381_(COLOR, tag.m_128451_("Color"));
        if (tag.m_128441_("Dx"))
            this.f_19804_.m_135381_(DIR_X, tag.m_128457_("Dx"));
        if (tag.m_128441_("Dy"))
            this.f_19804_.m_135381_(DIR_Y, tag.m_128457_("Dy"));
        if (tag.m_128441_("Dz"))
            this.f_19804_.m_135381_(DIR_Z, tag.m_128457_("Dz"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The tick age is not saved and restarts at 0 on load, so the remaining lifetime is stored.
        tag.m_128405_("Lifetime", Math.max(0, getLifetime() - this.f_19797_));
        tag.m_128350_("Length", getLength());
        tag.m_128350_("Width", getWidth());
        tag.m_128405_("Color", getColorMode());
        tag.m_128350_("Dx", getDirX());
        tag.m_128350_("Dy", getDirY());
        tag.m_128350_("Dz", getDirZ());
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
        // The age check calls m_146870_ only where m_5776_ is false.
        if (!this.m_9236_().m_5776_() && this.f_19797_ >= getLifetime()) {
            this.m_146870_();
        }
    }

    @Override
    public AABB m_6921_() {
        // The box half-size is the length, but at least 4, plus 12. Length 20 gives 32, and the
        // minimum stored length of 2 gives 4 + 12 = 16.
        float reach = Math.max(4.0f, getLength()) + 12.0f;
        return new AABB(m_20185_() - reach, m_20186_() - reach, m_20189_() - reach, m_20185_() + reach, m_20186_() + reach, m_20189_() + reach);
    }

    /**
     * This and the next two overrides return false for every input.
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
