// Item registry attached and listed by JujutsuFaith (REGISTRY.register, getEntries); the mod names no item, so it holds none.
package net.mcreator.jujutsufaith.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModItems {
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "jujutsufaith");
}
