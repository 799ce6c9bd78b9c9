// Stand-in for the host mod's ProjectileSlashRenderer (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.jujutsucraft.entity.ProjectileSlashEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ProjectileSlashRenderer extends GeoEntityRenderer<ProjectileSlashEntity> {
	public ProjectileSlashRenderer(EntityRendererProvider.Context context) {
		super(context, new GeoModel<ProjectileSlashEntity>() {
			@Override
			public ResourceLocation getModelResource(ProjectileSlashEntity entity) {
				return new ResourceLocation("jujutsucraft", "geo/projectile_slash.geo.json");
			}

			@Override
			public ResourceLocation getTextureResource(ProjectileSlashEntity entity) {
				return new ResourceLocation("jujutsucraft", "textures/entities/projectile_slash.png");
			}

			@Override
			public ResourceLocation getAnimationResource(ProjectileSlashEntity entity) {
				return new ResourceLocation("jujutsucraft", "animations/projectile_slash.animation.json");
			}
		});
	}

	@Override
	public void preRender(PoseStack poseStack, ProjectileSlashEntity entity, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight,
			int packedOverlay, float red, float green, float blue, float alpha) {
		super.preRender(poseStack, entity, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
