/*
 * Checks the mod's properties file across two loads. The suite's setup deletes the file before the
 * first boot, so that boot is expected to write it with default values. The test then edits the
 * file on disk and calls loadConfig again, and the new values must be picked up.
 */
package net.mcreator.jujutsufaith.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Start;

class ConfigFileTest {
	static final Path FILE = Path.of("config/jujutsufaith.properties");

	@BeforeAll
	static void firstStart() throws IOException {
		// Without this delete a file left by an earlier run would be read instead of the defaults
		// being written.
		Files.deleteIfExists(FILE);
		Start.boot();
	}

	@Test
	void firstStartWritesDefaultsAndLaterStartsReadTheFile() throws IOException {
		Properties written = new Properties();
		try (FileReader in = new FileReader(FILE.toFile())) {
			written.load(in);
		}
		assertEquals("200", written.getProperty("regenDuration"));
		assertEquals("0.85", written.getProperty("infinityDistortIntensity"));

		written.setProperty("regenDuration", "321");
		written.setProperty("infinityDistortIntensity", "9.0");
		try (FileWriter out = new FileWriter(FILE.toFile())) {
			written.store(out, null);
		}
		// The file now holds regenDuration 321 and infinityDistortIntensity 9.0. The intensity is
		// expected back as 1.5, so the loader caps it rather than taking the stored value.
		ModConfig.loadConfig();
		assertEquals(321, ModConfig.REGEN_DURATION);
		assertEquals(1.5f, ModConfig.INFINITY_DISTORT_INTENSITY);
	}
}
