package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import net.mcreator.jujutsucraft.entity.PureLoveCannonEntity;
import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.mcreator.jujutsufaith.procedures.PureLoveCannonProcedure;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * Draws the Pure Love Cannon as camera-facing glow quads: a faint pulsing aura while charging, and a
 * bright bloom that fades out once the entity's DATA_move flag says it is firing.
 */
public class PureLoveBeamRenderer extends EntityRenderer<PureLoveCannonEntity> {
	private static final RenderType GLOW = RenderType
			.m_234338_(ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/glow.png"));
	private static final int FULL_BRIGHT = 15728880;

	// entity id -> tick count at which firing was first seen, for the ignite bloom
	private final Map<Integer, Integer> fireStartTick = new HashMap<>();

	public PureLoveBeamRenderer(EntityRendererProvider.Context ctx) {
		super(ctx);
		// no shadow
		this.f_114477_ = 0.0F;
	}

	@Override
	public boolean m_5523_(PureLoveCannonEntity entity, Frustum frustum,
			double camX, double camY, double camZ) {
		// Hidden entirely while the new visuals are toggled off.
		if (!ClientVisualToggles.newVisualsEnabled())
			return false;
		return super.m_5523_(entity, frustum, camX, camY, camZ);
	}

	// The entity's DATA_move accessor, looked up reflectively once; any failure disables firing detection.
	private static EntityDataAccessor<Boolean> MOVE = null;
	/**
	 * Once set, the lookup is never retried, and every later call reports not firing. It is also
	 * set when reading the entity data throws, not only when the field is missing.
	 */
	private static boolean moveLookupFailed = false;

	/**
	 * Returns false whenever the accessor is unavailable, so the renderer then only ever draws the
	 * charging aura.
	 */
	private static boolean isFiring(PureLoveCannonEntity entity) {
		try {
			if (MOVE == null && !moveLookupFailed) {
				Field f = PureLoveCannonEntity.class.getDeclaredField("DATA_move");
				f.setAccessible(true);
				@SuppressWarnings("unchecked") EntityDataAccessor<Boolean> acc = (EntityDataAccessor<Boolean>) f.get(null);
				MOVE = acc;
			}
			if (MOVE == null)
				return false;
			// A null value counts as not firing.
			return Boolean.TRUE.equals(entity.m_20088_().m_135370_(MOVE));
		} catch (Exception e) {
			moveLookupFailed = true;
			return false;
		}
	}

	@Override
	public void m_7392_(PureLoveCannonEntity entity, float yaw, float partialTicks, PoseStack poseStack,
			MultiBufferSource buffer, int packedLight) {
		float w;
		try {
			w = PureLoveCannonProcedure.beamWidth(entity);
		} catch (Exception e) {
			// If the width procedure throws, a width of 3 is used so something is still drawn.
			w = 3.0F;
		}
		// Adding the partial tick keeps the pulse smooth between ticks.
		float t = entity.f_19797_ + partialTicks;
		float[] hot = {1.0F, 0.7F, 0.85F}; // bright pink-white core
		float[] pink = {1.0F, 0.25F, 0.55F};

		if (!isFiring(entity)) {
			// Idle / charging: drop the ignite tracking and show a faint pulsing aura.
			fireStartTick.remove(entity.m_19879_());
			// Grow reaches 1 at tick 40. At tick 20 it is 0.5, so the outer aura is w * 1.8 *
			// pulse.
			float grow = Math.min(1.0F, entity.f_19797_ / 40.0F);
			// Pulse swings between 0.7 and 1.0.
			float pulse = 0.85F + 0.15F * (float) Math.sin(t * 0.35F);
			billboardAt(poseStack, buffer, 0, 0, 0, w * (1.2F + 1.2F * grow) * pulse, 0.85F, pink);
			billboardAt(poseStack, buffer, 0, 0, 0, w * (0.6F + 0.5F * grow) * pulse, 1.0F, hot);
		} else {
			// Firing: a bright ignition bloom that grows while it fades out over 90 ticks.
			int id = entity.m_19879_();
			// Only the first firing tick is kept, so the bloom's age counts from ignition.
			fireStartTick.putIfAbsent(id, entity.f_19797_);
			// Clearing also drops cannons that are still firing. Each one restarts its bloom from
			// the current tick on the next frame.
			if (fireStartTick.size() > 200)
				fireStartTick.clear(); // crude bound on stale entries
			// If the entry was just cleared, the default gives an age of only the partial tick.
			float age = Math.max(0, t - fireStartTick.getOrDefault(id, entity.f_19797_));
			// Fade falls linearly from 1 to 0 over 90 ticks. At age 45, fade is 0.5 and bloom is
			// 1.4.
			float fade = Math.max(0.0F, 1.0F - age / 90.0F);
			// After about 88 ticks of firing nothing is drawn at all.
			if (fade > 0.02F) {
				float bloom = 1.0F + (1.0F - fade) * 0.8F;
				billboardAt(poseStack, buffer, 0, 0, 0, w * 4.5F * bloom, fade, hot);
				billboardAt(poseStack, buffer, 0, 0, 0, w * 2.8F * bloom, fade * 0.8F, pink);
			}
		}

		// The base class is called after the glow quads are queued.
		super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
	}

	// A camera-facing glow quad centred at (x,y,z).
	private void billboardAt(PoseStack poseStack, MultiBufferSource buffer, float x, float y, float z, float size, float alpha, float[] col) {
		// Skips quads too faint or too small to be seen.
		if (alpha <= 0.01F || size <= 0.1F)
			return;
		// The push and pop keep this quad's translation and rotation from carrying over to the
		// next quad.
		poseStack.m_85836_();
		poseStack.m_252880_(x, y, z);
		poseStack.m_252781_(this.f_114476_.m_253208_());
		Matrix4f m = poseStack.m_85850_().m_252922_();
		VertexConsumer c = buffer.m_6299_(GLOW);
		float h = size * 0.5F;
		// The four corners go around the square, with UVs matching each corner of the texture.
		c.m_252986_(m, -h, -h, 0).m_85950_(col[0], col[1], col[2], alpha).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
		c.m_252986_(m, h, -h, 0).m_85950_(col[0], col[1], col[2], alpha).m_7421_(1, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
		c.m_252986_(m, h, h, 0).m_85950_(col[0], col[1], col[2], alpha).m_7421_(1, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
		c.m_252986_(m, -h, h, 0).m_85950_(col[0], col[1], col[2], alpha).m_7421_(0, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
		poseStack.m_85849_();
	}

	@Override
	public ResourceLocation m_5478_(PureLoveCannonEntity entity) {
		return ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png");
	}
}
