// Glow pass of the purification beam; rests on PurificationBeamRenderer (addRenderLayer(new PurificationBeamLayer(this))), after DismantleBarrageLayer.
package net.mcreator.jujutsufaith.entity.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.jujutsufaith.entity.PurificationBeamEntity;
import net.mcreator.jujutsufaith.entity.model.PurificationBeamModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Re-renders the beam's model with its own texture as a self-lit (eyes) pass, untinted.
 */
public class PurificationBeamLayer extends GeoRenderLayer<PurificationBeamEntity> {

    public PurificationBeamLayer(GeoRenderer<PurificationBeamEntity> entityRenderer) {
        super(entityRenderer);
    }

    /**
     * Runs after the base model pass; the renderType and buffer passed in are not used.
     */
    @Override
    public void render(PoseStack poseStack, PurificationBeamEntity animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource,
                       VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // Built on each call from the model's own texture. The eyes type draws at full brightness,
        // so the texture glows regardless of packedLight.
        RenderType glowRenderType = RenderType.m_110488_(PurificationBeamModel.TEXTURE);
        // Draws the default baked model a second time into the glow buffer. NO_OVERLAY keeps the
        // hurt flash off, and colour 1,1,1,1 leaves the texture unchanged.
        this.getRenderer().reRender(
                this.getDefaultBakedModel(animatable),
                poseStack, bufferSource, animatable, glowRenderType,
                bufferSource.m_6299_(glowRenderType),
                partialTick, packedLight, OverlayTexture.f_118083_,
                1.0f, 1.0f, 1.0f, 1.0f);
    }
}
