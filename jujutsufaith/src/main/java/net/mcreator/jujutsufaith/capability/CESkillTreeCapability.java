// The mod's CE skill tree capability: members as TechniqueDecideMixin and the CE skill tree sync packets use them.
package net.mcreator.jujutsufaith.capability;

import net.mcreator.jujutsufaith.JujutsuFaith;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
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
 * CE efficiency level of the skill tree; each level takes 5% off technique costs (level 3 → 0.85),
 * scaled by jjfCEEfficiencyMultiplier (200 → 10% a level). Attached to every player.
 */
@Mod.EventBusSubscriber(modid = JujutsuFaith.MODID)
public class CESkillTreeCapability {
    /**
     * Looked up by token; Provider hands out its instance only when asked for this exact
     * capability object.
     */
    public static final Capability<ICESkillTree> INSTANCE =
            CapabilityManager.get(new CapabilityToken<ICESkillTree>() {});

    /**
     * Upper bound applied when the level is read back from NBT.
     */
    public static final int MAX_EFFICIENCY_LEVEL = 10;

    public interface ICESkillTree extends INBTSerializable<CompoundTag> {
        int getCEEfficiencyLevel();
        float getEfficiencyMultiplier();
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the tree; other entities are skipped, and "ce_skill_tree" is the key
        // the saved data is stored under.
        if (event.getObject() instanceof Player player)
            event.addCapability(new ResourceLocation(JujutsuFaith.MODID, "ce_skill_tree"), new Provider(player));
    }

    public static class Implementation implements ICESkillTree {
        private final Player owner;
        /**
         * Starts at 0, which makes getEfficiencyMultiplier return 1 (no reduction) until a saved
         * tag says otherwise.
         */
        private int ceEfficiencyLevel = 0;

        public Implementation(Player owner) { this.owner = owner; }

        @Override public int getCEEfficiencyLevel() { return ceEfficiencyLevel; }
        @Override public float getEfficiencyMultiplier() {
            // Linear in both the level and the game-rule value, and floored at 0 so a large
            // product gives 0 rather than a negative cost factor; the rule is read from the
            // owner's world on every call.
            return Math.max(0.0f, 1.0f - 0.05f * ModGameRules.getCEEfficiencyMultiplier(owner.m_9236_()) * ceEfficiencyLevel);
        }

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("ceEfficiencyLevel", ceEfficiencyLevel);
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            // A missing key reads as 0, and stored values outside 0-10 are clamped, so 14 loads as
            // 10 and -3 loads as 0.
            ceEfficiencyLevel = Math.max(0, Math.min(MAX_EFFICIENCY_LEVEL, nbt.m_128451_("ceEfficiencyLevel")));
        }
    }

    public static class Provider implements ICapabilitySerializable<CompoundTag> {
        private final Implementation impl;
        private final LazyOptional<ICESkillTree> instance;

        public Provider(Player owner) {
            // The local variable gives the lambda a definitely assigned value to capture; impl and
            // the LazyOptional share that one object.
            Implementation created = new Implementation(owner);
            impl = created;
            instance = LazyOptional.of(() -> created);
        }

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            return cap == INSTANCE ? instance.cast() : LazyOptional.empty();
        }

        /**
         * Saving and loading go straight to the implementation, so ceEfficiencyLevel is the only
         * value stored.
         */
        @Override public CompoundTag serializeNBT() { return impl.serializeNBT(); }
        @Override public void deserializeNBT(CompoundTag nbt) { impl.deserializeNBT(nbt); }
    }
}
