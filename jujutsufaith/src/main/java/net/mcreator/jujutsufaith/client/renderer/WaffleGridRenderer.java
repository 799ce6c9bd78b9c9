/*
 * Draws a glowing square lattice for WaffleGridEntity in the plane perpendicular to the entity's
 * synced direction. Each frame, render turns the entity's age and lifetime into a progress
 * fraction and fades the whole grid in and out over eight ticks at each end. It also grows the
 * grid from the entity origin with an eased scale during the first third of its life. It then
 * emits camera-facing glow quads at the nodes and thin two-sided ribbons between neighbouring
 * nodes, all at full brightness. The grid is tinted yellow when the entity is flagged as a world
 * cut, near white otherwise, and is hidden when the client visual toggle is off.
 */
package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.mcreator.jujutsufaith.entity.WaffleGridEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class WaffleGridRenderer extends EntityRenderer<WaffleGridEntity> {

	private static final RenderType WHITE = RenderType.m_234338_(ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png"));
	private static final RenderType GLOW = RenderType.m_234338_(ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/glow.png"));
	/**
	 * Packed light value written to every vertex so the grid ignores world lighting.
	 */
	private static final int FULL_BRIGHT = 15728880;
	/**
	 * Node count per side; with half = 2 in render the offsets run from -2 to +3 spacings, so a
	 * spacing of 1 puts nodes at -2, -1, 0, 1, 2, 3 along each axis.
	 */
	private static final int LINES = 6; // 6x6
	private static final float THREAD = 0.08F;

	public WaffleGridRenderer(EntityRendererProvider.Context ctx) {
		super(ctx);
		this.f_114477_ = 0.0F;
	}

	@Override
	public boolean m_5523_(WaffleGridEntity t, Frustum f, double x, double y, double z) {
		// With the toggle off the entity is never drawn; otherwise the culling box is tested
		// against the frustum, falling back to the base check if that throws.
		if (!ClientVisualToggles.newVisualsEnabled())
			return false;
		try {
			return f.m_113029_(t.m_6921_());
		} catch (Exception e) {
			return super.m_5523_(t, f, x, y, z);
		}
	}

	@Override
	public void m_7392_(WaffleGridEntity entity, float yaw, float partialTicks, PoseStack ps, MultiBufferSource buf, int packedLight) {
		// Clamped to at least 1 so the divisions below never divide by zero.
		int lifetime = Math.max(1, entity.getLifetime());
		float t = entity.f_19797_ + partialTicks;
		float p = Math.min(1.0F, t / (float) lifetime);
		// At or past the lifetime nothing is drawn.
		if (p >= 1.0F)
			return;
		// Fades in over the first 8 ticks and out over the last 8; for lifetime 40, t = 4 gives
		// 0.5 and t = 36 gives (40 - 36) / 8 = 0.5. With lifetimes under 16 the fade-in branch
		// wins whenever t < 8.
		float alpha = (t < 8.0F) ? (t / 8.0F) : (t < lifetime - 8.0F ? 1.0F : Math.max(0.0F, (lifetime - t) / 8.0F));
		alpha = Math.max(0.0F, Math.min(1.0F, alpha));
		if (alpha <= 0.01F)
			return;
		float spacing = entity.getSpacing();
		float lx = entity.getDirX(), ly = entity.getDirY(), lz = entity.getDirZ();
		float llen = (float) Math.sqrt(lx * lx + ly * ly + lz * lz);
		// A zero-length direction falls back to straight up.
		if (llen < 0.001F) {
			lx = 0;
			ly = 1;
			lz = 0;
			llen = 1;
		}
		lx /= llen;
		ly /= llen;
		lz /= llen;
		float ux = 0, uy = 1, uz = 0;
		// The reference up vector is swapped to X when the direction is nearly vertical, since the
		// cross product of parallel vectors would be zero.
		if (Math.abs(ly) > 0.99F) {
			ux = 1;
			uy = 0;
			uz = 0;
		}
		// r = direction × up gives one in-plane axis; after normalising, w = r × direction gives
		// the second, so r and w span the plane perpendicular to the direction.
		float rx = ly * uz - lz * uy, ry = lz * ux - lx * uz, rz = lx * uy - ly * ux;
		float rlen = (float) Math.sqrt(rx * rx + ry * ry + rz * rz);
		if (rlen < 0.001F) {
			rx = 1;
			ry = 0;
			rz = 0;
			rlen = 1;
		}
		rx /= rlen;
		ry /= rlen;
		rz /= rlen;
		float wx = ry * lz - rz * ly, wy = rz * lx - rx * lz, wz = rx * ly - ry * lx;
		boolean worldCut = entity.isWorldCut();
		float rr = 1.0F;
		float gg = worldCut ? 0.95F : 1.0F;
		float bb = worldCut ? 0.30F : 0.95F;
		float T_EXPAND = 3.0F;
		// Growth finishes at one third of the lifetime and is eased out quadratically: p = 1/6
		// gives expand 0.5 and scale 1 - 0.25 = 0.75.
		float expand = Math.min(1.0F, p * T_EXPAND);
		float ease = 1.0F - (1.0F - expand) * (1.0F - expand);
		float scale = ease;
		VertexConsumer c = buf.m_6299_(WHITE);
		Matrix4f m = ps.m_85850_().m_252922_();
		int half = 2;
		// Every node and thread is lifted by this amount along world Y, whatever the grid
		// orientation.
		float yOff = 0.12F;
		for (int i = 0; i < LINES; i++) {
			for (int j = 0; j < LINES; j++) {
				float offU = (i - half) * spacing;
				float offR = (j - half) * spacing;
				// Node (i, j) sits offU along w and offR along r from the origin, then is pulled
				// toward the origin by scale.
				float fx = offR * rx + offU * wx, fy = offR * ry + offU * wy, fz = offR * rz + offU * wz;
				float gx = fx * scale, gy = fy * scale, gz = fz * scale;
				float nodeAlpha = (scale > 0.01F) ? alpha * scale : 0.0F;
				if (nodeAlpha > 0.01F)
					node(ps, buf, gx, gy + yOff, gz, 0.80F * scale, nodeAlpha, rr, gg, bb);
			}
		}
		// Requested again because node() switches the buffer source to the GLOW type between the
		// two passes.
		c = buf.m_6299_(WHITE);
		for (int i = 0; i < LINES - 1; i++) {
			for (int j = 0; j < LINES - 1; j++) {
				// Each corner (i, j) gets two threads: one to the next node along w (point 1) and
				// one to the next node along r (point 2).
				float u0 = (i - half) * spacing, r0 = (j - half) * spacing;
				float u1 = (i + 1 - half) * spacing, r1 = (j - half) * spacing;
				float r2 = (j + 1 - half) * spacing;
				float gx0 = (r0 * rx + u0 * wx) * scale, gy0 = (r0 * ry + u0 * wy) * scale, gz0 = (r0 * rz + u0 * wz) * scale;
				float gx1 = (r1 * rx + u1 * wx) * scale, gy1 = (r1 * ry + u1 * wy) * scale, gz1 = (r1 * rz + u1 * wz) * scale;
				float gx2 = (r2 * rx + u0 * wx) * scale, gy2 = (r2 * ry + u0 * wy) * scale, gz2 = (r2 * rz + u0 * wz) * scale;
				float threadAlpha = alpha * scale;
				if (threadAlpha > 0.01F) {
					ribbon(c, m, gx0, gy0 + yOff, gz0, gx1, gy1 + yOff, gz1, 0.12F, threadAlpha, rr, gg, bb);
					ribbon(c, m, gx0, gy0 + yOff, gz0, gx2, gy2 + yOff, gz2, 0.12F, threadAlpha, rr, gg, bb);
				}
			}
		}
		// Hands over to the base renderer once the grid is emitted.
		super.m_7392_(entity, yaw, partialTicks, ps, buf, packedLight);
	}

	private static float clamp(float v) {
		return Math.max(0.0F, Math.min(1.0F, v));
	}

	/**
	 * Widens the segment only in the XZ plane. When both ends share x and z, for example a purely
	 * vertical thread, it is drawn as two crossed strips widened along X and along Z.
	 */
	private static void ribbon(VertexConsumer c, Matrix4f m, float x0, float y0, float z0, float x1, float y1, float z1, float width, float alpha, float r, float g, float b) {
		float dx = x1 - x0, dz = z1 - z0;
		float len = (float) Math.sqrt(dx * dx + dz * dz);
		if (len < 1.0E-5F) {
			strip(c, m, x0, y0, z0, x1, y1, z1, 1.0F, 0.0F, width * 0.5F, alpha, r, g, b);
			strip(c, m, x0, y0, z0, x1, y1, z1, 0.0F, 1.0F, width * 0.5F, alpha, r, g, b);
			return;
		}
		// (nx, nz) is the XZ-plane perpendicular of the segment, and each long edge sits half the
		// width out on either side.
		float nx = -dz / len, nz = dx / len, w = width * 0.5F;
		// The second quad repeats the first with its vertices in reverse order, so the ribbon
		// stays visible from both sides under back-face culling.
		vQuad(c, m, x0 + nx * w, y0, z0 + nz * w, alpha, r, g, b, 0, 0, x0 - nx * w, y0, z0 - nz * w, alpha, r, g, b, 0, 1, x1 - nx * w, y1, z1 - nz * w, alpha, r, g, b, 1, 1, x1 + nx * w, y1, z1 + nz * w, alpha, r, g, b,
				1, 0);
		vQuad(c, m, x1 - nx * w, y1, z1 - nz * w, alpha, r, g, b, 1, 0, x1 + nx * w, y1, z1 + nz * w, alpha, r, g, b, 1, 1, x0 + nx * w, y0, z0 + nz * w, alpha, r, g, b, 0, 1, x0 - nx * w, y0, z0 - nz * w, alpha, r, g, b,
				0, 0);
	}

	/**
	 * Emits the same pair of opposite-wound quads as ribbon, but widened along the caller's fixed
	 * XZ direction (nx, nz) by w on each side.
	 */
	private static void strip(VertexConsumer c, Matrix4f m, float x0, float y0, float z0, float x1, float y1, float z1, float nx, float nz, float w, float alpha, float r, float g, float b) {
		vQuad(c, m, x0 + nx * w, y0, z0 + nz * w, alpha, r, g, b, 0, 0, x0 - nx * w, y0, z0 - nz * w, alpha, r, g, b, 0, 1, x1 - nx * w, y1, z1 - nz * w, alpha, r, g, b, 1, 1, x1 + nx * w, y1, z1 + nz * w, alpha, r, g, b,
				1, 0);
		vQuad(c, m, x1 - nx * w, y1, z1 - nz * w, alpha, r, g, b, 1, 0, x1 + nx * w, y1, z1 + nz * w, alpha, r, g, b, 1, 1, x0 + nx * w, y0, z0 + nz * w, alpha, r, g, b, 0, 1, x0 - nx * w, y0, z0 - nz * w, alpha, r, g, b,
				0, 0);
	}

	private void node(PoseStack ps, MultiBufferSource buf, float x, float y, float z, float size, float alpha, float r, float g, float b) {
		ps.m_85836_();
		ps.m_252880_(x, y, z);
		// Rotating by the camera orientation makes the quad face the viewer wherever the node is.
		ps.m_252781_(this.f_114476_.m_253208_());
		Matrix4f m = ps.m_85850_().m_252922_();
		VertexConsumer c = buf.m_6299_(GLOW);
		float sz = size * 0.5F;
		vQuad(c, m, -sz, -sz, 0, alpha, r, g, b, 0, 0, sz, -sz, 0, alpha, r, g, b, 1, 0, sz, sz, 0, alpha, r, g, b, 1, 1, -sz, sz, 0, alpha, r, g, b, 0, 1);
		// Popping restores the caller's pose so later nodes and threads use the untranslated
		// matrix.
		ps.m_85849_();
	}

	/**
	 * Emits four vertices, each with its position transformed by m, colour, UV, no overlay, full
	 * brightness and an up normal, in the attribute order the entity vertex format expects.
	 */
	private static void vQuad(VertexConsumer c, Matrix4f m, float x0, float y0, float z0, float a0, float r0, float g0, float b0, float u0, float v0, float x1, float y1, float z1, float a1, float r1, float g1, float b1, float u1,
			float v1, float x2, float y2, float z2, float a2, float r2, float g2, float b2, float u2, float v2, float x3, float y3, float z3, float a3, float r3, float g3, float b3, float u3, float v3) {
		c.m_252986_(m, x0, y0, z0).m_85950_(r0, g0, b0, a0).m_7421_(u0, v0).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
		c.m_252986_(m, x1, y1, z1).m_85950_(r1, g1, b1, a1).m_7421_(u1, v1).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
		c.m_252986_(m, x2, y2, z2).m_85950_(r2, g2, b2, a2).m_7421_(u2, v2).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
		c.m_252986_(m, x3, y3, z3).m_85950_(r3, g3, b3, a3).m_7421_(u3, v3).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
	}

	@Override
	public ResourceLocation m_5478_(WaffleGridEntity e) {
		// Not used by the render path, which draws with the WHITE and GLOW render types instead.
		return ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png");
	}
}
