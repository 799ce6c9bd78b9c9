// Renderer of Naoya's after-image; rests on ModEntityRenderers (NaoyaAfterimageRenderer::new) and the entity's player-sized box and LIFETIME.
package net.mcreator.jujutsufaith.obs.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.jujutsufaith.obs.entity.NaoyaAfterimageEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * One camera-facing translucent silhouette quad the size of the entity's box, fading from 0.6
 * alpha to 0 over the after-image's life.
 */
public class NaoyaAfterimageRenderer extends EntityRenderer<NaoyaAfterimageEntity> {
	/**
	 * A plain white texture, so the quad's colour comes entirely from the vertex colour 0.55,
	 * 0.75, 1.0.
	 */
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png");
	/**
	 * Full-bright packed light, so world lighting does not darken the quad.
	 */
	private static final int FULL_BRIGHT = 0xF000F0;

	public NaoyaAfterimageRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.f_114477_ = 0.0F;
	}

	@Override
	public void m_7392_(NaoyaAfterimageEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
			MultiBufferSource buffer, int packedLight) {
		// Alpha falls linearly with age plus partial tick. With LIFETIME 20, age 10 gives 0.6 ×
		// 0.5 = 0.3, and age 20 or more gives 0.
		float alpha = 0.6F * Math.max(0.0F, 1.0F - (entity.f_19797_ + partialTicks) / NaoyaAfterimageEntity.LIFETIME);
		// Skips the draw once the alpha is nearly invisible.
		if (alpha > 0.01F) {
			// h is the full box height, and w is half the box width, so the quad spans the whole
			// width.
			float h = entity.m_20206_(), w = entity.m_20205_() * 0.5F;
			poseStack.m_85836_();
			// Moves to mid-height so the quad's ±h/2 corners reach from the feet to the top of the
			// box.
			poseStack.m_252880_(0.0F, h * 0.5F, 0.0F);
			poseStack.m_252781_(this.f_114476_.m_253208_());
			Matrix4f m = poseStack.m_85850_().m_252922_();
			VertexConsumer c = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
			// Corners go bottom-left, bottom-right, top-right, top-left, with u and v running 0 to
			// 1 across the quad.
			vertex(c, m, -w, -h * 0.5F, 0.0F, 0.0F, alpha);
			vertex(c, m, w, -h * 0.5F, 1.0F, 0.0F, alpha);
			vertex(c, m, w, h * 0.5F, 1.0F, 1.0F, alpha);
			vertex(c, m, -w, h * 0.5F, 0.0F, 1.0F, alpha);
			poseStack.m_85849_();
		}
		super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
	}

	/**
	 * Every vertex gets the same tint and alpha, no overlay, full-bright light and an upward
	 * normal.
	 */
	private static void vertex(VertexConsumer c, Matrix4f m, float x, float y, float u, float v, float alpha) {
		c.m_252986_(m, x, y, 0.0F).m_85950_(0.55F, 0.75F, 1.0F, alpha).m_7421_(u, v)
				.m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
	}

	@Override
	public ResourceLocation m_5478_(NaoyaAfterimageEntity entity) {
		return TEXTURE;
	}
}
