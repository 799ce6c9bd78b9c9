/*
 * Keeps per-player domain expansion settings: radii for three domain kinds, a sure-hit toggle,
 * damage multiplier and selected skill, plus three toggles for objects a domain creates. An event
 * handler attaches a fresh Provider to every Player. The Provider owns one Implementation, exposes
 * it only for the INSTANCE token, and delegates its NBT methods to it, so the settings are saved
 * and loaded with the entity. Numeric setters clamp to fixed ranges, and deserialization routes
 * through them so out-of-range saved values are pulled back in. INSTANCE becomes usable only after
 * the interface is registered during RegisterCapabilitiesEvent.
 */
package net.mcreator.jujutsufaith.capability;

import net.mcreator.jujutsufaith.JujutsuFaith;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Domain Expansion Capability System
 * Manages Domain Expansion settings
 * Allows configuration of Sure Hit damage multiplier and domain radius for balance
 */
@Mod.EventBusSubscriber(modid = JujutsuFaith.MODID)
public class DomainControlCapability {
    // Capability instance
    public static final Capability<IDomainControl> INSTANCE =
            CapabilityManager.get(new CapabilityToken<IDomainControl>() {});

    // Resource location for capability registration
    public static final net.minecraft.resources.ResourceLocation KEY =
            new net.minecraft.resources.ResourceLocation(JujutsuFaith.MODID, "domain_control");

    // Default values and limits
    public static final double DEFAULT_RADIUS = 100.0;
    /**
     * Each default lies inside its setter's range: open 100 in [1, 250], closed 22 in [1, 35], NPC
     * 23 in [1, 50], so a fresh instance never holds a value the setters would change.
     */
    public static final double DEFAULT_CLOSED_RADIUS = 22.0; // Closed Domain default radius
    public static final double DEFAULT_NPC_RADIUS = 23.0; // NPC default radius
    /**
     * Shared lower bound for all three radius setters.
     */
    public static final double MIN_RADIUS = 1.0;
    public static final double MAX_RADIUS = 250.0;
    public static final double CLOSED_MAX_RADIUS = 35.0; // Closed Domain max 35 blocks
    public static final double NPC_MAX_RADIUS = 50.0; // NPCs can have up to 50 blocks
    public static final boolean DEFAULT_SURE_HIT = true;
    public static final double DEFAULT_SURE_HIT_MULTIPLIER = 1.0; // Full damage by default
    /**
     * Any other value is stored as given; callers decide which indexes are meaningful.
     */
    public static final int DEFAULT_SURE_HIT_SKILL = -1; // -1 = all skills use Sure Hit

    // Domain created objects defaults - all enabled by default
    public static final boolean DEFAULT_JOGO_LAVA = true;
    public static final boolean DEFAULT_DAGON_SEA = true;
    public static final boolean DEFAULT_HANAMI_FLORA = true;

    // Interface defining domain control methods
    public interface IDomainControl extends INBTSerializable<CompoundTag> {
        /**
         * Extending INBTSerializable lets the clone handler in the mod class copy this data
         * generically through serializeNBT and deserializeNBT.
         */
        double getDomainRadius();
        void setDomainRadius(double radius);
        double getClosedDomainRadius();
        void setClosedDomainRadius(double radius);
        boolean isSureHitEnabled();
        void setSureHitEnabled(boolean enabled);
        double getSureHitDamageMultiplier();
        void setSureHitDamageMultiplier(double multiplier);
        int getSelectedSureHitSkill();
        void setSelectedSureHitSkill(int skillIndex);
        
        // Separate domain radius for NPCs (Trial mode)
        double getNpcDomainRadius();
        void setNpcDomainRadius(double radius);
        
        // Domain created objects control (admin toggles)
        boolean isJogoLavaEnabled();
        void setJogoLavaEnabled(boolean enabled);
        boolean isDagonSeaCreaturesEnabled();
        void setDagonSeaCreaturesEnabled(boolean enabled);
        boolean isHanamiFloraEnabled();
        void setHanamiFloraEnabled(boolean enabled);
    }

    // Implementation of the capability
    public static class Implementation implements IDomainControl {
        /**
         * Field initializers, not setters, give each new instance its defaults, so a player with
         * no saved data holds exactly these values.
         */
        private double domainRadius = DEFAULT_RADIUS; // Default domain radius
        private double closedDomainRadius = DEFAULT_CLOSED_RADIUS; // Closed Domain radius
        private boolean sureHitEnabled = DEFAULT_SURE_HIT; // Default: Sure Hit always on
        private double sureHitDamageMultiplier = DEFAULT_SURE_HIT_MULTIPLIER; // 1.0 = normal, 0.5 = half, 2.0 = double
        private int selectedSureHitSkill = DEFAULT_SURE_HIT_SKILL; // -1 = all skills, otherwise a specific skill
        private double npcDomainRadius = DEFAULT_NPC_RADIUS; // Default domain radius for NPC trials
        
        // Domain created objects - default all enabled
        private boolean jogoLavaEnabled = DEFAULT_JOGO_LAVA;
        private boolean dagonSeaCreaturesEnabled = DEFAULT_DAGON_SEA;
        private boolean hanamiFloraEnabled = DEFAULT_HANAMI_FLORA;

        @Override
        public double getDomainRadius() {
            return domainRadius;
        }

        @Override
        public void setDomainRadius(double radius) {
            // Clamps to [1, 250]: 300 becomes 250, 0 becomes 1, and 40 stays 40.
            this.domainRadius = Math.min(MAX_RADIUS, Math.max(MIN_RADIUS, radius));
        }

        @Override
        public double getClosedDomainRadius() {
            return closedDomainRadius;
        }

        @Override
        public void setClosedDomainRadius(double radius) {
            // Same lower bound, but capped at 35, so a request for 50 stores 35.
            this.closedDomainRadius = Math.min(CLOSED_MAX_RADIUS, Math.max(MIN_RADIUS, radius));
        }

        @Override
        public boolean isSureHitEnabled() {
            return sureHitEnabled;
        }

        @Override
        public void setSureHitEnabled(boolean enabled) {
            this.sureHitEnabled = enabled;
        }

        @Override
        public double getSureHitDamageMultiplier() {
            return sureHitDamageMultiplier;
        }

        /**
         * Clamps to [0.1, 10.0]: 0 becomes 0.1, 25 becomes 10.0, and 1.5 stays 1.5.
         */
        @Override
        public void setSureHitDamageMultiplier(double multiplier) {
            // Clamp between 0.1 (10%) and 10.0 (1000%)
            this.sureHitDamageMultiplier = Math.max(0.1, Math.min(10.0, multiplier));
        }

        @Override
        public int getSelectedSureHitSkill() {
            return selectedSureHitSkill;
        }

        @Override
        public void setSelectedSureHitSkill(int skillIndex) {
            this.selectedSureHitSkill = skillIndex;
        }
        
        @Override
        public double getNpcDomainRadius() {
            return npcDomainRadius;
        }
        
        /**
         * For example, a request for 60 stores 50 and a request for 0 stores 1.
         */
        @Override
        public void setNpcDomainRadius(double radius) {
            // Clamp NPC domain radius - up to 50 blocks max
            this.npcDomainRadius = Math.min(NPC_MAX_RADIUS, Math.max(MIN_RADIUS, radius));
        }
        
        @Override
        public boolean isJogoLavaEnabled() {
            return jogoLavaEnabled;
        }
        
        @Override
        public void setJogoLavaEnabled(boolean enabled) {
            this.jogoLavaEnabled = enabled;
        }
        
        @Override
        public boolean isDagonSeaCreaturesEnabled() {
            return dagonSeaCreaturesEnabled;
        }
        
        @Override
        public void setDagonSeaCreaturesEnabled(boolean enabled) {
            this.dagonSeaCreaturesEnabled = enabled;
        }
        
        @Override
        public boolean isHanamiFloraEnabled() {
            return hanamiFloraEnabled;
        }
        
        @Override
        public void setHanamiFloraEnabled(boolean enabled) {
            this.hanamiFloraEnabled = enabled;
        }

        @Override
        public CompoundTag serializeNBT() {
            // Writes all nine fields, each under a key equal to its field name. deserializeNBT
            // reads the same keys, so renaming a key on one side alone loses that value on load.
            CompoundTag tag = new CompoundTag();
            tag.m_128347_("domainRadius", domainRadius);
            tag.m_128347_("closedDomainRadius", closedDomainRadius);
            tag.m_128379_("sureHitEnabled", sureHitEnabled);
            tag.m_128347_("sureHitDamageMultiplier", sureHitDamageMultiplier);
            tag.m_128405_("selectedSureHitSkill", selectedSureHitSkill);
            tag.m_128347_("npcDomainRadius", npcDomainRadius);
            tag.m_128379_("jogoLavaEnabled", jogoLavaEnabled);
            tag.m_128379_("dagonSeaCreaturesEnabled", dagonSeaCreaturesEnabled);
            tag.m_128379_("hanamiFloraEnabled", hanamiFloraEnabled);
            return tag;
        }

        /**
         * A missing numeric radius or multiplier key leaves the current field untouched. Missing
         * boolean keys and a missing skill key reset the field to its default. On a fresh instance
         * both paths give defaults. For example, a tag holding domainRadius 400 loads as 250.
         */
        @Override
        public void deserializeNBT(CompoundTag nbt) {
            // Use setters to apply min/max clamping to stored values
            if (nbt.m_128441_("domainRadius")) setDomainRadius(nbt.m_128459_("domainRadius"));
            if (nbt.m_128441_("closedDomainRadius")) setClosedDomainRadius(nbt.m_128459_("closedDomainRadius"));
            // Falls back to the default rather than keeping the current value when the key is
            // absent.
            this.sureHitEnabled = nbt.m_128441_("sureHitEnabled") ? nbt.m_128471_("sureHitEnabled") : DEFAULT_SURE_HIT;
            if (nbt.m_128441_("sureHitDamageMultiplier")) setSureHitDamageMultiplier(nbt.m_128459_("sureHitDamageMultiplier"));
            this.selectedSureHitSkill = nbt.m_128441_("selectedSureHitSkill") ? nbt.m_128451_("selectedSureHitSkill") : DEFAULT_SURE_HIT_SKILL;
            if (nbt.m_128441_("npcDomainRadius")) setNpcDomainRadius(nbt.m_128459_("npcDomainRadius"));
            this.jogoLavaEnabled = nbt.m_128441_("jogoLavaEnabled") ? nbt.m_128471_("jogoLavaEnabled") : DEFAULT_JOGO_LAVA;
            this.dagonSeaCreaturesEnabled = nbt.m_128441_("dagonSeaCreaturesEnabled") ? nbt.m_128471_("dagonSeaCreaturesEnabled") : DEFAULT_DAGON_SEA;
            this.hanamiFloraEnabled = nbt.m_128441_("hanamiFloraEnabled") ? nbt.m_128471_("hanamiFloraEnabled") : DEFAULT_HANAMI_FLORA;
        }
    }

    // Every player, on server and client, carries its own domain settings
    @SubscribeEvent
    public static void attachToPlayers(AttachCapabilitiesEvent<Entity> event) {
        // Non-player entities get no provider, so looking up INSTANCE on them yields an empty
        // LazyOptional.
        if (event.getObject() instanceof Player)
            event.addCapability(KEY, new Provider());
    }

    // Provider for the capability
    public static class Provider implements ICapabilitySerializable<CompoundTag> {
        /**
         * One Implementation per provider, and so per player object; the LazyOptional below always
         * hands out this same instance, so every lookup shares its state.
         */
        private final Implementation impl = new Implementation();
        private final LazyOptional<IDomainControl> instance = LazyOptional.of(() -> impl);

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            // Identity comparison works because the capability manager hands out one Capability
            // object per token type.
            if (cap == INSTANCE) {
                // The cast holds only because this branch has matched INSTANCE, whose type is
                // IDomainControl.
                return instance.cast();
            }
            return LazyOptional.empty();
        }

        @Override
        public CompoundTag serializeNBT() {
            // Delegates so the entity's saved data uses the same key layout as the clone copy.
            return impl.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            impl.deserializeNBT(nbt);
        }
    }
}
