// Stand-in for Minecraft 1.20.1's ServerAdvancementManager (not the real class): only the members this mod calls.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/**
 * Parses advancement files found on the class path into ids and requirement groups; unlike
 * Minecraft, it reads no triggers, parents, display or rewards.
 */
public class ServerAdvancementManager {
	public final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

	public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }

	private static final Pattern FILE = Pattern.compile("data/([^/]+)/advancements/(.+)\\.json");

	/** What the server's data pack load does for advancements: reads every data/<namespace>/advancements/<path>.json on the class path into an id and the criteria that complete it. */
	public void load() {
		try {
			// Only the system class loader is searched, not the data packs in the world folder.
			for (URL root : Collections.list(ClassLoader.getSystemClassLoader().getResources("data"))) {
				if (root.getProtocol().equals("jar")) {
					var jar = ((JarURLConnection) root.openConnection()).getJarFile();
					for (var e : Collections.list(jar.entries()))
						try (InputStream in = jar.getInputStream(e)) { add(e.getName(), in); }
				} else try (Stream<Path> files = Files.walk(Paths.get(root.toURI()))) {
					Path base = Paths.get(root.toURI()).getParent();
					for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
						try (InputStream in = Files.newInputStream(p)) { add(base.relativize(p).toString().replace('\\', '/'), in); }
				}
			}
		} catch (Exception e) { throw new IllegalStateException("Failed to load advancements", e); }
	}

	private void add(String name, InputStream in) throws IOException {
		Matcher m = FILE.matcher(name);
		if (!m.matches()) return;
		JsonObject json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		List<String[]> requirements = new ArrayList<>();
		if (json.has("requirements")) {
			for (var any : json.getAsJsonArray("requirements")) {
				JsonArray a = any.getAsJsonArray();
				String[] names = new String[a.size()];
				for (int i = 0; i < names.length; i++) names[i] = a.get(i).getAsString();
				requirements.add(names);
			}
		} else for (String c : json.getAsJsonObject("criteria").keySet()) requirements.add(new String[] { c });
		ResourceLocation id = new ResourceLocation(m.group(1), m.group(2));
		advancements.put(id, new Advancement(id, requirements.toArray(String[][]::new)));
	}
}
