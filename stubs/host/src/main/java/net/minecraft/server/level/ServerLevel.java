// Stand-in for Minecraft 1.20.1's ServerLevel (not the real class): only the members this mod calls; ticks its entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	private final MinecraftServer server;

	public ServerLevel(MinecraftServer server) { super(false); this.server = server; }

	@Override public MinecraftServer m_7654_() { return server; }
	@Override public GameRules m_46469_() { return server.m_129900_(); }
	public ServerScoreboard m_6188_() { return server.m_129896_(); }
	@Override public List<ServerPlayer> m_6907_() { return entities.stream().filter(e -> e instanceof ServerPlayer && !e.m_213877_()).map(e -> (ServerPlayer) e).toList(); }

	public Entity m_8791_(UUID id) {
		for (Entity e : entities) if (!e.m_213877_() && e.m_20148_().equals(id)) return e;
		return null;
	}

	public Entity getEntity(UUID id) { return m_8791_(id); }

	/**
	 * Only records a line and counts every player in the level; Minecraft counts just the players
	 * within 32 blocks that it sent particles to.
	 */
	public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		recorded.add(String.format("particle %s x%d at (%.2f, %.2f, %.2f)", particle, count, x, y, z));
		return m_6907_().size();
	}

	public void tick() {
		gameTime++;
		for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_()) e.m_8119_();
		entities.removeIf(Entity::m_213877_);
	}
}
