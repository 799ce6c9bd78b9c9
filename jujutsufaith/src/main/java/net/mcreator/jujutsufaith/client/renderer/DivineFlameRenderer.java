/*
 * Draws a timed fire-burst effect for one entity each frame, entirely from code-built quads rather
 * than a model. The render method turns the entity's tick age into a time t and a master alpha,
 * then draws the flash, fireball shell and core, pillar, fountain arcs and ground ring, each with
 * its own start, growth and fade window keyed to t. The static helpers do the geometry and all
 * funnel into vQuad, which writes four fully lit vertices. Most surfaces are emitted twice with
 * opposite winding so they show from both sides.
 */
package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.mcreator.jujutsufaith.entity.DivineFlameEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

// Renders the Divine Flame zone:
//   - flash billboard, flame-shell fireball with a hot core and rim glow
//   - core pillar and a fountain of arcs sweeping outward and upward
//   - dual-band shockwave ring with a thin bright edge.
// The billboard uses glow.png; everything else uses white.png + per-vertex color.
// All in the entity's local frame (centre at origin).
public class DivineFlameRenderer extends EntityRenderer<DivineFlameEntity> {

	/**
	 * The white texture lets per-vertex colour set the final tint; only the flash billboard uses
	 * the glow texture.
	 */
	private static final RenderType WHITE = RenderType.m_234338_(
			ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png"));
	private static final RenderType GLOW = RenderType.m_234338_(
			ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/glow.png"));

	/**
	 * Packs block and sky light both at level 15 (0xF0 = 15 << 4), so the effect ignores world
	 * lighting.
	 */
	private static final int FULL_BRIGHT = 0x00F000F0; // full-bright lightmap

	/**
	 * Also sets the angular spacing of the arcs, 2π/12 apart before jitter.
	 */
	private static final int ARCS = 12;     // number of fountain arcs
	/**
	 * Used as the divisor for the curve parameter, so each arc has at most this many segments.
	 */
	private static final int ARC_SAMPLES = 8; // segments per arc

	/**
	 * Holds entity ids whose first render has already been logged; synchronized because it is
	 * static and shared by every instance.
	 */
	private static final Set<Integer> LOGGED = Collections.synchronizedSet(new HashSet<>());

	public DivineFlameRenderer(EntityRendererProvider.Context ctx) {
		super(ctx);
		this.f_114477_ = 0;
	}

	@Override
	public boolean m_5523_(DivineFlameEntity entity, Frustum frustum, double camX, double camY, double camZ) {
		// Kill switch: skip rendering entirely when new visuals are off.
		if (!ClientVisualToggles.newVisualsEnabled()) return false;
		// With the toggle on, the frustum and camera position are ignored, so the effect is drawn
		// even when the entity's box is off screen.
		return true;
	}

	@Override
	public void m_7392_(DivineFlameEntity entity, float yaw, float partialTicks, PoseStack poseStack,
			MultiBufferSource buffer, int packedLight) {
		// Clamping to at least 1 keeps the lifetime positive even if the entity reports zero or
		// less.
		int lifetime = Math.max(1, entity.getLifetime());
		// Time in ticks, smoothed between ticks by partialTicks; every phase below is keyed to
		// this value.
		float t = entity.f_19797_ + partialTicks;
		if (t >= lifetime) return;

		// add returns true only the first time an id is seen, so each entity logs once until the
		// set passes 64 entries and is emptied, after which ids can log again.
		if (LOGGED.add(entity.m_19879_())) {
			System.out.println("[DivineFlame] render id=" + entity.m_19879_() + " r=" + entity.getMaxRadius() + " life=" + lifetime);
			if (LOGGED.size() > 64) LOGGED.clear();
		}

		// The radius is floored at 4 so every size-derived part stays visible even for a tiny
		// reported radius.
		float R = Math.max(4, entity.getMaxRadius());

		// ---- master fade: quick fade-in, hold, fade-out over the last 25 ticks ----
		float alpha;
		// With lifetime 100: t=1.5 gives 0.5, t from 3 to 75 gives 1, t=87.5 gives 0.5. Lifetimes
		// under 28 skip the hold and drop straight into the fade-out branch.
		if (t < 3) alpha = t / 3f;
		else if (t < lifetime - 25) alpha = 1f;
		else alpha = Math.max(0, (lifetime - t) / 25f);
		// Nearly invisible frames return before any vertices are written.
		if (alpha <= 0.01f) return;

		// The flash, fireball shell and core share this centre height, 35% of the radius above the
		// entity origin.
		float ballY = R * 0.35f;

		// Flash
		if (t < 12) {
			// The flash fades linearly over the first 12 ticks; at t=6 it has half the master
			// alpha.
			float fa = alpha * (1f - t / 12f);
			float fs = R * 1.1f;
			billboard(poseStack, buffer, 0, ballY, 0, fs, fa, 1f, 0.97f, 0.88f);
		}

		// Outer flame shell + hot core ball
		float expand = Math.min(1f, t / 45f);
		// Quadratic ease-out: fast growth that slows near the end; expand 0.5 gives ee 0.75.
		float ee = 1f - (1f - expand) * (1f - expand);
		// The balls hold full strength until tick 55, then fade out over 40 ticks and are gone by
		// tick 95.
		float ballFade = t < 55 ? 1f : Math.max(0, 1f - (t - 55f) / 40f);
		if (ballFade > 0.02f) {
			// World-space ball centre, the entity position raised by ballY; it feeds only the
			// view-dependent rim calculation, while the vertices stay in the local frame.
			Vec3 center = entity.m_20182_().m_82520_(0, ballY, 0);
			// The shell grows from 25% to 100% of 0.55R; with R=10 that is 1.375 at t=0 and 5.5
			// once t reaches 45.
			float shellR = Math.max(0.5f, R * 0.55f * (0.25f + 0.75f * ee));
			// A low base of 0.12 with a strong rim weight of 0.95 keeps the shell faint face-on
			// and bright along its silhouette.
			drawFireball(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), center, shellR, ballY,
					alpha * ballFade, 1f, 0.28f, 0.05f, 0.12f, 0.95f);
			// The core sits inside the shell at 55% of its radius, so it grows along with it.
			float heartR = shellR * 0.55f;
			// The core dims from 1 to 0.5 over 40 ticks, then from 0.5 to 0 over the next 25
			// ticks; both branches give 0.5 at t=40, so there is no jump.
			float heartFade = t < 40 ? 1f - (t / 40f) * 0.5f : Math.max(0, 0.5f - (t - 40f) / 50f);
			if (heartFade > 0.02f) {
				// A higher base and lower rim weight than the shell make the core read as a more
				// solid yellow-orange mass.
				drawFireball(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), center, heartR, ballY,
						alpha * heartFade, 1f, 0.75f, 0.35f, 0.45f, 0.4f);
			}
		}

		// The consumer and matrix are fetched after the billboard has popped its pose, so the
		// parts below use the unrotated entity frame.
		VertexConsumer c = buffer.m_6299_(WHITE);
		Matrix4f m = poseStack.m_85850_().m_252922_();

		// Bright core pillar
		if (t < 55) {
			// The pillar rises to 1.3R over the first 20 ticks, while its half-width stays fixed
			// at 0.16R.
			float ph = R * 1.3f * Math.min(1f, t / 20f);
			float pw = R * 0.16f;
			// Pillar alpha falls linearly to zero at tick 55, matching the end of the enclosing
			// branch.
			float pa = alpha * (1f - t / 55f);
			if (pa > 0.02f && ph > 0.5f) {
				// Two crossed vertical quads, in the XY and YZ planes, so the pillar has width
				// from any horizontal viewing angle.
				pillarQuad(c, m, -pw, 0, pw, ph, pa, 1f, 0.45f, 0.08f);
				pillarQuadZ(c, m, -pw, 0, pw, ph, pa, 1f, 0.45f, 0.08f);
			}
		}

		// Erupting fountain arcs — gold, sweeping outward and lifting up
		for (int i = 0; i < ARCS; i++) {
			// The hash depends only on the arc index and a salt, so each arc keeps the same jitter
			// every frame.
			float h1 = hash(i, 3);
			float h2 = hash(i, 7);
			// Arcs are evenly spaced around the circle, each rotated by up to 0.5 radians of
			// jitter.
			double a = 6.283185307179586 * i / ARCS + h1 * 0.5;
			float ca = (float) Math.cos(a), sa = (float) Math.sin(a);
			// The tip lands between 0.55R and 0.9R out and 0.7R to 1.2R up, per arc.
			float outR = R * (0.55f + 0.35f * h1);
			float height = R * (0.7f + 0.5f * h2);
			// Starts are staggered two ticks apart: arc 0 begins at tick 4 and arc 11 at tick 26,
			// each taking 14 ticks to grow fully.
			float start = 4 + i * 2.0f;
			float q = Math.max(0, Math.min(1, (t - start) / 14f));
			if (q <= 0.02f) continue;
			// On top of the master fade, arcs also fade over the last 30 ticks.
			float arcAlpha = alpha * q * (t < lifetime - 30 ? 1f : Math.max(0, (lifetime - t) / 30f));
			if (arcAlpha <= 0.02f) continue;
			// Each arc starts on a small circle of radius 0.15R at height 0.3. The control point
			// sits 18% beyond the tip at 55% of its height, so the curve bows outward before
			// climbing to the tip.
			float bx = ca * R * 0.15f,  bz = sa * R * 0.15f;
			float tx = ca * outR,        tz = sa * outR;
			float qx = ca * outR * 1.18f, qz = sa * outR * 1.18f, qy = height * 0.55f;
			// The previous point starts at the curve's u=0 point, so consecutive segments share
			// endpoints and form one strip.
			float prevX = bx, prevY = 0.3f, prevZ = bz;
			// Visible segments grow with q; for arc 0 at t=11, q is 0.5 and 4 of the 8 segments
			// show, with at least one always drawn.
			int shown = Math.max(1, (int) (ARC_SAMPLES * q));
			for (int k = 1; k <= shown; k++) {
				float u0 = (k - 1f) / ARC_SAMPLES, u1 = k / (float) ARC_SAMPLES;
				bez(bx, 0.3f, bz, qx, qy, qz, tx, height, tz, u0); // result unused
				float[] p1 = bez(bx, 0.3f, bz, qx, qy, qz, tx, height, tz, u1);
				float[] c0 = arcColor(u0), c1 = arcColor(u1);
				// The width tapers from 0.55 near the base to 0.2475 at the tip (0.55 × 0.45), and
				// alpha drops to 55% at the tip.
				float w = 0.55f * (1f - u1 * 0.55f);
				arcQuad(c, m, prevX, prevY, prevZ, p1[0], p1[1], p1[2], w, arcAlpha * (1f - u1 * 0.45f), c0, c1);
				prevX = p1[0];
				prevY = p1[1];
				prevZ = p1[2];
			}
		}

		// Shockwave: dual ring band + thin edge, gold/orange
		float ringT = Math.min(1f, t / 55f);
		// The ring radius eases out to the full radius over 55 ticks and is floored at 0.5.
		float ringE = 1f - (1f - ringT) * (1f - ringT);
		float ringR = Math.max(0.5f, R * ringE);
		// The ring holds until tick 70, then fades over 35 ticks and is gone by tick 105.
		float ringFade = t < 70 ? 1f : Math.max(0, 1f - (t - 70f) / 35f);
		if (ringFade > 0.02f) {
			// Dual band at slightly different radii for thickness
			drawBand(c, m, 0.3f, ringR, ringR * 0.55f, 64, alpha * ringFade, 1f, 0.3f, 0.05f);
			// The second band sits just inside the first, from 0.55 to 0.40 of the ring radius, in
			// a lighter orange.
			drawBand(c, m, 0.3f, ringR * 0.55f, ringR * 0.40f, 56, alpha * 0.85f * ringFade, 1f, 0.62f, 0.15f);
			// Thin bright edge
			drawThinRing(c, m, 0.3f, ringR, 64, alpha * 0.9f * ringFade * (1f - ringT * 0.4f), 1f, 0.75f, 0.3f);
		}

		// The super call runs after all custom geometry has been emitted.
		super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
	}

	// ---------------------------------------------------------------------------------
	// Helpers
	// ---------------------------------------------------------------------------------

	private static float hash(int i, int salt) {
		// Scaling a sine by a large constant and keeping the fractional part gives a repeatable
		// pseudo-random value of at least 0, as long as the inputs are fixed.
		float x = (float) Math.sin(i * 127.1f + salt * 311.7f) * 43758.5453f;
		return x - (float) Math.floor(x);
	}

	/** Quadratic bezier returning {x,y,z}. */
	private static float[] bez(float x0, float y0, float z0, float qx, float qy, float qz,
			float x2, float y2, float z2, float u) {
		// Standard quadratic Bezier weights: u=0 returns the start, u=1 returns the end, and u=0.5
		// returns 0.25·start + 0.5·control + 0.25·end.
		float v = 1 - u;
		return new float[] { v * v * x0 + 2 * v * u * qx + u * u * x2,
				v * v * y0 + 2 * v * u * qy + u * u * y2,
				v * v * z0 + 2 * v * u * qz + u * u * z2 };
	}

	/** Arc gradient colour: hot gold at base → deep red-orange at tip. */
	private static float[] arcColor(float u) {
		// u=0 gives (1, 0.9, 0.6) and u=1 gives (1, 0.3, 0.05).
		return new float[] { 1f, 0.9f - u * 0.6f, 0.6f - u * 0.55f };
	}

	/** Flame ball (UV-sphere) with a view-dependent rim glow.
	 * baseAlpha is the floor brightness; rimWeight adds extra glow at grazing angles. */
	private static void drawFireball(VertexConsumer c, Matrix4f m, Vec3 center, float radius, float centerY,
			float alpha, float r, float g, float b, float baseAlpha, float rimWeight) {
		// Faint or very small balls are skipped before the camera lookup and mesh loops.
		if (alpha <= 0.01f || radius <= 0.3f) return;
		Vec3 camPos;
		// If reading the camera position throws, the ball is skipped for this frame instead of
		// failing the whole render.
		try { camPos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_(); }
		catch (Exception e) { return; }
		// 10 × 20 cells, each emitted twice, gives 400 quads per ball.
		int latSegs = 10, longSegs = 20;
		for (int j = 0; j < latSegs; j++) {
			// Theta runs from 0 at the top pole to π at the bottom, and phi goes once around.
			double th0 = Math.PI * j / latSegs, th1 = Math.PI * (j + 1) / latSegs;
			for (int i = 0; i < longSegs; i++) {
				double ph0 = 2 * Math.PI * i / longSegs, ph1 = 2 * Math.PI * (i + 1) / longSegs;
				float[] q00 = ballPoint(radius, centerY, th0, ph0);
				float[] q10 = ballPoint(radius, centerY, th0, ph1);
				float[] q11 = ballPoint(radius, centerY, th1, ph1);
				float[] q01 = ballPoint(radius, centerY, th1, ph0);
				float a00 = ballAlpha(camPos, center, centerY, q00, radius, alpha, baseAlpha, rimWeight);
				float a10 = ballAlpha(camPos, center, centerY, q10, radius, alpha, baseAlpha, rimWeight);
				float a11 = ballAlpha(camPos, center, centerY, q11, radius, alpha, baseAlpha, rimWeight);
				float a01 = ballAlpha(camPos, center, centerY, q01, radius, alpha, baseAlpha, rimWeight);
				// U wraps three times around the sphere, while V runs once from pole to pole.
				float u0 = (float) i / longSegs * 3, u1 = (float) (i + 1) / longSegs * 3;
				float v0 = (float) j / latSegs, v1 = (float) (j + 1) / latSegs;
				// Wind: both windings so the quad draws regardless of backface culling
				vQuad(c, m, q00[0], q00[1], q00[2], a00, r, g, b, u0, v0,
						q10[0], q10[1], q10[2], a10, r, g, b, u1, v0,
						q11[0], q11[1], q11[2], a11, r, g, b, u1, v1,
						q01[0], q01[1], q01[2], a01, r, g, b, u0, v1);
				vQuad(c, m, q01[0], q01[1], q01[2], a01, r, g, b, u0, v1,
						q11[0], q11[1], q11[2], a11, r, g, b, u1, v1,
						q10[0], q10[1], q10[2], a10, r, g, b, u1, v0,
						q00[0], q00[1], q00[2], a00, r, g, b, u0, v0);
			}
		}
	}

	/**
	 * Spherical coordinates with Y up, lifted by centerY so the ball sits at the same height as
	 * the world centre used for alpha.
	 */
	private static float[] ballPoint(float radius, float centerY, double theta, double phi) {
		float x = (float) (Math.sin(theta) * Math.cos(phi)) * radius;
		float y = (float) Math.cos(theta) * radius + centerY;
		float z = (float) (Math.sin(theta) * Math.sin(phi)) * radius;
		return new float[] { x, y, z };
	}

	/** View-dependent alpha: alpha * (baseAlpha + rimWeight*rim^2), rim = 1 - |dot(viewDir, outward)|. */
	private static float ballAlpha(Vec3 cam, Vec3 center, float centerY, float[] local,
			float radius, float alpha, float baseAlpha, float rimWeight) {
		// Removing centerY turns the local vertex back into an offset from the ball centre.
		float ox = local[0], oy = local[1] - centerY, oz = local[2];
		// Vector from the camera to this vertex in world space.
		double wx = center.f_82479_ + ox - cam.f_82479_;
		double wy = center.f_82480_ + oy - cam.f_82480_;
		double wz = center.f_82481_ + oz - cam.f_82481_;
		double dist = Math.sqrt(wx * wx + wy * wy + wz * wz);
		// A zero-length view vector or radius yields transparent rather than a division by zero.
		if (dist < 1e-4 || radius < 1e-4) return 0f;
		// Because each vertex lies on the sphere, the offset divided by radius is its unit outward
		// normal.
		double nx = ox / radius, ny = oy / radius, nz = oz / radius;
		// Face-on, dot is 1 and rim is 0, so the result is alpha·base. At the silhouette, dot is 0
		// and the shell gets alpha·(0.12+0.95) = 1.07·alpha.
		double dot = Math.abs((wx * nx + wy * ny + wz * nz) / dist);
		float rim = (float) (1 - dot);
		return alpha * (baseAlpha + rimWeight * rim * rim);
	}

	/** Camera-facing glow billboard (flash only). */
	private void billboard(PoseStack poseStack, MultiBufferSource buffer, float x, float y, float z, float size,
			float alpha, float r, float g, float b) {
		// Skipped when almost invisible or smaller than 0.1 blocks.
		if (alpha <= 0.01f || size <= 0.1f) return;
		poseStack.m_85836_();
		poseStack.m_252880_(x, y, z);
		// Applies the rotation taken from the inherited dispatcher, turning the XY-plane quad
		// toward the camera as the doc comment describes.
		poseStack.m_252781_(this.f_114476_.m_253208_());
		Matrix4f m = poseStack.m_85850_().m_252922_();
		VertexConsumer c = buffer.m_6299_(GLOW); // glow texture
		float h = size * 0.5f;
		vQuad(c, m, -h, -h, 0, alpha, r, g, b, 0, 0,
				h, -h, 0, alpha, r, g, b, 1, 0,
				h, h, 0, alpha, r, g, b, 1, 1,
				-h, h, 0, alpha, r, g, b, 0, 1);
		// Popping restores the pose so the rotation does not leak into the parts drawn after the
		// flash.
		poseStack.m_85849_();
	}

	/** Vertical core pillar (XY-plane), gradient bottom -> falloff top. UV maps to (0..1,0..1). */
	private static void pillarQuad(VertexConsumer c, Matrix4f m, float x0, float y0, float x1, float y1,
			float alpha, float r, float g, float b) {
		// both windings
		vQuad(c, m, x0, y0, 0, alpha, r, g, b, 0, 1,         x1, y0, 0, alpha, r, g, b, 1, 1,
				x1, y1, 0, alpha * 0.15f, r, g, b, 1, 0,         x0, y1, 0, alpha * 0.15f, r, g, b, 0, 0);
		// Same quad with reversed winding; the top edge keeps 15% alpha, giving a bottom-to-top
		// falloff.
		vQuad(c, m, x0, y1, 0, alpha * 0.15f, r, g, b, 0, 0,   x1, y1, 0, alpha * 0.15f, r, g, b, 1, 0,
				x1, y0, 0, alpha, r, g, b, 1, 1,         x0, y0, 0, alpha, r, g, b, 0, 1);
	}

	/** Vertical core pillar (YZ-plane), gradient bottom -> falloff top. UV maps to (0..1,0..1). */
	private static void pillarQuadZ(VertexConsumer c, Matrix4f m, float z0, float y0, float z1, float y1,
			float alpha, float r, float g, float b) {
		// both windings
		vQuad(c, m, 0, y0, z0, alpha, r, g, b, 0, 1,           0, y0, z1, alpha, r, g, b, 1, 1,
				0, y1, z1, alpha * 0.15f, r, g, b, 1, 0,           0, y1, z0, alpha * 0.15f, r, g, b, 0, 0);
		// Reversed-winding copy of the YZ quad, so it shows from both sides.
		vQuad(c, m, 0, y1, z0, alpha * 0.15f, r, g, b, 0, 0,   0, y1, z1, alpha * 0.15f, r, g, b, 1, 0,
				0, y0, z1, alpha, r, g, b, 1, 1,           0, y0, z0, alpha, r, g, b, 0, 1);
	}

	/** Flat quad from p0 to p1, widened horizontally across the direction by the given width.
	 * UV: U along length (0..1), V across width (0..1). */
	private static void arcQuad(VertexConsumer c, Matrix4f m, float x0, float y0, float z0, float x1, float y1,
			float z1, float width, float alpha, float[] c0, float[] c1) {
		// Segments shorter than 1e-4 are dropped, since their direction cannot be normalised.
		float dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
		float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (len < 1e-4f) return;
		// Cross product with world-up (0,1,0), fallback to X if parallel
		float px = dy * 0 - dz * 1f, py = dz * 0 - dx * 0, pz = dx * 1f - dy * 0;
		float pl = (float) Math.sqrt(px * px + py * py + pz * pz);
		// A vertical segment has no horizontal perpendicular, so X is used instead.
		if (pl < 1e-4f) { px = 1; py = 0; pz = 0; pl = 1; }
		// Scaling to half the width puts each edge width/2 from the centre line.
		px = px / pl * width * 0.5f;
		py = py / pl * width * 0.5f;
		pz = pz / pl * width * 0.5f;
		vQuad(c, m, x0 - px, y0 - py, z0 - pz, alpha, c0[0], c0[1], c0[2], 0, 0,
				x0 + px, y0 + py, z0 + pz, alpha, c0[0], c0[1], c0[2], 0, 1,
				x1 + px, y1 + py, z1 + pz, alpha, c1[0], c1[1], c1[2], 1, 1,
				x1 - px, y1 - py, z1 - pz, alpha, c1[0], c1[1], c1[2], 1, 0);
		// Back-wound copy
		vQuad(c, m, x1 - px, y1 - py, z1 - pz, alpha, c1[0], c1[1], c1[2], 1, 0,
				x1 + px, y1 + py, z1 + pz, alpha, c1[0], c1[1], c1[2], 1, 1,
				x0 + px, y0 + py, z0 + pz, alpha, c0[0], c0[1], c0[2], 0, 1,
				x0 - px, y0 - py, z0 - pz, alpha, c0[0], c0[1], c0[2], 0, 0);
	}

	/** Annulus band in XZ-plane at yOff. Inner edge fades to 60% alpha.
	 * UV: U around the band (0..4), V across the radius (0..1). */
	private static void drawBand(VertexConsumer c, Matrix4f m, float yOff, float outer, float inner, int segs,
			float alpha, float r, float g, float b) {
		// Invisible bands and those with an outer radius of 0.2 or less emit nothing.
		if (alpha <= 0.01f || outer <= 0.2f) return;
		for (int i = 0; i < segs; i++) {
			double a0 = 2 * Math.PI * i / segs, a1 = 2 * Math.PI * (i + 1) / segs;
			float[] o0 = { (float) Math.cos(a0) * outer, yOff, (float) Math.sin(a0) * outer };
			float[] o1 = { (float) Math.cos(a1) * outer, yOff, (float) Math.sin(a1) * outer };
			float[] i0 = { (float) Math.cos(a0) * inner, yOff, (float) Math.sin(a0) * inner };
			float[] i1 = { (float) Math.cos(a1) * inner, yOff, (float) Math.sin(a1) * inner };
			// U wraps four times around the band.
			float u0 = (float) i / segs * 4, u1 = (float) (i + 1) / segs * 4;
			// outer edge -> full alpha, inner edge -> dimmer
			vQuad(c, m, o0[0], o0[1], o0[2], alpha, r, g, b, u0, 0, o1[0], o1[1], o1[2], alpha, r, g, b, u1, 0,
					i1[0], i1[1], i1[2], alpha * 0.6f, r, g, b, u1, 1, i0[0], i0[1], i0[2], alpha * 0.6f, r, g, b, u0, 1);
			vQuad(c, m, i0[0], i0[1], i0[2], alpha * 0.6f, r, g, b, u0, 1, i1[0], i1[1], i1[2], alpha * 0.6f, r, g, b, u1, 1,
					o1[0], o1[1], o1[2], alpha, r, g, b, u1, 0, o0[0], o0[1], o0[2], alpha, r, g, b, u0, 0);
		}
	}

	/** Thin ring at the given radius in XZ-plane. */
	private static void drawThinRing(VertexConsumer c, Matrix4f m, float yOff, float radius, int segs,
			float alpha, float r, float g, float b) {
		if (alpha <= 0.01f || radius <= 0.2f) return;
		// The half-thickness is 2% of the radius but at least 0.12; radius 10 gives a 0.4-wide
		// edge. Because the radius must exceed 0.2, the inner edge stays at least 0.08 from the
		// centre.
		float half = Math.max(0.12f, radius * 0.02f);
		for (int i = 0; i < segs; i++) {
			double a0 = 2 * Math.PI * i / segs, a1 = 2 * Math.PI * (i + 1) / segs;
			float[] o0 = { (float) Math.cos(a0) * (radius + half), yOff, (float) Math.sin(a0) * (radius + half) };
			float[] o1 = { (float) Math.cos(a1) * (radius + half), yOff, (float) Math.sin(a1) * (radius + half) };
			float[] i0 = { (float) Math.cos(a0) * (radius - half), yOff, (float) Math.sin(a0) * (radius - half) };
			float[] i1 = { (float) Math.cos(a1) * (radius - half), yOff, (float) Math.sin(a1) * (radius - half) };
			float u0 = (float) i / segs * 4, u1 = (float) (i + 1) / segs * 4;
			// The outer edge keeps full alpha, while the inner edge drops to 70%.
			vQuad(c, m, o0[0], o0[1], o0[2], alpha, r, g, b, u0, 0, o1[0], o1[1], o1[2], alpha, r, g, b, u1, 0,
					i1[0], i1[1], i1[2], alpha * 0.7f, r, g, b, u1, 1, i0[0], i0[1], i0[2], alpha * 0.7f, r, g, b, u0, 1);
			vQuad(c, m, i0[0], i0[1], i0[2], alpha * 0.7f, r, g, b, u0, 1, i1[0], i1[1], i1[2], alpha * 0.7f, r, g, b, u1, 1,
					o1[0], o1[1], o1[2], alpha, r, g, b, u1, 0, o0[0], o0[1], o0[2], alpha, r, g, b, u0, 0);
		}
	}

	/** Full vertex quad with color + UV + lightmap + normal. */
	private static void vQuad(VertexConsumer c, Matrix4f m,
			float x0, float y0, float z0, float a0, float r0, float g0, float b0, float u0, float v0,
			float x1, float y1, float z1, float a1, float r1, float g1, float b1, float u1, float v1,
			float x2, float y2, float z2, float a2, float r2, float g2, float b2, float u2, float v2,
			float x3, float y3, float z3, float a3, float r3, float g3, float b3, float u3, float v3) {
		// Each vertex is written as position, colour, texture coordinates, overlay, full-bright
		// light and a fixed up-facing normal, then ended. Because the normal is always (0,1,0), it
		// does not follow the quad's real orientation.
		c.m_252986_(m, x0, y0, z0).m_85950_(r0, g0, b0, a0).m_7421_(u0, v0)
				.m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
		c.m_252986_(m, x1, y1, z1).m_85950_(r1, g1, b1, a1).m_7421_(u1, v1)
				.m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
		c.m_252986_(m, x2, y2, z2).m_85950_(r2, g2, b2, a2).m_7421_(u2, v2)
				.m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
		c.m_252986_(m, x3, y3, z3).m_85950_(r3, g3, b3, a3).m_7421_(u3, v3)
				.m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
	}

	@Override
	public ResourceLocation m_5478_(DivineFlameEntity entity) {
		// Returns the same white texture path used by the WHITE render type.
		return ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png");
	}
}
