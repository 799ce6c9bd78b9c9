// Stand-in for Minecraft 1.20.1's MinecraftServer (not the real class): only the members this mod calls; one level, players, commands.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class MinecraftServer {
	public final List<ServerLevel> levels = new ArrayList<>();
	private final GameRules gameRules = new GameRules();
	private final PlayerList playerList = new PlayerList();
	private final Commands commands = new Commands();
	private final ServerScoreboard scoreboard = new ServerScoreboard();
	private final ServerAdvancementManager advancements = new ServerAdvancementManager();
	private int tickCount;

	public MinecraftServer() { levels.add(new ServerLevel(this)); }

	public ServerLevel m_129880_(ResourceKey<Level> dimension) {
		for (ServerLevel l : levels) if (l.m_46472_().equals(dimension)) return l;
		return null;
	}

	public GameRules m_129900_() { return gameRules; }
	public PlayerList m_6846_() { return playerList; }
	public Commands m_129892_() { return commands; }
	public ServerScoreboard m_129896_() { return scoreboard; }
	public ServerAdvancementManager m_129889_() { return advancements; }
	public int m_129921_() { return tickCount; }
	public void execute(Runnable task) { task.run(); }

	public void tick() {
		tickCount++;
		levels.forEach(ServerLevel::tick);
	}
}
