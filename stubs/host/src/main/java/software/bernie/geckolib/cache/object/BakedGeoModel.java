// Stand-in for GeckoLib 4's BakedGeoModel (not the real class): the baked model of one geo resource; no bones are read.
package software.bernie.geckolib.cache.object;

import net.minecraft.resources.ResourceLocation;

public record BakedGeoModel(ResourceLocation resource) {
}
