// GeckoLib model of the purification beam; rests on PurificationBeamRenderer (new PurificationBeamModel()), after DismantleBarrageModel.
package net.mcreator.jujutsufaith.entity.model;

import net.mcreator.jujutsufaith.entity.PurificationBeamEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class PurificationBeamModel extends GeoModel<PurificationBeamEntity> {
    /**
     * Public so PurificationBeamLayer draws its glow pass from the same texture as the base model.
     */
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/purification_beam.png");

    @Override
    public ResourceLocation getAnimationResource(PurificationBeamEntity entity) {
        // Must contain the "idle" animation that the entity's controller loops.
        return ResourceLocation.fromNamespaceAndPath("jujutsufaith", "animations/purification_beam.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(PurificationBeamEntity entity) {
        // Geometry shared by the base render and the glow re-render.
        return ResourceLocation.fromNamespaceAndPath("jujutsufaith", "geo/purification_beam.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PurificationBeamEntity entity) {
        // Every beam uses the same texture whatever its state.
        return TEXTURE;
    }
}
