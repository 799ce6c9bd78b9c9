// Stand-in for Minecraft 1.20.1's MinecraftServer (not the real class): only the members this mod calls; the overworld and the data packs' dimensions, players, commands.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/**
 * Builds its levels from the class path when constructed; unlike Minecraft, it adds no Nether or
 * End beyond the first level and the data-pack dimensions.
 */
public class MinecraftServer {
	public final List<ServerLevel> levels = new ArrayList<>();
	private final GameRules gameRules = new GameRules();
	private final PlayerList playerList = new PlayerList();
	private final Commands commands = new Commands();
	private final ServerScoreboard scoreboard = new ServerScoreboard();
	private final ServerAdvancementManager advancements = new ServerAdvancementManager();
	private int tickCount;
	private final List<TickTask> pending = new ArrayList<>();

	public MinecraftServer() {
		levels.add(new ServerLevel(this));
		advancements.load();
		loadDimensions();
	}

	/** What the server's data pack load does for dimensions: one more level for each data/<namespace>/dimension/<path>.json on the class path. */
	private void loadDimensions() {
		java.util.regex.Pattern file = java.util.regex.Pattern.compile("data/([^/]+)/dimension/([^/]+)\\.json");
		java.util.Set<String> names = new java.util.TreeSet<>();
		try {
			for (java.net.URL root : java.util.Collections.list(ClassLoader.getSystemClassLoader().getResources("data"))) {
				if (root.getProtocol().equals("jar")) {
					for (var e : java.util.Collections.list(((java.net.JarURLConnection) root.openConnection()).getJarFile().entries())) names.add(e.getName());
				} else try (var files = java.nio.file.Files.walk(java.nio.file.Paths.get(root.toURI()))) {
					java.nio.file.Path base = java.nio.file.Paths.get(root.toURI()).getParent();
					files.forEach(p -> names.add(base.relativize(p).toString().replace('\\', '/')));
				}
			}
		} catch (Exception e) { throw new IllegalStateException("Failed to load dimensions", e); }
		for (String name : names) {
			java.util.regex.Matcher m = file.matcher(name);
			if (!m.matches()) continue;
			// The JSON inside the file is never read, unlike Minecraft.
			ServerLevel level = new ServerLevel(this);
			level.dimension = ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_, new net.minecraft.resources.ResourceLocation(m.group(1), m.group(2)));
			levels.add(level);
		}
	}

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
	/**
	 * Runs the task at once on any thread, unlike Minecraft, which queues calls made from other
	 * threads.
	 */
	public void execute(Runnable task) { task.run(); }
	/** Queues a task; queued tasks run between ticks, as the server's own task queue does. */
	public void m_6937_(TickTask task) { pending.add(task); }

	public void tick() {
		List<TickTask> tasks = new ArrayList<>(pending);
		pending.clear();
		tasks.forEach(TickTask::run);
		tickCount++;
		levels.forEach(ServerLevel::tick);
	}
}
