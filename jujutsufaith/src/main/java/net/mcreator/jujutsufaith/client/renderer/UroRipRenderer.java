/*
 * Client renderer for UroRipEntity that draws nothing: the visibility override rejects the entity
 * in every frustum, the render override is empty, and the shadow size is set to zero, so the
 * entity has no on-screen presence.
 */
package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.jujutsufaith.entity.UroRipEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class UroRipRenderer extends EntityRenderer<UroRipEntity> {
    public UroRipRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public boolean m_5523_(UroRipEntity p_entity, Frustum p_visibilityResult, double p_cameraX, double p_cameraY, double p_cameraZ) {
        return false;
    }

    @Override
    public void m_7392_(UroRipEntity p_entity, float p_entityYaw, float p_partialTick,
                        PoseStack p_poseStack, MultiBufferSource p_bufferSource, int p_packedLight) {
    }

    @Override
    public ResourceLocation m_5478_(UroRipEntity entity) {
        // Returned only because the base class requires a texture; nothing in this class draws
        // with it.
        return new ResourceLocation("jujutsufaith", "textures/entities/slash_white.png");
    }
}
