/*
 * Returns fixed GeckoLib resource paths for the model, the animation and the texture, whatever the
 * entity's state. The base texture is always frame 1, while frame changes are drawn by the
 * separate glow layer.
 */
package net.mcreator.jujutsufaith.entity.model;

import net.mcreator.jujutsufaith.entity.DismantleBarrageEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class DismantleBarrageModel extends GeoModel<DismantleBarrageEntity> {

    @Override
    public ResourceLocation getAnimationResource(DismantleBarrageEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("jujutsufaith", "animations/dismantle_barrage.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(DismantleBarrageEntity entity) {
        return ResourceLocation.fromNamespaceAndPath(
                "jujutsufaith", "geo/dismantle_barrage.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DismantleBarrageEntity entity) {
        // Matches the final fallback texture path used by the glow layer.
        return ResourceLocation.fromNamespaceAndPath(
                "jujutsufaith",
                "textures/entities/dismantle_barrage_1" + ".png");
    }
}
