// Stand-in for Minecraft 1.20.1's RegistryAccess (not the real class): only the members this mod calls; holders carry their key only.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
	default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> registry) { return key -> new Holder.Reference<>(key, null); }
}
