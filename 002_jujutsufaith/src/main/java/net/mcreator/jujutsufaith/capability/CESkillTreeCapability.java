// The mod's CE skill tree capability: members as TechniqueDecideMixin and the CE skill tree sync packets use them (issue 5).
package net.mcreator.jujutsufaith.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * CE efficiency level of the skill tree; each level takes 5% off technique costs (level 3 → 0.85).
 */
public class CESkillTreeCapability {
    public static final Capability<ICESkillTree> INSTANCE =
            CapabilityManager.get(new CapabilityToken<ICESkillTree>() {});

    public static final int MAX_EFFICIENCY_LEVEL = 10;

    public interface ICESkillTree extends INBTSerializable<CompoundTag> {
        int getCEEfficiencyLevel();
        float getEfficiencyMultiplier();
    }

    public static class Implementation implements ICESkillTree {
        private int ceEfficiencyLevel = 0;

        @Override public int getCEEfficiencyLevel() { return ceEfficiencyLevel; }
        @Override public float getEfficiencyMultiplier() { return 1.0f - 0.05f * ceEfficiencyLevel; }

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("ceEfficiencyLevel", ceEfficiencyLevel);
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            ceEfficiencyLevel = Math.max(0, Math.min(MAX_EFFICIENCY_LEVEL, nbt.m_128451_("ceEfficiencyLevel")));
        }
    }

    public static class Provider implements ICapabilitySerializable<CompoundTag> {
        private final Implementation impl = new Implementation();
        private final LazyOptional<ICESkillTree> instance = LazyOptional.of(() -> impl);

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            return cap == INSTANCE ? instance.cast() : LazyOptional.empty();
        }

        @Override public CompoundTag serializeNBT() { return impl.serializeNBT(); }
        @Override public void deserializeNBT(CompoundTag nbt) { impl.deserializeNBT(nbt); }
    }
}
