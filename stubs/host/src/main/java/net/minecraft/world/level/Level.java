// Stand-in for Minecraft 1.20.1's Level (not the real class): only the members this mod calls; holds entities, blocks and records effects.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
	private static final RegistryAccess REGISTRIES = new RegistryAccess() {};
	public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
	public final RandomSource f_46441_ = RandomSource.m_216327_();
	public final boolean f_46443_;
	public final List<Entity> entities = new ArrayList<>();
	public final Map<BlockPos, BlockState> blocks = new HashMap<>();
	public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	public final List<String> recorded = new ArrayList<>();
	private final GameRules gameRules = new GameRules();
	private final DamageSources damageSources = new DamageSources();
	public ResourceKey<Level> dimension = f_46428_;
	public long gameTime;

	protected Level(boolean clientSide) { f_46443_ = clientSide; }

	public boolean m_5776_() { return f_46443_; }
	public boolean isClientSide() { return f_46443_; }
	public GameRules m_46469_() { return gameRules; }
	public GameRules getGameRules() { return m_46469_(); }
	public long m_46467_() { return gameTime; }
	public long getGameTime() { return gameTime; }
	public long m_8044_() { return gameTime; }
	public ResourceKey<Level> m_46472_() { return dimension; }
	public RandomSource m_213780_() { return f_46441_; }
	public MinecraftServer m_7654_() { return null; }
	public RegistryAccess m_9598_() { return REGISTRIES; }
	public DamageSources damageSources() { return damageSources; }

	public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
	public BlockState getBlockState(BlockPos pos) { return m_8055_(pos); }
	public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
	public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
	public boolean isEmptyBlock(BlockPos pos) { return m_46859_(pos); }
	public boolean m_46749_(BlockPos pos) { return pos.m_123342_() >= m_141937_() && pos.m_123342_() < 320; } // every chunk is loaded; the overworld's build height
	public boolean isLoaded(BlockPos pos) { return m_46749_(pos); }
	public int m_141937_() { return -64; }

	/**
	 * Flags are ignored, no neighbour or client updates happen, and it returns true even outside
	 * the build height, where Minecraft returns false.
	 */
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		if (m_8055_(pos).m_60734_() != state.m_60734_()) {
			blockEntities.remove(pos.m_7949_());
			if (state.m_60734_().hasBlockEntity) blockEntities.put(pos.m_7949_(), new BlockEntity());
		}
		if (state.m_60795_()) blocks.remove(pos);
		else blocks.put(pos.m_7949_(), state);
		return true;
	}

	/**
	 * The drop flag is ignored; no items drop and no break effect is recorded, unlike Minecraft.
	 */
	public boolean m_46961_(BlockPos pos, boolean drop) { return !m_46859_(pos) && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }
	public boolean destroyBlock(BlockPos pos, boolean drop) { return m_46961_(pos, drop); }
	/**
	 * Always leaves air, where Minecraft leaves the fluid of a waterlogged block.
	 */
	public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

	/**
	 * The heightmap type is ignored and every stored block counts, grass included; an empty column
	 * gives -64.
	 */
	public int m_6924_(Heightmap.Types type, int x, int z) {
		return blocks.keySet().stream().filter(p -> p.m_123341_() == x && p.m_123343_() == z).mapToInt(p -> p.m_123342_() + 1).max().orElse(m_141937_());
	}

	/**
	 * Samples every tenth of a block, ignoring the context's modes and hitting only solid blocks:
	 * a 2.5-block ray tests 26 points, and the hit location is that sample, not a block face.
	 */
	public BlockHitResult m_45547_(ClipContext ctx) {
		Vec3 d = ctx.to().m_82546_(ctx.from());
		int steps = (int) Math.ceil(d.m_82553_() * 10);
		for (int i = 0; i <= steps; i++) {
			Vec3 p = ctx.from().m_82549_(d.m_82490_(steps == 0 ? 0 : (double) i / steps));
			if (m_8055_(BlockPos.m_274561_(p.x, p.y, p.z)).m_280296_()) return new BlockHitResult(p, false);
		}
		return new BlockHitResult(ctx.to(), true);
	}

	public BlockHitResult clip(ClipContext ctx) { return m_45547_(ctx); }

	public boolean m_7967_(Entity entity) {
		if (entities.contains(entity)) return false; // an entity already added is refused, as Minecraft does for a known UUID
		if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
		entities.add(entity);
		return true;
	}

	public boolean addFreshEntity(Entity entity) { return m_7967_(entity); }

	public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
		return entities.stream().filter(e -> !e.m_213877_() && type.isInstance(e) && e.m_20191_().m_82381_(box)).map(type::cast).filter(filter).toList();
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) { return m_6443_(type, box, filter); }
	public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }
	public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) { return m_6443_(Entity.class, box, e -> e != except && filter.test(e)); }
	public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> true); }
	public List<? extends Player> m_6907_() { return entities.stream().filter(e -> e instanceof Player && !e.m_213877_()).map(e -> (Player) e).toList(); }

	public Player m_45930_(Entity from, double dist) {
		Player best = null;
		for (Player p : m_6907_()) {
			double d = p.m_20280_(from);
			if ((dist < 0 || d < dist * dist) && (best == null || d < best.m_20280_(from))) best = p;
		}
		return best;
	}

	public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
		return m_255391_(source, x, y, z, radius, false, interaction);
	}

	/**
	 * Only records a line; no blocks break, no entity is hurt, and fire is ignored.
	 */
	public Explosion m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
		recorded.add(String.format("explosion r=%.1f %s at (%.2f, %.2f, %.2f)", radius, interaction, x, y, z));
		return new Explosion(source, x, y, z, radius);
	}

	public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		recorded.add(String.format("particle %s at (%.2f, %.2f, %.2f)", particle, x, y, z));
	}

	public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
	}

	public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		recorded.add(String.format("sound %s %s vol=%.2f pitch=%.2f at (%.2f, %.2f, %.2f)", sound, source, volume, pitch, x, y, z));
	}

	public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
		m_6263_(null, x, y, z, sound, source, volume, pitch);
	}

	public enum ExplosionInteraction { NONE }
}
