/*
 * Draws the gravity well core as a single textured purple quad that bobs up and down, spins on two
 * axes and grows in size. Each frame the pose is pushed, then translated, rotated and scaled from
 * the entity's tick age and its persistent "cnt1" counter. renderGlowingSphere then writes the
 * four vertices into the already-transformed pose, and the pose is popped before the base renderer
 * runs.
 */
package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.jujutsufaith.entity.GravityWellCoreEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class GravityWellCoreRenderer extends EntityRenderer<GravityWellCoreEntity> {

	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("jujutsufaith",
			"textures/entity/gravity_well_core.png");

	public GravityWellCoreRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public ResourceLocation m_5478_(GravityWellCoreEntity entity) {
		return TEXTURE;
	}

	@Override
	public void m_7392_(GravityWellCoreEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
			MultiBufferSource buffer, int packedLight) {
		poseStack.m_85836_();

		// Floating bobbing animation
		float time = (float) entity.f_19797_ + partialTicks;
		// Sine of time * 0.1 with amplitude 0.1, so the core drifts at most 0.1 blocks above or
		// below its position, completing a cycle roughly every 63 ticks.
		float bobbing = Mth.m_14031_(time * 0.1F) * 0.1F;
		poseStack.m_252880_(0.0F, bobbing, 0.0F);

		// Spinning
		poseStack.m_252781_(Axis.f_252436_.m_252977_(time * 2.0F));
		poseStack.m_252781_(Axis.f_252529_.m_252977_(time * 1.5F));

		// Grow in over the first 20 counts of cnt1
		float cnt1 = (float) entity.getPersistentData().m_128459_("cnt1");
		// cnt1 of 0 gives scale 0, so nothing is visible; cnt1 of 10 gives half size, and from 20
		// onward the scale stays at 1.
		float scale = Math.min(1.0F, cnt1 / 20.0F);
		poseStack.m_85841_(scale, scale, scale);

		// Single quad drawn with the energy swirl render type
		VertexConsumer consumer = buffer.m_6299_(RenderType.m_110436_(TEXTURE, 0.0F, 0.0F));

		// Must run after the translate, rotations and scale, because the quad's corners are taken
		// straight from the current pose matrix.
		renderGlowingSphere(poseStack, consumer, packedLight);

		poseStack.m_85849_();
		super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
	}

	private void renderGlowingSphere(PoseStack poseStack, VertexConsumer consumer, int light) {
		// Single quad standing in for the sphere
		PoseStack.Pose pose = poseStack.m_85850_();
		// Corners at +/-0.5 make a one-block square centred on the entity before scaling.
		float size = 0.5F;

		// Block light 15 for the glow
		int lightVal = 240;

		consumer.m_252986_(pose.m_252922_(), -size, -size, 0).m_6122_(138, 43, 226, 255).m_7421_(0, 0)
				.m_86008_(OverlayTexture.f_118083_).m_85969_(lightVal).m_5601_(0, 1, 0).m_5752_();
		consumer.m_252986_(pose.m_252922_(), -size, size, 0).m_6122_(138, 43, 226, 255).m_7421_(0, 1)
				.m_86008_(OverlayTexture.f_118083_).m_85969_(lightVal).m_5601_(0, 1, 0).m_5752_();
		consumer.m_252986_(pose.m_252922_(), size, size, 0).m_6122_(138, 43, 226, 255).m_7421_(1, 1)
				.m_86008_(OverlayTexture.f_118083_).m_85969_(lightVal).m_5601_(0, 1, 0).m_5752_();
		consumer.m_252986_(pose.m_252922_(), size, -size, 0).m_6122_(138, 43, 226, 255).m_7421_(1, 0)
				.m_86008_(OverlayTexture.f_118083_).m_85969_(lightVal).m_5601_(0, 1, 0).m_5752_();
	}
}
