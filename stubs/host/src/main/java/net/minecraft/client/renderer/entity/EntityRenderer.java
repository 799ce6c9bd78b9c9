// Stand-in for Minecraft 1.20.1's EntityRenderer (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) { f_114476_ = context.m_174022_(); }

    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        // Unlike Minecraft, the entity's view-distance check and the 0.5 box inflation are
        // skipped.
        return entity.f_19811_ || frustum.m_113029_(entity.m_6921_());
    }

    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {}

    public abstract ResourceLocation m_5478_(T entity);
}
