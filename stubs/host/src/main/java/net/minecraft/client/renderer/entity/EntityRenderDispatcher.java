// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (not the real class): the camera and the renderers by entity type.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public Camera f_114358_;
    private Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();

    public Quaternionf m_253208_() { return f_114358_ == null ? new Quaternionf() : f_114358_.m_253121_(); }

    public void m_6213_(ResourceManager resources) { renderers = EntityRenderers.m_174049_(new EntityRendererProvider.Context(this, new BlockRenderDispatcher())); }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) { return (EntityRenderer<? super T>) renderers.get(entity.m_6095_()); }

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        // An unregistered type is skipped silently, unlike Minecraft, which crashes; Minecraft
        // also applies the render offset and draws shadow and fire.
        if (renderer == null) return;
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
        poseStack.m_85849_();
    }
}
