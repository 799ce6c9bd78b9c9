/*
 * Draws the purification beam as a GeckoLib model with one extra render layer, and hides it
 * whenever the new visuals toggle is off. Each frame, preRender copies one of the entity's
 * attribute values into both the width and height scale before the parent renderer runs, so the
 * model scales evenly with that value. No shadow is cast.
 */
package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.mcreator.jujutsufaith.entity.PurificationBeamEntity;
import net.mcreator.jujutsufaith.entity.layer.PurificationBeamLayer;
import net.mcreator.jujutsufaith.entity.model.PurificationBeamModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.DynamicGeoEntityRenderer;

public class PurificationBeamRenderer extends DynamicGeoEntityRenderer<PurificationBeamEntity> {
	public PurificationBeamRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new PurificationBeamModel());
		addRenderLayer(new PurificationBeamLayer(this));
		// no shadow
		this.f_114477_ = 0.0F;
	}

	@Override
	public boolean m_5523_(PurificationBeamEntity entity, Frustum frustum,
			double camX, double camY, double camZ) {
		// Hidden entirely while the new visuals are toggled off.
		if (!ClientVisualToggles.newVisualsEnabled())
			return false;
		// With the new visuals on, the parent's normal frustum culling decides visibility.
		return super.m_5523_(entity, frustum, camX, camY, camZ);
	}

	@Override
	public RenderType getRenderType(PurificationBeamEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
		return RenderType.m_110473_(texture);
	}

	@Override
	public void preRender(PoseStack poseStack, PurificationBeamEntity entity, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Both scales are set before the parent's preRender runs, so that call sees this frame's
		// values. For example, an attribute value of 2.0 gives a model twice as wide and twice as
		// tall.
		this.scaleWidth = (float) entity.m_21133_(Attributes.f_22279_);
		this.scaleHeight = this.scaleWidth;
		super.preRender(poseStack, entity, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
		poseStack.m_85841_(1.0F, 1.0F, 1.0F);
	}

	@Override
	public float getDeathMaxRotation(PurificationBeamEntity entity) {
		// A zero angle keeps the beam from tipping over while its death animation plays.
		return 0.0F;
	}
}
