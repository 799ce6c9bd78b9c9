/*
 * Renders the Dismantle barrage through GeckoLib with a texture that changes per animation frame.
 * The texture resolver strips any numeric suffix from the entity's texture name and appends the
 * current frame. It then tries a list of resource paths and falls back to a texture in another
 * namespace. Both the vanilla texture getter and the GeckoLib overload go through the same
 * resolver, and the render type is built from it as well. preRender fixes the model scale before
 * GeckoLib draws.
 */
package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.mcreator.jujutsufaith.entity.DismantleBarrageEntity;
import net.mcreator.jujutsufaith.entity.layer.DismantleBarrageLayer;
import net.mcreator.jujutsufaith.entity.model.DismantleBarrageModel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer for Dismantle barrage slash entity with flipbook texture animation.
 * Uses GeoEntityRenderer for DismantleBarrageEntity.
 */
public class DismantleBarrageRenderer extends GeoEntityRenderer<DismantleBarrageEntity> {

	private static final Logger LOGGER = LoggerFactory.getLogger("DismantleBarrageRenderer");
	/**
	 * This is returned when neither the frame path nor the frame-1 path resolves to a resource.
	 */
	private static final ResourceLocation FALLBACK_TEXTURE = ResourceLocation.fromNamespaceAndPath(
		"jujutsucraft", "textures/entity/cursed_spirits/sukuna_fushiguro.png");

	public DismantleBarrageRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new DismantleBarrageModel());
		// The layer is built with this renderer, so it is registered after the model is set.
		addRenderLayer(new DismantleBarrageLayer(this));
		this.f_114477_ = 0.5f; // Small shadow
		LOGGER.debug("DismantleBarrageRenderer created");
	}
	
	@Override
	public boolean m_5523_(DismantleBarrageEntity livingEntity, Frustum camera,
	                       double camX, double camY, double camZ) {
		// Turning the toggle off hides the entity. Otherwise the inherited frustum check applies.
		if (!ClientVisualToggles.newVisualsEnabled()) return false;
		return super.m_5523_(livingEntity, camera, camX, camY, camZ);
	}

	@Override
	public RenderType getRenderType(DismantleBarrageEntity animatable, ResourceLocation texture,
									 MultiBufferSource bufferSource, float partialTick) {
		// The texture argument is ignored and the frame texture is resolved again, so the render
		// type always follows the current frame.
		return RenderType.m_110473_(this.m_5478_(animatable));
	}

	@Override
	public ResourceLocation m_5478_(DismantleBarrageEntity entity) {
		String baseTexture = entity.getTexture();
		
		// Strip a trailing "_<number>" frame suffix from the texture name
		if (baseTexture.lastIndexOf('_') != -1 && 
			baseTexture.lastIndexOf('_') + 1 < baseTexture.length()) {
			
			String potentialNumber = baseTexture.substring(baseTexture.lastIndexOf('_') + 1);
			if (potentialNumber.matches("\\d+")) {
				// For example, "barrage_3" becomes "barrage". "barrage_" and "a_b" are left as
				// they are, because there is nothing after the underscore or the suffix is not all
				// digits.
				baseTexture = baseTexture.substring(0, baseTexture.lastIndexOf('_'));
			}
		}
		
		int frame = 1;
		try {
			// If the frame getter throws, frame 1 is used instead.
			frame = entity.getCurrentAnimFrame();
		} catch (Exception e) {
			frame = 1;
		}
		
		// Primary texture path
		ResourceLocation loc = ResourceLocation.fromNamespaceAndPath(
			"jujutsufaith", "textures/entities/" + baseTexture + "_" + frame + ".png");

		// The order is the current frame under textures/entities, then the same frame under
		// textures/slash, then frame 1 under textures/entities, then the fallback.
		if (resourceExists(loc)) {
			return loc;
		}
		
		// Try alternative texture paths
		ResourceLocation altLoc = ResourceLocation.fromNamespaceAndPath(
			"jujutsufaith", "textures/slash/" + baseTexture + "_" + frame + ".png");
		if (resourceExists(altLoc)) {
			return altLoc;
		}
		
		// Try frame 1 fallback
		ResourceLocation fallbackFrame = ResourceLocation.fromNamespaceAndPath(
			"jujutsufaith", "textures/entities/" + baseTexture + "_1.png");
		if (resourceExists(fallbackFrame)) {
			return fallbackFrame;
		}
		
		return FALLBACK_TEXTURE;
	}
	
	private static boolean resourceExists(ResourceLocation loc) {
		try {
			// The resource lookup returns an Optional. If it throws, true is returned, so the
			// first candidate path is taken.
			return Minecraft.m_91087_().m_91098_().m_213713_(loc).isPresent();
		} catch (Exception e) {
			return true; // Assume exists if check fails
		}
	}

	@Override
	public void preRender(PoseStack poseStack, DismantleBarrageEntity entity, BakedGeoModel model, 
						  MultiBufferSource bufferSource, VertexConsumer buffer, 
						  boolean isReRender, float partialTick, int packedLight, int packedOverlay, 
						  float red, float green, float blue, float alpha) {
		// Fixed model scale for barrage slashes
		float modelScale = 3f;
		// These fields are set on every frame before the inherited preRender reads them, so the
		// slash is always drawn at three times model size.
		this.scaleHeight = modelScale;
		this.scaleWidth = modelScale;
		
		super.preRender(poseStack, entity, model, bufferSource, buffer, isReRender, 
			partialTick, packedLight, packedOverlay, red, green, blue, alpha);
	}

	@Override
	protected float getDeathMaxRotation(DismantleBarrageEntity entityLivingBaseIn) {
		// A value of zero turns off the tilt applied while the entity dies.
		return 0;
	}

	public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
		// The cast expects a DismantleBarrageEntity, so GeckoLib and vanilla lookups resolve the
		// same frame texture.
		return this.m_5478_((DismantleBarrageEntity) animatable);
	}
}
