// Stand-in for Minecraft 1.20.1's Holder (not the real class): only the members this mod calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
	Optional<ResourceKey<T>> m_203543_();

	static <T> Holder<T> m_205709_(T value) { return new Reference<>(null, value); }

	record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
		public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }
	}
}
