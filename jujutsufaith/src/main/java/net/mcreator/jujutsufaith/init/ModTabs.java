// Creative tab registry attached and listed by JujutsuFaith (REGISTRY.register, getEntries); the mod names no tab, so it holds none.
package net.mcreator.jujutsufaith.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.DeferredRegister;

public class ModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "jujutsufaith");
}
