/*
 * Draws the gravity well core with one fixed texture and a model baked from its layer location,
 * scaled by a pulse and lit at full brightness.
 */
package net.mcreator.jujutsufaith.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.jujutsufaith.client.model.GravityWellCoreModel;
import net.mcreator.jujutsufaith.entity.GravityWellCoreEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Gravity Well Core Renderer
 */
public class GravityWellCoreRenderer 
    extends MobRenderer<GravityWellCoreEntity, GravityWellCoreModel<GravityWellCoreEntity>> {
    
    private static final ResourceLocation TEXTURE =
        ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entity/gravity_well_core.png");
    
    /**
     * The 0.5f is the shadow radius passed to the mob renderer.
     */
    public GravityWellCoreRenderer(EntityRendererProvider.Context context) {
        super(context, 
              new GravityWellCoreModel<>(context.m_174023_(GravityWellCoreModel.LAYER_LOCATION)), 
              0.5f);
    }
    
    @Override
    public ResourceLocation m_5478_(GravityWellCoreEntity entity) {
        // Every core entity gets this same texture, whatever its state.
        return TEXTURE;
    }
    
    /**
     * The incoming packedLight is ignored in favour of glowLight, so world lighting never dims the
     * core. The pulse ranges from 0.8 to 1.2: f_19797_ 0 gives 1.0, 16 gives about 1.2, and the
     * cycle repeats about every 63 steps.
     */
    @Override
    public void m_7392_(GravityWellCoreEntity entity, float entityYaw, float partialTicks, 
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        
        // Add a slight glow effect with fullbright packed light
        int glowLight = 15728880;
        
        // Pulsing scale effect
        float pulse = 1.0f + (float)Math.sin(entity.f_19797_ * 0.1f) * 0.2f;
        
        // The push and pop keep the scale to this draw alone; an unmatched pop would leak the
        // scale into later rendering.
        poseStack.m_85836_();
        poseStack.m_85841_(pulse, pulse, pulse);
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, glowLight);
        poseStack.m_85849_();
    }
}
