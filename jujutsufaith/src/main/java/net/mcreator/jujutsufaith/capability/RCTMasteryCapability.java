// The mod's RCT mastery capability: members as RCTEnhancementMixin, RCTMasterySyncPacket, RCTGUIButtonPacket and the RCT handlers call them; attached to players, regenerated and levelled by jjfSetRCTLevel each player tick.
package net.mcreator.jujutsufaith.capability;

import net.mcreator.jujutsufaith.JujutsuFaith;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.mcreator.jujutsufaith.network.PacketHandler;
import net.mcreator.jujutsufaith.network.RCTMasterySyncPacket;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reverse cursed technique mastery: XP gives a level 0-100 (100 XP a level), an output pool that
 * drains and regenerates, a daily burnout-heal counter and the heal-others / particles switches.
 * Attached to every player; XP and regeneration rates and a forced level come from the jjfRCT game rules.
 */
@Mod.EventBusSubscriber(modid = JujutsuFaith.MODID)
public class RCTMasteryCapability {
    public static final Capability<IRCTMastery> INSTANCE =
            CapabilityManager.get(new CapabilityToken<IRCTMastery>() {});
    public static final ResourceLocation KEY = new ResourceLocation(JujutsuFaith.MODID, "rct_mastery");

    public static final int MAX_LEVEL = 100;
    /**
     * The level is xp divided by this and truncated, so 10,000 xp is level 100.
     */
    public static final double XP_PER_LEVEL = 100.0;
    /**
     * Output is clamped to 0 through this value; because it is 100, getRctOutputPercent returns
     * the same number as the raw output.
     */
    public static final float MAX_OUTPUT = 100.0f;

    public interface IRCTMastery extends INBTSerializable<CompoundTag> {
        int getMasteryLevel();
        void setMasteryLevel(int level);
        void addXP(double xp);
        float getRctOutput();
        float getMaxRctOutput();
        void setRctOutput(float output);
        float getRctOutputPercent();
        void drainOutput(float amount);
        void updateOutputRegen(int tickCount);
        boolean isBurnoutHealingUnlocked();
        boolean isHealOthersEnabled();
        void setHealOthersEnabled(boolean enabled);
        boolean isParticlesEnabled();
        void setParticlesEnabled(boolean enabled);
        double getCECostMultiplier();
        float getOutputMultiplier();
        double getHealingEfficiency();
        long getLastResetDay();
        void setLastResetDay(long day);
        int getTimesUsedBurnoutHeal();
        void setTimesUsedBurnoutHeal(int times);
        void incrementBurnoutHeal();
        void incrementEffectsRemoved();
        void addHealingDone(float amount);
        void syncPlayerVariables(Player player);
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player player) event.addCapability(KEY, new Provider(player));
    }

    // Regenerates output every tick (the RCT tick in RCTEnhancementMixin does too; a tick counts once)
    // and applies jjfSetRCTLevel when it is 0 or more.
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase and only for server players; client-side ticks return here.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        // With RCT mastery turned off by game rule, neither regeneration nor the forced level is
        // applied.
        if (!ModGameRules.isRCTMasteryEnabled(player.m_9236_())) return;
        player.getCapability(INSTANCE).ifPresent(mastery -> {
            // The player's tick counter is the dedupe key, so a second regeneration call with the
            // same count in this tick adds nothing.
            mastery.updateOutputRegen(player.f_19797_);
            // A rule value above 100 is capped to 100; a negative value fails the next test and
            // leaves the level alone.
            int setLevel = Math.min(ModGameRules.getSetRCTLevel(player.m_9236_()), MAX_LEVEL);
            if (setLevel >= 0 && setLevel != mastery.getMasteryLevel()) {
                mastery.setMasteryLevel(setLevel);
                // Sent only when the level actually changed, so a steady rule value costs no
                // packet each tick.
                mastery.syncPlayerVariables(player);
            }
        });
    }

    public static class Implementation implements IRCTMastery {
        private final Player owner;
        /**
         * Every level figure is derived from this; addXP keeps it within 0 to 10,000.
         */
        private double xp = 0.0;
        /**
         * A new player starts with a full pool.
         */
        private float rctOutput = MAX_OUTPUT;
        private boolean healOthersEnabled = false;
        private boolean particlesEnabled = true;
        private long lastResetDay = 0L;
        private int timesUsedBurnoutHeal = 0;
        private int effectsRemoved = 0;
        private float healingDone = 0.0f;
        /**
         * The lowest int, so the first regeneration call never matches a real tick count; it is
         * not saved, so after loading the next tick regenerates.
         */
        private int lastRegenTick = Integer.MIN_VALUE;

        public Implementation(Player owner) { this.owner = owner; }

        /**
         * Truncates: 250 xp gives level 2 and 9,999 gives 99.
         */
        @Override public int getMasteryLevel() { return (int) Math.min(MAX_LEVEL, xp / XP_PER_LEVEL); }
        /**
         * Puts xp at the exact start of the level, dropping partial progress; 37 gives 3,700 xp.
         */
        @Override public void setMasteryLevel(int level) { xp = level * XP_PER_LEVEL; }
        // Scaled by jjfRCTXPMultiplier; XP stops at the top level.
        @Override public void addXP(double amount) {
            // The amount is scaled before clamping: 50 with a multiplier of 2 adds 100, one full
            // level; negative amounts remove xp but never below 0.
            xp = Math.max(0.0, Math.min(MAX_LEVEL * XP_PER_LEVEL, xp + amount * ModGameRules.getRCTXPMultiplier(owner.m_9236_())));
        }
        @Override public float getRctOutput() { return rctOutput; }
        @Override public float getMaxRctOutput() { return MAX_OUTPUT; }
        /**
         * Every write to the pool passes through this clamp, so neither drainOutput nor
         * regeneration can push it out of 0-100.
         */
        @Override public void setRctOutput(float output) { rctOutput = Math.max(0.0f, Math.min(MAX_OUTPUT, output)); }
        @Override public float getRctOutputPercent() { return rctOutput / MAX_OUTPUT * 100.0f; }
        @Override public void drainOutput(float amount) { setRctOutput(rctOutput - amount); }

        // Per second 1 output plus 0.05 per mastery level, scaled by jjfRCTOutputRegenSpeed; once per tick count.
        @Override public void updateOutputRegen(int tickCount) {
            // Only equality with the last count is checked, so any different count, even a lower
            // one, regenerates.
            if (tickCount == lastRegenTick) return;
            lastRegenTick = tickCount;
            // Level 20 at speed 1 adds (1 + 1) / 20 = 0.1 per tick, 2 per second; level 0 adds
            // 0.05 per tick.
            setRctOutput(rctOutput + (1.0f + getMasteryLevel() * 0.05f) / 20.0f * ModGameRules.getRCTOutputRegenSpeed(owner.m_9236_()));
        }

        /**
         * Level 80 means at least 8,000 xp.
         */
        @Override public boolean isBurnoutHealingUnlocked() { return getMasteryLevel() >= 80; }
        @Override public boolean isHealOthersEnabled() { return healOthersEnabled; }
        @Override public void setHealOthersEnabled(boolean enabled) { healOthersEnabled = enabled; }
        @Override public boolean isParticlesEnabled() { return particlesEnabled; }
        @Override public void setParticlesEnabled(boolean enabled) { particlesEnabled = enabled; }
        // Level 100 halves the CE cost, gives 1.5 output (RCTEnhancementMixin's example) and triples healing.
        @Override public double getCECostMultiplier() { return 1.0 - getMasteryLevel() * 0.005; }
        @Override public float getOutputMultiplier() { return 1.0f + getMasteryLevel() * 0.005f; }
        @Override public double getHealingEfficiency() { return 1.0 + getMasteryLevel() * 0.02; }
        @Override public long getLastResetDay() { return lastResetDay; }
        @Override public void setLastResetDay(long day) { lastResetDay = day; }
        @Override public int getTimesUsedBurnoutHeal() { return timesUsedBurnoutHeal; }
        /**
         * Stored as given, with no bounds.
         */
        @Override public void setTimesUsedBurnoutHeal(int times) { timesUsedBurnoutHeal = times; }
        @Override public void incrementBurnoutHeal() { timesUsedBurnoutHeal++; }
        @Override public void incrementEffectsRemoved() { effectsRemoved++; }
        @Override public void addHealingDone(float amount) { healingDone += amount; }

        @Override public void syncPlayerVariables(Player player) {
            // On a client-side player nothing is sent; the server sends the whole serialized tag,
            // so any field added to serializeNBT is included in the packet.
            if (player instanceof ServerPlayer sp) PacketHandler.sendToPlayer(new RCTMasterySyncPacket(serializeNBT()), sp);
        }

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            // Only xp is stored for progress; the level is recomputed from it whenever it is read.
            tag.m_128347_("xp", xp);
            tag.m_128350_("rctOutput", rctOutput);
            tag.m_128379_("healOthersEnabled", healOthersEnabled);
            tag.m_128379_("particlesEnabled", particlesEnabled);
            tag.m_128356_("lastResetDay", lastResetDay);
            tag.m_128405_("timesUsedBurnoutHeal", timesUsedBurnoutHeal);
            tag.m_128405_("effectsRemoved", effectsRemoved);
            tag.m_128350_("healingDone", healingDone);
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            // Taken as stored, without the clamp addXP applies; getMasteryLevel still caps the
            // reported level at 100.
            xp = nbt.m_128459_("xp");
            // A tag without rctOutput loads a full pool rather than an empty one.
            rctOutput = nbt.m_128441_("rctOutput") ? nbt.m_128457_("rctOutput") : MAX_OUTPUT;
            healOthersEnabled = nbt.m_128471_("healOthersEnabled");
            // A tag without the key keeps particles on, matching the field's default.
            particlesEnabled = !nbt.m_128441_("particlesEnabled") || nbt.m_128471_("particlesEnabled");
            lastResetDay = nbt.m_128454_("lastResetDay");
            timesUsedBurnoutHeal = nbt.m_128451_("timesUsedBurnoutHeal");
            effectsRemoved = nbt.m_128451_("effectsRemoved");
            healingDone = nbt.m_128457_("healingDone");
        }
    }

    public static class Provider implements ICapabilitySerializable<CompoundTag> {
        private final Implementation impl;
        private final LazyOptional<IRCTMastery> instance;

        public Provider(Player owner) {
            impl = new Implementation(owner);
            // The lambda returns the same impl that serializeNBT and deserializeNBT use, so
            // capability users and saving see one state.
            instance = LazyOptional.of(() -> impl);
        }

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            return cap == INSTANCE ? instance.cast() : LazyOptional.empty();
        }

        @Override public CompoundTag serializeNBT() { return impl.serializeNBT(); }
        @Override public void deserializeNBT(CompoundTag nbt) { impl.deserializeNBT(nbt); }
    }
}
