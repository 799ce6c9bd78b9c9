// Stand-in for Minecraft 1.20.1's EntityType (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
	public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = Builder.<net.minecraft.world.entity.player.Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
	public static final EntityType<net.minecraft.world.entity.animal.Cod> f_20556_ = Builder.<net.minecraft.world.entity.animal.Cod>m_20704_(net.minecraft.world.entity.animal.Cod::new, MobCategory.MISC).m_20699_(0.5F, 0.3F).m_20712_("cod");
	static { ForgeRegistries.ENTITY_TYPES.register(new net.minecraft.resources.ResourceLocation("minecraft", "cod"), f_20556_); }
	private final EntityFactory<T> factory;
	private final MobCategory category;
	private final EntityDimensions dimensions;
	private final String name;

	public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, String name) {
		this.factory = factory; this.category = category; this.dimensions = dimensions; this.name = name;
	}

	public T m_20615_(Level level) { return factory.m_20721_(this, level); }
	public T create(Level level) { return m_20615_(level); }

	/**
	 * The tag, spawn reason and both alignment flags are ignored and yaw is fixed at 0, while the
	 * game applies the tag, aligns Y and picks a random yaw.
	 */
	public T m_262451_(ServerLevel level, CompoundTag tag, Consumer<T> config, BlockPos pos, MobSpawnType reason, boolean alignY, boolean invertY) {
		T e = m_20615_(level);
		if (e == null) return null;
		e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
		if (config != null) config.accept(e);
		level.m_7967_(e);
		return e;
	}

	/**
	 * Always false here; the game checks the type against the tag's members.
	 */
	public boolean m_204039_(TagKey<EntityType<?>> tag) { return false; }
	public EntityDimensions m_20680_() { return dimensions; }
	public MobCategory m_20674_() { return category; }
	public String toString() { var k = ForgeRegistries.ENTITY_TYPES.getKey(this); return k != null ? k.toString() : name; }

	public interface EntityFactory<T extends Entity> {
		T m_20721_(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private final MobCategory category;
		private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

		private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

		public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
		public Builder<T> m_20699_(float w, float h) { dimensions = EntityDimensions.m_20395_(w, h); return this; }
		/**
		 * These options are accepted and dropped; the built type keeps only factory, category,
		 * size and name.
		 */
		public Builder<T> m_20719_() { return this; }
		public Builder<T> m_20698_() { return this; }
		public Builder<T> m_20702_(int range) { return this; }
		public Builder<T> m_20717_(int interval) { return this; }
		public Builder<T> setTrackingRange(int range) { return this; }
		public Builder<T> setUpdateInterval(int interval) { return this; }
		public Builder<T> setShouldReceiveVelocityUpdates(boolean b) { return this; }
		public Builder<T> setCustomClientFactory(BiFunction<PlayMessages.SpawnEntity, Level, T> f) { return this; }
		public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, dimensions, id); }
	}
}
