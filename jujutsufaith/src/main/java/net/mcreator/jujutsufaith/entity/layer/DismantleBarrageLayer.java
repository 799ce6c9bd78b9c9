/*
 * Draws a frame-by-frame glowing overlay on a GeckoLib entity. It takes the entity's texture key,
 * strips a trailing numeric suffix to get a base name, and pairs that base with the entity's
 * current animation frame. It looks that texture up in two folders in turn, then re-renders the
 * default model with a glow render type at full colour and no overlay tint.
 */
package net.mcreator.jujutsufaith.entity.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.jujutsufaith.entity.DismantleBarrageEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Self-luminous fill layer for Barrage of Dismantle.
 *
 * Renders the current texture frame as a glowing overlay on top of the body,
 * using the entity's current animation frame number.
 */
public class DismantleBarrageLayer extends GeoRenderLayer<DismantleBarrageEntity> {

    public DismantleBarrageLayer(GeoRenderer<DismantleBarrageEntity> entityRenderer) {
        super(entityRenderer);
    }

    @Override
    public void render(PoseStack poseStack, DismantleBarrageEntity animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource,
                       VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {

        String textureKey = animatable.getTexture();
        String base = textureKey;
        // For example, "dismantle_barrage_3" has digits after its last underscore, so the base
        // becomes "dismantle_barrage"; "foo_bar" or a key ending in "_" is kept whole.
        int idx = textureKey.lastIndexOf('_');
        if (idx != -1 && idx + 1 < textureKey.length()) {
            String after = textureKey.substring(idx + 1);
            if (after.matches("\\d+")) base = textureKey.substring(0, idx);
        }

        // Use the entity's actual current anim frame for the texture
        int frame;
        // Any exception from the frame lookup falls back to frame 1.
        try {
            frame = animatable.getCurrentAnimFrame();
        } catch (Exception e) {
            frame = 1;
        }

        // Try entities/ first, then slash/, then fallback to entities/X_1
        ResourceLocation layerRes = ResourceLocation.fromNamespaceAndPath(
                "jujutsufaith", "textures/entities/" + base + "_" + frame + ".png");
        // The final fallback to frame 1 in the entities folder is used without checking that it
        // exists.
        if (!resourceExists(layerRes)) {
            ResourceLocation slashDir = ResourceLocation.fromNamespaceAndPath(
                    "jujutsufaith", "textures/slash/" + base + "_" + frame + ".png");
            layerRes = resourceExists(slashDir) ? slashDir
                    : ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/" + base + "_1.png");
        }

        // Built from whichever texture was chosen above, so the overlay changes as the frame
        // changes.
        RenderType glowRenderType = RenderType.m_110488_(layerRes);
        this.getRenderer().reRender(
                this.getDefaultBakedModel(animatable),
                poseStack, bufferSource, animatable, glowRenderType,
                bufferSource.m_6299_(glowRenderType),
                partialTick, packedLight, OverlayTexture.f_118083_,
                1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * Checks existence through the client resource manager; an exception counts as present, so in
     * that case the first entities path is used without trying the fallbacks.
     */
    private static boolean resourceExists(ResourceLocation loc) {
        try {
            return Minecraft.m_91087_()
                    .m_91098_().m_213713_(loc).isPresent();
        } catch (Exception e) {
            return true;
        }
    }
}
