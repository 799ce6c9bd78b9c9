// Stand-in for the host mod's renderer of HanamiEntity (not the real class): draws one quad the size of the entity's box.
package net.mcreator.jujutsucraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.mcreator.jujutsucraft.entity.HanamiEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public class HanamiRenderer extends EntityRenderer<HanamiEntity> {
	public HanamiRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public void m_7392_(HanamiEntity entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
		VertexConsumer buffer = buffers.m_6299_(RenderType.m_110473_(m_5478_(entity)));
		Matrix4f pose = poseStack.m_85850_().m_252922_();
		float w = entity.m_20205_() / 2, h = entity.m_20206_();
		float[][] corners = {{-w, 0}, {w, 0}, {w, h}, {-w, h}};
		for (float[] c : corners) buffer.m_252986_(pose, c[0], c[1], 0).m_85969_(packedLight).m_5752_();
	}

	@Override
	public ResourceLocation m_5478_(HanamiEntity entity) {
		return new ResourceLocation("jujutsucraft", "textures/entities/hanami.png");
	}
}
