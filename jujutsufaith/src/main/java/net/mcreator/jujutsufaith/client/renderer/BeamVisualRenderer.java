package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.mcreator.jujutsufaith.entity.BeamVisualEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class BeamVisualRenderer extends EntityRenderer<BeamVisualEntity> {

    private static final RenderType WHITE = RenderType.m_234338_(
            ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png"));
    // Soft round blob texture used for the camera-facing glows.
    private static final RenderType GLOW = RenderType.m_234338_(
            ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/glow.png"));

    /**
     * Block and sky light are both 15 (0xF0 in each half), so everything draws at full brightness
     * regardless of packedLight.
     */
    private static final int FULL_BRIGHT = 0x00F000F0;
    // Ids of entities seen by this renderer; cleared once it grows past 64 entries.
    private static final Set<Integer> LOGGED = Collections.synchronizedSet(new HashSet<>());

    public BeamVisualRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.0F; // no auto-drawn shadow
    }

    @Override
    public boolean m_5523_(BeamVisualEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // Never render while the new visuals are toggled off.
        if (!ClientVisualToggles.newVisualsEnabled()) return false;
        // Frustum and camera position are not checked, so with the toggle on this is true even
        // when the entity's own position is off-screen. The beam extends up to len blocks from
        // that position.
        return true;
    }

    @Override
    public void m_7392_(BeamVisualEntity entity, float yaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        // A zero or negative lifetime is clamped to 1, so the beam still shows for one tick
        // instead of never.
        int lifetime = Math.max(1, entity.getLifetime());
        float t = entity.f_19797_ + partialTicks; // age in ticks plus partial tick
        if (t >= lifetime) return;

        // add is true only for a new id, so the set holds at most 65 ids before it empties.
        if (LOGGED.add(entity.m_19879_()) && LOGGED.size() > 64) LOGGED.clear();

        float fullLen = Math.max(2.0F, entity.getLength());
        float w = Math.max(0.3F, entity.getWidth());
        // Length reaches full at t = 8. Example: fullLen 2 at t 1 gives 0.25, which is under the
        // 0.5 cut below, so short beams stay hidden for the first two ticks.
        float len = fullLen * Math.min(1.0F, t / 8.0F); // cast smoothly over ~0.4s
        if (len < 0.5F) return;

        float alpha = t < 3.0F ? t / 3.0F : 1.0F; // quick 0.15s reveal
        if (alpha <= 0.01F) return;

        // Colors, parameterized by mode (0 orange, 1 pink, 2 yellow, 3 cyan, 4 sky blue).
        float[] col = colorOf(entity.getColorMode());
        float[] hot = hotOf(entity.getColorMode());

        float dx = entity.getDirX(), dy = entity.getDirY(), dz = entity.getDirZ();

        // Perpendicular frame r, w around the beam axis d.
        float ux = 0, uy = 1, uz = 0;
        // For a near-vertical beam, d × up would be almost zero, so the x axis is used as the
        // helper instead.
        if (Math.abs(dy) > 0.9F) { ux = 1; uy = 0; uz = 0; }
        float rx = dy * uz - dz * uy, ry = dz * ux - dx * uz, rz = dx * uy - dy * ux;
        float rl = (float) Math.sqrt(rx * rx + ry * ry + rz * rz);
        // Only a zero direction still reaches this fallback. r is then the x axis and w comes out
        // zero, so the tube and rings collapse to flat strips.
        if (rl < 0.0001F) { rx = 1; ry = 0; rz = 0; rl = 1; }
        rx /= rl; ry /= rl; rz /= rl;
        // w = d × r completes the frame. It is unit length only when the entity's direction is,
        // since d is never normalized here. A longer d also stretches every distance along the
        // beam.
        float wx = ry * dz - rz * dy, wy = rz * dx - rx * dz, wz = rx * dy - ry * dx; // d x r

        VertexConsumer c = buffer.m_6299_(WHITE);
        Matrix4f m = poseStack.m_85850_().m_252922_();

        float time = t;
        boolean isJogo = (entity.getColorMode() == BeamVisualEntity.JOGO);
        boolean isRyu = (entity.getColorMode() == BeamVisualEntity.RYU);
        boolean isKashimo = (entity.getColorMode() == BeamVisualEntity.KASHIMO);
        boolean intense = isJogo || isRyu || isKashimo; // high-intensity VFX modes
        float pulseSpeed = intense ? 0.85f : 0.55f;     // intense modes pulse faster
        int pulseBands = intense ? 4 : 3;
        // Pulse band positions along the beam (0..1), moving toward the tip.
        float[] pq = new float[pulseBands];
        for (int k = 0; k < pulseBands; k++) {
            // Phases wrap into 0..1 and are spaced 1/pulseBands apart. Example: time 10, speed
            // 0.55, band 1 of 3 gives 5.5 + 0.333 = 5.833, so 0.833 of the way to the tip.
            pq[k] = (time * pulseSpeed + (float) k / pulseBands) % 1.0f;
        }

        // --- Beam body: a tapered, bulging tube in three layers (core, mantle,
        // outer edge), brightened where the pulse bands pass.
        {
            int sides = 12;
            // Example: len 40 gives 10 segments; len 12 gives the minimum of 6.
            int steps = Math.max(6, (int) (len / 4.0F)); // about one segment per 4 blocks, at least 6
            for (int s = 0; s < steps; s++) {
                float f0 = (float) s / steps, f1 = (float) (s + 1) / steps;
                float fm = (f0 + f1) * 0.5f;
                // up to 30% thinner toward the tip
                float taper = 1.0f - fm * 0.30f;
                // traveling swell along the tube, stronger and faster for mode 0
                float churnAmp = isJogo ? 0.16f : 0.10f;
                float churnSpeed = isJogo ? 6.5f : 5.0f;
                // The phase advances 0.9 rad per segment, not per block, so one swell spans about
                // seven segments whatever the length.
                float bulge = 1.0f + churnAmp * (float) Math.sin(s * 0.9f - time * churnSpeed);
                // brightness boost from nearby pulse bands (gaussian falloff)
                float boost = 0f;
                for (int k = 0; k < pulseBands; k++) {
                    float dd = (fm - pq[k]) * len;
                    // The divisor 72 equals 2·6², so the boost falls to about 0.61 six blocks from
                    // a band and 0.14 at twelve. Bands can overlap, so the boost may exceed 1, and
                    // coreA clamps it.
                    boost += (float) Math.exp(-(dd * dd) / 72.0f);
                }
                float coreR = w * 0.55f * taper * bulge;
                float midR = w * 1.30f * taper * bulge;
                float outR = w * 2.30f * taper * bulge;
                boolean pink = (entity.getColorMode() == BeamVisualEntity.RIKA);
                for (int k = 0; k < sides; k++) {
                    double a0 = 2.0 * Math.PI * k / sides, a1 = 2.0 * Math.PI * (k + 1) / sides;
                    // animated noise in 0..1 used to vary color and core alpha
                    float n = 0.5f + 0.5f * (float) (Math.sin(s * 1.7f + time * 4.2f) * Math.sin(k * 2.3f - time * 3.1f + s * 0.6f));
                    if (isKashimo) n = 0.5f + 0.5f * (float) (Math.sin(s * 2.3f - time * 9.0f) * Math.sin(k * 3.1f + time * 7.0f + s * 1.1f));
                    // The clamp applies before the noise factor, so core alpha ranges from
                    // 0.64·alpha up to 1.
                    float coreA = Math.min(1f, alpha * (0.80f + 0.50f * boost)) * (0.80f + 0.20f * n);
                    float cr, cg, cb, sr, sg, sb; // core / mantle+edge colors
                    if (isKashimo) {
                        // white-blue core, light-blue mantle
                        cr = 0.85f + 0.15f * n; cg = 0.95f; cb = 1.0f;
                        sr = 0.10f + 0.35f * n; sg = 0.55f + 0.35f * n; sb = 1.0f;
                    } else if (isRyu) {
                        cr = 0.70f + 0.30f * n; cg = 0.95f; cb = 1.0f;
                        sr = 0.05f + 0.25f * n; sg = 0.45f + 0.35f * n; sb = 1.0f;
                    } else {
                        cr = 1.0f;
                        cg = pink ? (0.50f + 0.40f * n) : (0.42f + 0.46f * n);
                        cb = pink ? (0.75f + 0.20f * n) : (0.08f + 0.37f * n);
                        sr = pink ? (0.45f + 0.55f * n) : (0.50f + 0.50f * n);
                        sg = pink ? (0.05f + 0.25f * n) : (0.07f + 0.43f * n);
                        sb = pink ? (0.35f + 0.25f * n) : (0.02f + 0.10f * n);
                    }
                    // Core, mantle and edge radii are 0.55w, 1.3w and 2.3w before taper and bulge.
                    // The mantle and edge are drawn at 0.55 and 0.22 of alpha.
                    tubeQuad(c, m, dx, dy, dz, rx, ry, rz, wx, wy, wz, f0 * len, f1 * len, coreR, a0, a1, coreA, cr, cg, cb);
                    tubeQuad(c, m, dx, dy, dz, rx, ry, rz, wx, wy, wz, f0 * len, f1 * len, midR, a0, a1, alpha * 0.55f, sr, sg, sb);
                    tubeQuad(c, m, dx, dy, dz, rx, ry, rz, wx, wy, wz, f0 * len, f1 * len, outR, a0, a1, alpha * 0.22f, sr, sg, sb);
                }
            }
        }

        // --- Ember motes drifting along the beam, rising and fading as they travel.
        {
            // (-dz, dx) is horizontal and perpendicular to the beam's horizontal heading. A
            // vertical beam has no such heading and falls back to the x axis.
            float ex = -dz, ez = dx; // horizontal offset axis
            float el = (float) Math.sqrt(ex * ex + ez * ez);
            if (el < 0.0001f) { ex = 1; ez = 0; } else { ex /= el; ez /= el; }
            int motes = intense ? 16 : 10;
            float moteRate = intense ? 0.16f : 0.12f;
            for (int i = 0; i < motes; i++) {
                float fq = (time * moteRate + (float) i / motes) % 1.0f;
                float ed = fq * len;
                // i % 3 puts the motes in three lanes at -1.2w, 0 and +1.2w.
                float side = ((i % 3) - 1) * w * 1.2f;
                // Size shrinks from 0.7 to 0.3, staying above billboardAt's 0.1 cutoff.
                float esz = 0.7f - fq * 0.4f;
                float ea = alpha * (1f - fq) * (0.5f + 0.5f * (float) Math.sin(time * 2.0f + i * 2.4f));
                if (ea > 0.03f) {
                    // Motes also rise up to 5 blocks in y by the end of their run, whatever the
                    // beam direction.
                    billboardAt(poseStack, buffer,
                            dx * ed + ex * side, dy * ed + fq * 5.0f, dz * ed + ez * side,
                            esz, ea, isKashimo ? KASHIMO_HOT : (isRyu ? RYU_HOT : hot));
                }
            }
        }

        // --- Expanding, fading rings around the muzzle; more and wider for intense modes.
        int rings = intense ? 3 : 2;
        float ringRate = intense ? 1.0f : 0.8f;
        float ringSpread = intense ? 3.2f : 2.6f;
        for (int k = 0; k < rings; k++) {
            // Successive rings are spaced evenly over one cycle.
            float q = (time * ringRate + (float) k / rings) % 1.0f;
            // Radius grows from 0.8w to (0.8 + spread)w. With w 1 in an intense mode, that is 0.8
            // to 4.0.
            float rr = w * (0.8f + q * ringSpread);
            float ra = alpha * (1f - q) * 0.85f;
            // The WHITE consumer is requested again rather than reusing c, because the motes
            // requested the GLOW one in between.
            if (ra > 0.02f) ringPerp(buffer.m_6299_(WHITE), m, rx, ry, rz, wx, wy, wz, rr, 48, ra, col);
        }

        // --- Muzzle glow, with a second smaller layer for intense modes.
        float[] glowHot = isKashimo ? KASHIMO_HOT : (isRyu ? RYU_HOT : hot);
        muzzleGlow(poseStack, buffer, w * (intense ? 3.2f : 2.6f), alpha, glowHot);
        if (intense) {
            muzzleGlow(poseStack, buffer, w * 1.6f, Math.min(1f, alpha * 1.2f), glowHot);
        }

        // --- Flickering glow and ring at the beam tip; intense modes add a
        // second, smaller glow.
        float flick = 0.6f + 0.4f * (float) Math.sin(time * (intense ? 3.2f : 2.1f));
        float tipX = dx * len, tipY = dy * len, tipZ = dz * len;
        impactGlow(poseStack, buffer, tipX, tipY, tipZ, w * (intense ? 4.0f : 3.2f), alpha * flick, glowHot);
        if (intense) {
            impactGlow(poseStack, buffer, tipX, tipY, tipZ, w * 2.0f, alpha * Math.min(1f, flick + 0.3f), glowHot);
        }
        // Tip ring radius swings between 1.1w and 2.1w.
        float tipR = w * (1.6f + 0.5f * (float) Math.sin(time * 1.7f));
        ringAt(buffer.m_6299_(WHITE), m, tipX, tipY, tipZ, rx, ry, rz, wx, wy, wz, tipR, 36, alpha * 0.7f * flick, col);

        super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
    }

    // ----- helpers -----

    private static float[] colorOf(int mode) {
        if (mode == BeamVisualEntity.RIKA) return new float[]{1.0f, 0.25f, 0.55f};      // Pink
        if (mode == BeamVisualEntity.ANGEL) return new float[]{1.0f, 0.85f, 0.40f};      // Yellow-orange
        if (mode == BeamVisualEntity.RYU) return new float[]{0.15f, 0.85f, 1.0f};      // Cyan
        if (mode == BeamVisualEntity.KASHIMO) return new float[]{0.25f, 0.80f, 1.0f};      // Sky blue
        return new float[]{1.0f, 0.45f, 0.10f};                     // Orange (default)
    }
    // Lighter glow tint per mode.
    private static float[] hotOf(int mode) {
        if (mode == BeamVisualEntity.RIKA) return new float[]{1.0f, 0.70f, 0.85f};
        if (mode == BeamVisualEntity.ANGEL) return new float[]{1.0f, 1.0f, 0.90f};
        // Modes 3 and 4 return the shared static arrays, unlike the fresh arrays returned
        // elsewhere, so callers must not modify the result.
        if (mode == BeamVisualEntity.RYU) return RYU_HOT;
        if (mode == BeamVisualEntity.KASHIMO) return KASHIMO_HOT;
        return new float[]{1.0f, 0.75f, 0.40f};
    }

    // Glow tint for mode 3.
    private static final float[] RYU_HOT = {0.85f, 1.0f, 1.0f};
    // Glow tint for mode 4.
    private static final float[] KASHIMO_HOT = {0.90f, 1.0f, 1.0f};

    // One quad of a tube around the beam axis, between angles a0..a1 and
    // distances d0..d1. Vertices are placed at d*dist + (r*cos + w*sin)*radius.
    private static void tubeQuad(VertexConsumer c, Matrix4f m,
                                 float dx, float dy, float dz, float rx, float ry, float rz,
                                 float wx, float wy, float wz,
                                 float d0, float d1, float radius,
                                 double a0, double a1, float alpha,
                                 float r, float g, float b) {
        if (radius < 0.03f || alpha <= 0.01f) return; // skip thin or nearly invisible quads
        float c0 = (float) Math.cos(a0), s0 = (float) Math.sin(a0);
        float c1 = (float) Math.cos(a1), s1 = (float) Math.sin(a1);
        // (seg, slice): 00 = near (d0, a0), 10 = far (d1, a0), 11 = far (d1, a1), 01 = near (d0, a1)
        float x00 = dx * d0 + (rx * c0 + wx * s0) * radius, y00 = dy * d0 + (ry * c0 + wy * s0) * radius, z00 = dz * d0 + (rz * c0 + wz * s0) * radius;
        float x10 = dx * d1 + (rx * c0 + wx * s0) * radius, y10 = dy * d1 + (ry * c0 + wy * s0) * radius, z10 = dz * d1 + (rz * c0 + wz * s0) * radius;
        float x11 = dx * d1 + (rx * c1 + wx * s1) * radius, y11 = dy * d1 + (ry * c1 + wy * s1) * radius, z11 = dz * d1 + (rz * c1 + wz * s1) * radius;
        float x01 = dx * d0 + (rx * c1 + wx * s1) * radius, y01 = dy * d0 + (ry * c1 + wy * s1) * radius, z01 = dz * d0 + (rz * c1 + wz * s1) * radius;
        // u runs 0..4 around the tube, so the texture repeats four times per turn. v advances 0.1
        // per block.
        float u0 = (float) (a0 / (2.0 * Math.PI)) * 4.0f, u1 = (float) (a1 / (2.0 * Math.PI)) * 4.0f;
        float v0 = d0 * 0.10f, v1 = d1 * 0.10f; // stretch the texture along the beam length
        float[] col = {r, g, b};
        // both windings so the quad shows from either side
        vQuad(c, m, x00, y00, z00, alpha, col, u0, v0, x10, y10, z10, alpha, col, u0, v1, x11, y11, z11, alpha, col, u1, v1, x01, y01, z01, alpha, col, u1, v0);
        vQuad(c, m, x01, y01, z01, alpha, col, u1, v0, x11, y11, z11, alpha, col, u1, v1, x10, y10, z10, alpha, col, u0, v1, x00, y00, z00, alpha, col, u0, v0);
    }

    // Flat ring around the muzzle, perpendicular to the beam; the outer edge
    // is brighter than the inner one.
    private static void ringPerp(VertexConsumer c, Matrix4f m,
                                 float rx, float ry, float rz, float wx, float wy, float wz,
                                 float radius, int segs, float alpha, float[] col) {
        // The inner edge sits at 0.8 of the radius and takes 0.6 of alpha.
        if (alpha <= 0.02f || radius <= 0.15f) return;
        for (int i = 0; i < segs; i++) {
            double a0 = 2.0 * Math.PI * i / segs, a1 = 2.0 * Math.PI * (i + 1) / segs;
            float[] p00 = rp(rx, ry, rz, wx, wy, wz, radius * 0.80f, a0);
            float[] p01 = rp(rx, ry, rz, wx, wy, wz, radius * 0.80f, a1);
            float[] p10 = rp(rx, ry, rz, wx, wy, wz, radius, a0);
            float[] p11 = rp(rx, ry, rz, wx, wy, wz, radius, a1);
            float u0 = (float) i / segs * 3.0f, u1 = (float) (i + 1) / segs * 3.0f;
            // both windings
            vQuad(c, m, p00[0], p00[1], p00[2], alpha * 0.6f, col, u0, 1.0f, p01[0], p01[1], p01[2], alpha * 0.6f, col, u1, 1.0f, p11[0], p11[1], p11[2], alpha, col, u1, 0.0f, p10[0], p10[1], p10[2], alpha, col, u0, 0.0f);
            vQuad(c, m, p10[0], p10[1], p10[2], alpha, col, u0, 0.0f, p11[0], p11[1], p11[2], alpha, col, u1, 0.0f, p01[0], p01[1], p01[2], alpha * 0.6f, col, u1, 1.0f, p00[0], p00[1], p00[2], alpha * 0.6f, col, u0, 1.0f);
        }
    }

    /**
     * Point on the circle of the given radius in the r, w plane, centered on the origin, which is
     * the muzzle.
     */
    private static float[] rp(float rx, float ry, float rz, float wx, float wy, float wz, float radius, double a) {
        float ca = (float) Math.cos(a), sa = (float) Math.sin(a);
        return new float[]{rx * ca * radius + wx * sa * radius, ry * ca * radius + wy * sa * radius, rz * ca * radius + wz * sa * radius};
    }

    // Same kind of ring, centered at a given point (the beam tip).
    private static void ringAt(VertexConsumer c, Matrix4f m, float cx, float cy, float cz,
                               float rx, float ry, float rz, float wx, float wy, float wz,
                               float radius, int segs, float alpha, float[] col) {
        if (alpha <= 0.02f || radius <= 0.15f) return;
        for (int i = 0; i < segs; i++) {
            double a0 = 2.0 * Math.PI * i / segs, a1 = 2.0 * Math.PI * (i + 1) / segs;
            // The inner edge sits at 0.75 of the radius, so this ring is wider than the muzzle
            // ring.
            float[] p00 = rp2(cx, cy, cz, rx, ry, rz, wx, wy, wz, radius * 0.75f, a0);
            float[] p01 = rp2(cx, cy, cz, rx, ry, rz, wx, wy, wz, radius * 0.75f, a1);
            float[] p10 = rp2(cx, cy, cz, rx, ry, rz, wx, wy, wz, radius, a0);
            float[] p11 = rp2(cx, cy, cz, rx, ry, rz, wx, wy, wz, radius, a1);
            float u0 = (float) i / segs * 3.0f, u1 = (float) (i + 1) / segs * 3.0f;
            vQuad(c, m, p00[0], p00[1], p00[2], alpha * 0.6f, col, u0, 1.0f, p01[0], p01[1], p01[2], alpha * 0.6f, col, u1, 1.0f, p11[0], p11[1], p11[2], alpha, col, u1, 0.0f, p10[0], p10[1], p10[2], alpha, col, u0, 0.0f);
            vQuad(c, m, p10[0], p10[1], p10[2], alpha, col, u0, 0.0f, p11[0], p11[1], p11[2], alpha, col, u1, 0.0f, p01[0], p01[1], p01[2], alpha * 0.6f, col, u1, 1.0f, p00[0], p00[1], p00[2], alpha * 0.6f, col, u0, 1.0f);
        }
    }

    /**
     * Same as rp, offset by the center point.
     */
    private static float[] rp2(float cx, float cy, float cz, float rx, float ry, float rz, float wx, float wy, float wz, float radius, double a) {
        float ca = (float) Math.cos(a), sa = (float) Math.sin(a);
        return new float[]{cx + rx * ca * radius + wx * sa * radius, cy + ry * ca * radius + wy * sa * radius, cz + rz * ca * radius + wz * sa * radius};
    }

    // Glow at the beam origin.
    private void muzzleGlow(PoseStack poseStack, MultiBufferSource buffer, float size, float alpha, float[] col) {
        billboardAt(poseStack, buffer, 0f, 0f, 0f, size, alpha, col);
    }

    // Impact glow at a point (the beam's tip).
    private void impactGlow(PoseStack poseStack, MultiBufferSource buffer, float x, float y, float z, float size, float alpha, float[] col) {
        billboardAt(poseStack, buffer, x, y, z, size, alpha, col);
    }

    // Camera-facing glow quad centered on the given point.
    private void billboardAt(PoseStack poseStack, MultiBufferSource buffer, float x, float y, float z, float size, float alpha, float[] col) {
        if (alpha <= 0.01f || size <= 0.1f) return;
        // Each push is paired with the pop below, so the translation and rotation stay out of the
        // caller's pose.
        poseStack.m_85836_();
        poseStack.m_252880_(x, y, z);
        poseStack.m_252781_(this.f_114476_.m_253208_()); // face the camera
        Matrix4f m = poseStack.m_85850_().m_252922_();
        VertexConsumer c = buffer.m_6299_(GLOW);
        float h = size * 0.5f;
        // full 0..1 UV so the whole glow texture shows
        vQuad(c, m, -h, -h, 0f, alpha, col, 0f, 0f, h, -h, 0f, alpha, col, 1f, 0f, h, h, 0f, alpha, col, 1f, 1f, -h, h, 0f, alpha, col, 0f, 1f);
        poseStack.m_85849_();
    }

    // Emits four full-bright vertices with per-vertex position, color, alpha and UV.
    private static void vQuad(VertexConsumer c, Matrix4f m,
                              float x0, float y0, float z0, float a0, float[] c0, float u0, float v0,
                              float x1, float y1, float z1, float a1, float[] c1, float u1, float v1,
                              float x2, float y2, float z2, float a2, float[] c2, float u2, float v2,
                              float x3, float y3, float z3, float a3, float[] c3, float u3, float v3) {
        // Every vertex gets the no-overlay value, full brightness and a fixed upward normal.
        c.m_252986_(m, x0, y0, z0).m_85950_(c0[0], c0[1], c0[2], a0).m_7421_(u0, v0).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
        c.m_252986_(m, x1, y1, z1).m_85950_(c1[0], c1[1], c1[2], a1).m_7421_(u1, v1).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
        c.m_252986_(m, x2, y2, z2).m_85950_(c2[0], c2[1], c2[2], a2).m_7421_(u2, v2).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
        c.m_252986_(m, x3, y3, z3).m_85950_(c3[0], c3[1], c3[2], a3).m_7421_(u3, v3).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(BeamVisualEntity entity) {
        // Same texture as WHITE.
        return ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png");
    }
}
