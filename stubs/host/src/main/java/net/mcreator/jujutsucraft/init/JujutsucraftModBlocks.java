// Stand-in for the host mod's JujutsucraftModBlocks (not the real class): the domain blocks this mod places by id; each is in the jujutsucraft:barrier tag and keeps a block entity.
package net.mcreator.jujutsucraft.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class JujutsucraftModBlocks {
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "jujutsucraft");

	static {
		for (String id : new String[] { "domain_outside", "domain_inside", "domain_floor", "in_barrier", "domain_grass", "domain_sand", "domain_water", "domain_fence", "domain_stone_bricks" })
			REGISTRY.register(id, () -> {
				Block block = new Block(-1, true);
				block.tags.add(BlockTags.create(new ResourceLocation("jujutsucraft:barrier")));
				block.hasBlockEntity = true;
				return block;
			});
	}
}
