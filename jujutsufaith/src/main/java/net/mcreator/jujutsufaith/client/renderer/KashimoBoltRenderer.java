/*
 * Draws a KashimoBoltEntity as full-bright translucent lightning geometry, with one of five looks
 * chosen by the entity's colour mode. m_7392_ adds partialTicks to the entity's f_19797_ counter
 * to get a time t, draws nothing once t reaches the lifetime, and otherwise passes t to one effect
 * method. Each effect reads size, width, seed and tint from the entity, works out an alpha
 * envelope, and emits quads through shared primitives (boltSegment, drawBand, ringPerp,
 * ribbonColored, drawShell, billboardAt), all of which end in vQuad. The jitter comes from hash01
 * of the seed, so one seed at one t gives identical geometry every frame. Every pose-stack change
 * is bracketed by an m_85836_/m_85849_ pair.
 */
package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.mcreator.jujutsufaith.entity.KashimoBoltEntity;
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

/**
 * Renders the Kashimo Lightning visual-particle system.
 *
 *        jujutsufaith:textures/common/white.png               : the flat-lit beam quads
 *        jujutsufaith:textures/common/glow.png                : the soft additive glow
 */
public class KashimoBoltRenderer extends EntityRenderer<KashimoBoltEntity> {

    /** Never frustum-culled; skipped entirely when the new visuals are switched off. */
    @Override
    public boolean m_5523_(KashimoBoltEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // The frustum and camera arguments are ignored, so the visual toggle alone decides whether
        // the entity is drawn.
        if (!ClientVisualToggles.newVisualsEnabled())
            return false;
        return true;
    }

    /**
     * Both types come from the same m_234338_ factory. WHITE carries every beam, band, ribbon and
     * shell, while GLOW is used only by billboardAt for the soft sprites.
     */
    private static final RenderType WHITE = RenderType.m_234338_(
            ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png"));
    private static final RenderType GLOW = RenderType.m_234338_(
            ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/glow.png"));

    /**
     * One packed-light value, written by vQuad on every vertex, so the effect's brightness does
     * not vary with the world light around it.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    // Cyan : Raiken / field.
    private static final float[] CYAN_CORE = {1f, 1f, 1f};
    /**
     * Each palette is RGB in the 0..1 range. The four roles are core for the thin bright strands,
     * glow for wide soft layers, deep for the darkest pooled light and hot for flashes and edges.
     */
    private static final float[] CYAN_GLOW = {0.35f, 0.85f, 1.00f};
    private static final float[] CYAN_DEEP = {0.10f, 0.35f, 1.00f};
    private static final float[] CYAN_HOT = {0.90f, 1.00f, 1.00f};

    // Purple : upgraded Thunder Demonization.
    private static final float[] PURPLE_CORE = {1.00f, 0.96f, 1.00f};
    /**
     * Chosen only when the entity's tint equals KashimoBoltEntity.PURPLE; any other tint value
     * falls back to the cyan set.
     */
    private static final float[] PURPLE_GLOW = {0.72f, 0.52f, 1.00f};
    private static final float[] PURPLE_DEEP = {0.42f, 0.25f, 0.85f};
    private static final float[] PURPLE_HOT = {0.95f, 0.90f, 1.00f};

    public KashimoBoltRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(KashimoBoltEntity entity, float yaw, float partialTicks, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        // The lifetime is clamped to at least 2, so a zero or negative lifetime cannot divide by
        // zero in the alpha envelopes or in t / lifetime.
        int lifetime = Math.max(2, entity.getLifetime());
        // t is fractional, which lets the animation move smoothly between counter steps.
        float t = entity.f_19797_ + partialTicks;
        // Past the end of life nothing is drawn, not even the super call below.
        if (t >= lifetime)
            return;

        int mode = entity.getColorMode();
        // Modes are compared in sequence, and any mode outside STRIKE, BOLT, RING and AURA falls
        // through to renderCharge.
        if (mode == KashimoBoltEntity.STRIKE)
            renderStrike(entity, poseStack, buffer, t, lifetime);
        else if (mode == KashimoBoltEntity.BOLT)
            renderBolt(entity, poseStack, buffer, t, lifetime);
        else if (mode == KashimoBoltEntity.RING)
            renderRing(entity, poseStack, buffer, t, lifetime);
        else if (mode == KashimoBoltEntity.AURA)
            renderAura(entity, poseStack, buffer, t, lifetime);
        else
            renderCharge(entity, poseStack, buffer, t, lifetime);

        super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
    }

    // ------------------------------------------------------------------ colour helpers

    private static boolean isPurple(KashimoBoltEntity entity) {
        // The four accessors below share this test, so one tint check picks a whole palette at
        // once.
        return entity.getTint() == KashimoBoltEntity.PURPLE;
    }

    private static float[] coreOf(KashimoBoltEntity e) {
        return isPurple(e) ? PURPLE_CORE : CYAN_CORE;
    }

    private static float[] glowOf(KashimoBoltEntity e) {
        return isPurple(e) ? PURPLE_GLOW : CYAN_GLOW;
    }

    private static float[] deepOf(KashimoBoltEntity e) {
        return isPurple(e) ? PURPLE_DEEP : CYAN_DEEP;
    }

    private static float[] hotOf(KashimoBoltEntity e) {
        return isPurple(e) ? PURPLE_HOT : CYAN_HOT;
    }

    // ================================================================== ANIME VISUALS

    /**
     * Colour 0 - SKY STRIKE: a massive vertical current with REAL forks (sub-bolts
     * that actually branch off the main channel).
     */
    private void renderStrike(KashimoBoltEntity entity, PoseStack poseStack, MultiBufferSource buffer,
            float t, int lifetime) {
        // The height is floored at 4 and the width at 0.05, which keeps the channel visible even
        // when the entity sends tiny or zero sizes.
        float H = Math.max(4f, entity.getSize());
        float w = Math.max(0.05f, entity.getWidth());
        float seed = entity.getSeed();
        // The strike fades in over 2 units of t and then follows the oneShotAlpha envelope.
        float alpha = oneShotAlpha(t, lifetime, 2f);
        if (alpha <= 0.01f)
            return;
        // The flicker swings between 0.44 and 1.0. The seed shifts its phase, so strikes spawned
        // together do not pulse in step.
        float flicker = 0.72f + 0.28f * (float) Math.sin(t * 2.9f + seed * 1.7f);

        float[] core = coreOf(entity), glow = glowOf(entity), deep = deepOf(entity), hot = hotOf(entity);
        VertexConsumer c = buffer.m_6299_(WHITE);
        Matrix4f m = poseStack.m_85850_().m_252922_();

        // The MAIN channel: a jagged vertical chain of segments, kept as anchor points so
        // forks can branch off them.
        int segs = 10;
        // The anchor points are stored rather than drawn on the fly because the forks below start
        // from anchor points on the main channel.
        float px[] = new float[segs + 1], py[] = new float[segs + 1], pz[] = new float[segs + 1];
        // The sideways wander grows with height but is capped: H = 20 gives 2.6, while H = 30
        // would give 3.9 and is clamped to 3.2.
        float spread = Math.min(3.2f, H * 0.13f);
        for (int i = 0; i <= segs; i++) {
            float f = (float) i / segs;
            float grow = (float) Math.sin(f * Math.PI); // widest mid-stroke
            // The sideways offset is hash01 mapped to -1..1, scaled by spread and by 0.25 +
            // sin(pi*f). The ends stay near the axis at 0.25*spread, and the middle can swing up
            // to 1.25*spread.
            px[i] = (hash01(seed * 12.9f + i * 7.3f) - 0.5f) * 2f * spread * (0.25f + grow);
            py[i] = f * H;
            pz[i] = (hash01(seed * 7.7f + i * 13.1f + 40f) - 0.5f) * 2f * spread * (0.25f + grow);
        }
        for (int i = 0; i < segs; i++) {
            float f = (float) i / segs;
            // The core tapers toward the top, from 0.55*w at the base to 0.415*w on the last
            // segment (f = 0.9).
            float cw = w * (0.55f - f * 0.15f);
            boltSegment(c, m, px[i], py[i], pz[i], px[i + 1], py[i + 1], pz[i + 1], cw, alpha * flicker, core);
            // The same path is drawn a second time at 2.4x the width and about a third of the
            // alpha, giving a glow skin behind the bright core.
            boltSegment(c, m, px[i], py[i], pz[i], px[i + 1], py[i + 1], pz[i + 1], cw * 2.4f, alpha * 0.32f * flicker, glow);
        }

        // FORKS: real branches that leave the main channel at a point and jag outward.
        for (int b = 0; b < 2; b++) {
            float splitF = 0.62f + b * 0.18f; // fork near the upper area
            // With 10 segments, fork 0 splits at anchor 6 (0.62*10 truncated) and fork 1 at anchor
            // 8. The min keeps the split index at most segs-2.
            int splitI = Math.min(segs - 2, (int) (splitF * segs));
            float bx = px[splitI], by = py[splitI], bz = pz[splitI];
            // The two forks point in opposite directions along x, each with a hashed strength
            // between 0.8 and 1.4.
            float dirOut = (b == 0 ? 1f : -1f) * (0.8f + hash01(seed + b * 3f) * 0.6f);
            int bsegs = 4;
            float nx = bx, ny = by, nz = bz;
            for (int i = 1; i <= bsegs; i++) {
                float f = (float) i / bsegs;
                // Each step walks outward from the split point, reaching 2.5 to 4.5 units times
                // dirOut at the fork tip, plus up to ±0.6 of per-step jitter.
                float ex = bx + dirOut * f * (2.5f + hash01(seed + b) * 2f)
                        + (hash01(seed * 3f + b * 9f + i * 5f) - 0.5f) * 1.2f;
                // Over the 4 steps the fork falls 28% of the channel height below the point where
                // it split.
                float ey = by - f * H * 0.28f; // forks drop downward
                float ez = bz + (b == 0 ? 1f : -1f) * f * 2f
                        + (hash01(seed * 5f + b * 4f + i * 11f) - 0.5f) * 1.2f;
                boltSegment(c, m, nx, ny, nz, ex, ey, ez, w * 0.30f, alpha * 0.85f * flicker, core);
                // The end point becomes the next start, so the fork's segments join into one
                // continuous jagged line.
                nx = ex;
                ny = ey;
                nz = ez;
            }
        }

        // Impact flash at the base, branch glow, aftermath, and the ground ring.
        billboardAt(poseStack, buffer, 0f, 0.4f, 0f, w * 5f * flicker, alpha * 0.9f * flicker, hot);
        billboardAt(poseStack, buffer, 0f, 0.3f, 0f, w * 10f, alpha * 0.30f * flicker, glow);
        // prog runs from 0 to 1 over the lifetime and drives the two expanding ground rings.
        float prog = t / lifetime;
        for (int k = 0; k < 2; k++) {
            // Ring k is shown only while q lies in 0..1. Ring 0 covers prog 0 to 0.625, and ring 1
            // starts later at 0.1875 and lasts until 0.8125.
            float q = prog * 1.6f - k * 0.3f;
            if (q < 0f || q > 1f)
                continue;
            // The radius grows from 2w to 16w while the alpha falls linearly to zero. The inner
            // edge sits at 0.82 of the outer radius.
            float rr = w * (2f + q * 14f);
            float ra = alpha * (1f - q) * 0.7f;
            drawBand(buffer.m_6299_(WHITE), m, 0.15f + k * 0.06f, rr, rr * 0.82f, 48, ra, glow);
        }
        // A small fixed hot ring that stays at the foot of the channel for the whole life.
        drawBand(buffer.m_6299_(WHITE), m, 0.15f, w * 2.2f, w * 1.8f, 36, alpha * flicker, hot);

        // glow at the top of the channel + pooled aftermath.
        billboardAt(poseStack, buffer, px[segs], H, pz[segs], w * 4f, alpha * 0.55f * flicker, hot);
        billboardAt(poseStack, buffer, 0f, 1.2f, 0f, w * 7f, alpha * 0.18f * flicker, deep);
    }

    /**
     * Colour 1 - BOLT: a fast straight dart along the entity's orientation with hard
     * jagged displacement and a bright tip flash.
     */
    private void renderBolt(KashimoBoltEntity entity, PoseStack poseStack, MultiBufferSource buffer,
            float t, int lifetime) {
        // The length is floored at 2 and the width at 0.05. The bolt ramps in over 1.5 units of t,
        // which is faster than the strike.
        float len = Math.max(2f, entity.getSize());
        float w = Math.max(0.05f, entity.getWidth());
        float seed = entity.getSeed();
        float alpha = oneShotAlpha(t, lifetime, 1.5f);
        if (alpha <= 0.01f)
            return;
        float flicker = 0.7f + 0.3f * (float) Math.sin(t * 3.4f + seed * 2.3f);

        float[] core = coreOf(entity), glow = glowOf(entity), hot = hotOf(entity);
        // The forward direction comes straight from the entity, and the basis below is built
        // around it.
        float dx = entity.getDirX(), dy = entity.getDirY(), dz = entity.getDirZ();

        // build a basis: forward f, right r, up u.
        float ux = 0f, uy = 1f, uz = 0f;
        // When the bolt points nearly straight up or down, the helper up axis is switched to +x.
        // Otherwise the cross product below would shrink toward zero.
        if (Math.abs(dy) > 0.9f) {
            ux = 1f;
            uy = 0f;
            uz = 0f;
        }
        // The right vector is forward × up.
        float rx = dy * uz - dz * uy, ry = dz * ux - dx * uz, rz = dx * uy - dy * ux;
        float rl = (float) Math.sqrt(rx * rx + ry * ry + rz * rz);
        // This only happens if the forward vector itself is near zero; falling back to +x avoids
        // dividing by zero.
        if (rl < 1e-4f) {
            rx = 1f;
            ry = 0f;
            rz = 0f;
            rl = 1f;
        }
        rx /= rl;
        ry /= rl;
        rz /= rl;
        // forward × right gives a second axis perpendicular to both. It is used as the other
        // displacement direction and as the second axis of the origin ring.
        float wx = ry * dz - rz * dy, wy = rz * dx - rx * dz, wz = rx * dy - ry * dx; // up

        VertexConsumer c = buffer.m_6299_(WHITE);
        Matrix4f m = poseStack.m_85850_().m_252922_();

        // jagged dart along forward, displaced along right/up by a hashed amount.
        int segs = 8;
        float jx[] = new float[segs + 1], jy[] = new float[segs + 1], jz[] = new float[segs + 1];
        for (int i = 0; i <= segs; i++) {
            float f = (float) i / segs;
            float env = (float) Math.sin(f * Math.PI);
            // The jag offsets are hashed per point and scaled by 0.3 + sin(pi*f). With w = 0.2 the
            // offset can reach ±0.78 at the midpoint but only ±0.18 at the ends, so the dart stays
            // pinned at both ends.
            float o1 = (hash01(seed * 9.1f + i * 5.7f) - 0.5f) * 2f * w * 3.0f * (0.3f + env);
            float o2 = (hash01(seed * 4.3f + i * 11.7f + 17f) - 0.5f) * 2f * w * 3.0f * (0.3f + env);
            // The distance along forward grows linearly, from 0 at the origin to len at point 8.
            float d = f * len;
            jx[i] = dx * d + rx * o1 + wx * o2;
            jy[i] = dy * d + ry * o1 + wy * o2;
            jz[i] = dz * d + rz * o1 + wz * o2;
        }
        for (int i = 0; i < segs; i++) {
            boltSegment(c, m, jx[i], jy[i], jz[i], jx[i + 1], jy[i + 1], jz[i + 1], w * 0.5f, alpha * flicker, core);
            boltSegment(c, m, jx[i], jy[i], jz[i], jx[i + 1], jy[i + 1], jz[i + 1], w * 1.6f, alpha * 0.35f * flicker, glow);
        }
        // bright flash at the origin + impact billboard at the end.
        billboardAt(poseStack, buffer, 0f, 0f, 0f, w * 3.5f, alpha * 0.8f * flicker, hot);
        // The impact flash uses the final jittered point, so it lands where the drawn dart
        // actually ends.
        billboardAt(poseStack, buffer, jx[segs], jy[segs], jz[segs], w * 4f, alpha * 0.85f * flicker, hot);
        // small energy ring around the origin, perpendicular to forward.
        ringPerp(buffer.m_6299_(WHITE), m, rx, ry, rz, wx, wy, wz, w * 2.2f, 32, alpha * 0.55f * flicker, glow);
    }

    /**
     * Colour 2 - CHARGE RING: layered expanding ground rings, a delayed second wave,
     * short bolts rising from the ring and an early central flash.
     */
    private void renderRing(KashimoBoltEntity entity, PoseStack poseStack, MultiBufferSource buffer,
            float t, int lifetime) {
        // maxR is the final radius of the shockwave and is floored at 2.
        float maxR = Math.max(2f, entity.getSize());
        float w = Math.max(0.05f, entity.getWidth());
        float seed = entity.getSeed();
        float prog = Math.min(1f, t / lifetime);
        // Ease-out quadratic: prog 0.5 gives ease 0.75, so the ring expands quickly at first and
        // then slows.
        float ease = 1f - (1f - prog) * (1f - prog);
        float alpha = oneShotAlpha(t, lifetime, 2f);
        if (alpha <= 0.01f)
            return;

        float[] glow = glowOf(entity), hot = hotOf(entity), deep = deepOf(entity);
        VertexConsumer c = buffer.m_6299_(WHITE);
        Matrix4f m = poseStack.m_85850_().m_252922_();

        float r = Math.max(0.5f, maxR * ease);
        // This fade multiplies the lifetime alpha and reaches zero at prog 1. At prog 0.5 it is
        // 0.75.
        float waveA = alpha * (1f - prog * prog);

        // Outer shockwave: wide, cool, double edge - the BIG expanding bloom.
        int segs = (int) Math.min(128f, Math.max(48f, r * 3f));
        drawBand(c, m, 0.18f, r, r * 0.80f, segs, waveA * 0.6f, deep);
        drawBand(c, m, 0.22f, r * 0.88f, r * 0.72f, segs, waveA * 0.8f, glow);
        // Thin flickering hot edge on the outer rim.
        drawBand(c, m, 0.26f, r, r * 0.965f, segs, waveA * flick(t, seed), hot);

        // Delayed second wave.
        float prog2 = Math.max(0f, prog * 1.4f - 0.25f);
        if (prog2 < 1f) {
            float r2 = Math.max(0.5f, maxR * prog2);
            drawBand(c, m, 0.18f, r2, r2 * 0.85f, segs, waveA * 0.35f * (1f - prog2), glow);
        }

        // Short bolts rising from the ring.
        int arcs = 7;
        for (int i = 0; i < arcs; i++) {
            // The seed rotates the whole set of 7 bolts, and the bolts sit at 90% of the current
            // radius.
            double a = 2 * Math.PI * i / arcs + seed;
            float bx = (float) Math.cos(a) * r * 0.9f;
            float bz = (float) Math.sin(a) * r * 0.9f;
            float hgt = 1.2f + hash01(seed + i * 3f) * 2.2f;
            float fl = 0.5f + 0.5f * (float) Math.sin(t * 3f + i * 2.4f + seed);
            // A bolt is hidden whenever its flicker drops below 0.35, so each arc blinks on and
            // off at its own phase.
            if (fl < 0.35f)
                continue;
            float jx = (hash01(seed + i * 7f) - 0.5f) * 0.8f;
            float jz = (hash01(seed + i * 13f + 5f) - 0.5f) * 0.8f;
            // Each bolt rises 1.2 to 3.4 units from just above the ground and leans 15% inward
            // toward the centre, plus a small hashed jitter.
            boltSegment(c, m, bx, 0.2f, bz, bx * 0.85f + jx, 0.2f + hgt, bz * 0.85f + jz, w * 0.35f, waveA * fl, hot);
        }

        // The central flash lasts only the first third of life. Its size shrinks from 0.7*maxR +
        // 3w down to 3w as flash falls.
        float flash = Math.max(0f, 1f - prog * 3f);
        if (flash > 0.02f) {
            billboardAt(poseStack, buffer, 0f, 0.5f, 0f, maxR * 0.7f * flash + w * 3f, alpha * flash, hot);
        }
    }

    /**
     * Colour 3 - CHARGE AURA: a swelling corona around a player who is holding
     * a charge. An inner bright core plus several counter-rotating halo rings
     * give it body at chest height.
     */
    private void renderAura(KashimoBoltEntity entity, PoseStack poseStack, MultiBufferSource buffer,
            float t, int lifetime) {
        // The aura radius is floored at 1, and it uses the gentler followAlpha envelope because it
        // follows its owner for a long time.
        float R = Math.max(1f, entity.getSize());
        float seed = entity.getSeed();
        float alpha = followAlpha(t, lifetime);
        if (alpha <= 0.01f)
            return;
        // Offsetting time by the seed puts each aura's rotations at a different phase.
        float time = t + seed;
        float[] core = coreOf(entity), glow = glowOf(entity), hot = hotOf(entity);
        // The Vec3 from m_20182_ is used only inside drawShell, where ballAlpha adds it to shell
        // offsets to place vertices in world space.
        Vec3 center = entity.m_20182_();
        VertexConsumer c = buffer.m_6299_(WHITE);
        Matrix4f m = poseStack.m_85850_().m_252922_();

        // Corona SHELL around the body: a spherical membrane with a bright rim.
        drawShell(c, m, center, 1.2f, R, alpha, glow[0], glow[1], glow[2], 0.045f, 0.42f);

        // Central bright core - the body glows from within.
        billboardAt(poseStack, buffer, 0f, 1.2f, 0f, R * 0.9f, alpha * 0.32f, hot);

        // Two counter-spinning halo rings crossing at chest height.
        for (int k = 0; k < 2; k++) {
            // The two rings spin in opposite directions. Ring 1 is larger (1.55R against 1.25R),
            // tilted further (90 against 64 degrees) and dimmer.
            float dir = k == 0 ? 1f : -1f;
            float rr = R * (1.25f + k * 0.30f);
            poseStack.m_85836_();
            poseStack.m_252880_(0f, 1.2f, 0f);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(64f + k * 26f)); // tilt
            poseStack.m_252781_(Axis.f_252403_.m_252977_(time * 2.0f * dir + k * 1.3f + seed));
            // This fetches the matrix again after the pose changes above, so the band is built in
            // the tilted and spun frame and not in the outer matrix m.
            drawBand(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), 0f, rr, rr * 0.90f, 44,
                    alpha * (0.36f - k * 0.08f), glow);
            poseStack.m_85849_();
        }
        // One broad faint halo for the "standing in lightning" haze.
        poseStack.m_85836_();
        poseStack.m_252880_(0f, 1.2f, 0f);
        // This broad halo spins the opposite way from ring 0 at a slower rate and uses a fixed
        // 38-degree tilt.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(38f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-time * 1.4f));
        drawBand(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), 0f, R * 1.7f, R * 1.62f, 48, alpha * 0.28f, hot);
        poseStack.m_85849_();

        // 8 spirals around the body on fat ribbons.
        for (int s = 0; s < 8; s++) {
            // The 8 spirals are spaced 45 degrees apart and all turn together with time. Each one
            // also bobs vertically at its own phase offset s.
            double a0 = time * 1.7 + s * 2 * Math.PI / 8;
            float oR = R * 1.55f;
            float y0 = 1.2f + (float) Math.sin(a0 * 0.7f + s) * R * 0.55f;
            // Each ribbon runs from radius 1.55R inward to 0.55 of that radius, turns 0.9 radians
            // ahead, and moves 60% of the way back toward chest height, which gives the spiral
            // shape.
            ribbonColored(m, c, (float) Math.cos(a0) * oR, y0, (float) Math.sin(a0) * oR,
                    (float) Math.cos(a0 + 0.9) * (oR * 0.55f), 1.2f + (y0 - 1.2f) * 0.4f,
                    (float) Math.sin(a0 + 0.9) * (oR * 0.55f), 0.08f, alpha * 0.42f, glow);
        }
        // A couple of crackling filaments along the body.
        float fl = 0.6f + 0.4f * (float) Math.sin(time * 6f);
        // The two filaments are fixed strands, one from the feet to the chest and one from the
        // chest to head height. Both flicker between 0.2 and 1.0 of alpha.
        boltSegment(c, m, 0.15f, 0.1f, 0.1f, -0.12f, 1.15f, -0.08f, 0.06f, alpha * fl, core);
        boltSegment(c, m, -0.1f, 1.25f, 0.12f, 0.14f, 2.5f, -0.1f, 0.05f, alpha * fl, core);

        // Slow expanding ground ring while charging.
        float q = (time * 0.8f) % 1f;
        float rr = R * (1f + q * 1.4f);
        drawBand(c, m, 0.12f, rr, rr * 0.88f, 44, alpha * (1f - q) * 0.32f, glow);
        drawBand(c, m, 0.12f, R * 1.05f, R * 0.97f, 40, alpha * 0.28f * fl, hot); // faint ground disc
    }

    /**
     * Colour 4 - BURST CHARGE: a tight, intense localized charge burst.
     * White-hot core, collapsing shock rings, a radial spark star, and a few
     * crackling filaments - compact compared to the full-body aura.
     */
    private void renderCharge(KashimoBoltEntity entity, PoseStack poseStack, MultiBufferSource buffer,
            float t, int lifetime) {
        // The burst radius is floored at 0.6, which is smaller than the aura's floor because the
        // burst is meant to be compact.
        float R = Math.max(0.6f, entity.getSize());
        float seed = entity.getSeed();
        float alpha = followAlpha(t, lifetime);
        if (alpha <= 0.01f)
            return;
        float time = t + seed;
        float[] glow = glowOf(entity), hot = hotOf(entity);
        VertexConsumer c = buffer.m_6299_(WHITE);

        // Tight hot core glow + white-hot centre.
        billboardAt(poseStack, buffer, 0f, 0f, 0f, R * 1.3f, alpha * 0.55f, glow);
        // This pulse changes the core size by only ±10%, six times faster than time advances.
        float pulse = 0.9f + 0.1f * (float) Math.sin(time * 6f);
        billboardAt(poseStack, buffer, 0f, 0f, 0f, R * 0.7f * pulse, alpha * 0.95f, hot);

        // Shock rings (3 staggered).
        for (int k = 0; k < 3; k++) {
            // The offset of k/3 spaces the three rings a third of a cycle apart. The radius
            // collapses from 1.9R to 0.4R while the alpha falls to zero.
            float q = (time * 0.55f + k / 3f) % 1f;
            float rr = R * (1.9f - q * 1.5f); // start wide, collapse inward
            float ra = alpha * (1f - q) * 0.85f;
            // Rings that are almost transparent or too small are skipped. This test happens before
            // the pose is changed, so skipping leaves nothing to undo.
            if (ra <= 0.02f || rr <= 0.2f)
                continue;
            poseStack.m_85836_();
            poseStack.m_252781_(Axis.f_252529_.m_252977_(16f + k * 22f));
            // Each ring spins about y at its own rate (1.0x, 1.3x and 1.6x of the base) on top of
            // its own tilt (16, 38 and 60 degrees).
            poseStack.m_252781_(Axis.f_252436_.m_252977_(time * 1.6f * (1f + k * 0.3f)));
            drawBand(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), 0f, rr, rr * 0.90f, 40, ra, glow);
            poseStack.m_85849_();
        }

        // Radial sparks around the centre (a burst, not a column).
        Matrix4f m = poseStack.m_85850_().m_252922_();
        // The consumer is fetched again after the ring loop, which made its own WHITE buffer
        // requests.
        c = buffer.m_6299_(WHITE);
        for (int s = 0; s < 8; s++) {
            double a = 2 * Math.PI * s / 8 + time * 0.4;
            float oR = R * 1.6f, iR = R * 0.3f;
            // Each spark is a flat radial ribbon running from 1.6R in to 0.3R. The whole star
            // turns slowly with time.
            ribbonColored(m, c, (float) Math.cos(a) * oR, 0f, (float) Math.sin(a) * oR,
                    (float) Math.cos(a) * iR, 0f, (float) Math.sin(a) * iR, 0.07f, alpha * 0.65f, glow);
        }
        // Crackling filaments radiating from the core.
        for (int s = 0; s < 4; s++) {
            float fl = 0.5f + 0.5f * (float) Math.sin(time * 5f + s * 2.1f);
            // Each filament shows only while its sine is not negative, so it is visible for
            // roughly half of each cycle.
            if (fl < 0.5f)
                continue;
            double a = time * 0.9 + s * 2 * Math.PI / 4;
            float x0 = (float) Math.cos(a) * R * 0.4f, z0 = (float) Math.sin(a) * R * 0.4f;
            // The outer end is 0.5 radians ahead of the inner end, which bends each filament, and
            // a hashed height of up to ±R/2 tilts it.
            float x1 = (float) Math.cos(a + 0.5) * R * 1.3f, z1 = (float) Math.sin(a + 0.5) * R * 1.3f;
            float y1 = (hash01(seed + s * 3f) - 0.5f) * R;
            boltSegment(c, m, x0, 0f, z0, x1, y1, z1, 0.05f, alpha * fl, hot);
        }
    }

    // ================================================================== reused primitives

    /** Ramps in over {@code ramp} ticks, holds, then fades over the last 35% of life. */
    private static float oneShotAlpha(float t, int lifetime, float ramp) {
        // For lifetime 20 and ramp 2, fadeStart is 13. At t = 1 the result is 0.5, from t = 2 to
        // 13 it is 1, and at t = 16.5 it is (20-16.5)/7 = 0.5.
        float fadeStart = lifetime * 0.65f;
        float a;
        if (t < ramp)
            a = t / ramp;
        else if (t < fadeStart)
            a = 1f;
        else
            a = Math.max(0f, (lifetime - t) / Math.max(1f, (lifetime - fadeStart)));
        // The final clamp also covers a ramp that is longer than the fade start, which could
        // otherwise push the value outside 0..1.
        return Math.max(0f, Math.min(1f, a));
    }

    /** Near-permanent followers: gentle fade-in + fade-out at end of life. */
    private static float followAlpha(float t, int lifetime) {
        float remaining = lifetime - t;
        // The fade-in always takes 3 units of t and does not depend on the lifetime. At t = 1.5
        // the value is 0.5.
        float a = t < 3f ? (t / 3f) : 1f;
        // Over the last 12 units the alpha falls linearly. For lifetime 100 at t = 94, remaining
        // is 6 and the result is 0.5. Taking the minimum with the fade-in handles very short
        // lifetimes.
        if (remaining < 12f)
            a = Math.min(a, Math.max(0f, remaining / 12f));
        return Math.max(0f, Math.min(1f, a));
    }

    private static float flick(float t, float seed) {
        // Returns a value in 0.3..1.0 that drives the flickering rim in renderRing.
        return 0.65f + 0.35f * (float) Math.sin(t * 3.1f + seed * 1.3f);
    }

    private static float hash01(float n) {
        // A pure function of n, which is what keeps the jagged shapes fixed from frame to frame
        // for the same seed.
        float x = (float) Math.sin(n * 127.1f) * 43758.5453f;
        // Keeps only the fractional part, so the result always lies in [0, 1), negative x
        // included.
        return x - (float) Math.floor(x);
    }

    /**
     * One bolt segment as crossed flat quads : bright core + soft glow skin
     * are drawn by passing two different widths.
     */
    private static void boltSegment(VertexConsumer c, Matrix4f m,
            float x0, float y0, float z0, float x1, float y1, float z1,
            float width, float alpha, float[] col) {
        // Segments that are nearly invisible or thinner than 0.015 are dropped before any vertex
        // work.
        if (alpha <= 0.01f || width <= 0.015f)
            return;
        float r = col[0], g = col[1], b = col[2];
        float dx = x1 - x0, dz = z1 - z0;
        float len = (float) Math.sqrt(dx * dx + dz * dz);
        float nx, nz;
        // A vertical segment has no horizontal direction, so the first plane falls back to
        // spreading along x.
        if (len < 1e-4f) {
            nx = 1f;
            nz = 0f;
        } else {
            // (nx, nz) is the horizontal perpendicular of the segment's ground projection, so the
            // first plane is upright and edge-on along the path.
            nx = -dz / len;
            nz = dx / len;
        }
        float hw = width * 0.5f;
        // Each plane is emitted with both windings so it shows from both sides.
        vQuad(c, m, x0 - nx * hw, y0, z0 - nz * hw, alpha, r, g, b, 0, 0, x0 + nx * hw, y0, z0 + nz * hw, alpha, r, g, b,
                0, 1, x1 + nx * hw, y1, z1 + nz * hw, alpha, r, g, b, 1, 1, x1 - nx * hw, y1, z1 - nz * hw, alpha, r, g, b, 1, 0);
        vQuad(c, m, x1 - nx * hw, y1, z1 - nz * hw, alpha, r, g, b, 1, 0, x1 + nx * hw, y1, z1 + nz * hw, alpha, r, g, b,
                1, 1, x0 + nx * hw, y0, z0 + nz * hw, alpha, r, g, b, 0, 1, x0 - nx * hw, y0, z0 - nz * hw, alpha, r, g, b, 0, 0);
        // perpendicular (mx,my,mz) plane for cross-view volume.
        float dy = y1 - y0, ml = (float) Math.sqrt(dy * dy + len * len);
        // (mx, my, mz) is a unit vector perpendicular to both the segment and (nx, 0, nz), so the
        // two planes cross at right angles. For a vertical segment it falls back to +z, crossing
        // the +x plane.
        float mx = len < 1e-4f ? 0f : (dy * dx / len / ml), my = len < 1e-4f ? 0f : (-len / ml),
                mz = len < 1e-4f ? 1f : (dy * dz / len / ml);
        // Altogether each call emits four quads: two planes, each with both windings.
        vQuad(c, m, x0 - mx * hw, y0 - my * hw, z0 - mz * hw, alpha, r, g, b, 0, 0, x0 + mx * hw, y0 + my * hw, z0 + mz * hw, alpha, r, g, b,
                0, 1, x1 + mx * hw, y1 + my * hw, z1 + mz * hw, alpha, r, g, b, 1, 1, x1 - mx * hw, y1 - my * hw, z1 - mz * hw, alpha, r, g, b, 1, 0);
        vQuad(c, m, x1 - mx * hw, y1 - my * hw, z1 - mz * hw, alpha, r, g, b, 1, 0, x1 + mx * hw, y1 + my * hw, z1 + mz * hw, alpha, r, g, b,
                1, 1, x0 + mx * hw, y0 + my * hw, z0 + mz * hw, alpha, r, g, b, 0, 1, x0 - mx * hw, y0 - my * hw, z0 - mz * hw, alpha, r, g, b, 0, 0);
    }

    private void billboardAt(PoseStack poseStack, MultiBufferSource buffer,
            float x, float y, float z, float size, float alpha, float[] col) {
        // Applies the same cut-offs as the component overload and then passes the array's three
        // channels through.
        if (alpha <= 0.01f || size <= 0.08f)
            return;
        billboardAt(poseStack, buffer, x, y, z, size, alpha, col[0], col[1], col[2]);
    }

    private void billboardAt(PoseStack poseStack, MultiBufferSource buffer,
            float x, float y, float z, float size, float alpha, float r, float g, float b) {
        // Sprites with alpha at or below 0.01, or size at or below 0.08, are skipped before the
        // pose stack is touched.
        if (alpha <= 0.01f || size <= 0.08f)
            return;
        poseStack.m_85836_();
        poseStack.m_252880_(x, y, z);
        // Before the square is emitted in the local XY plane, it is turned by the rotation from
        // f_114476_'s m_253208_.
        poseStack.m_252781_(this.f_114476_.m_253208_());
        Matrix4f m = poseStack.m_85850_().m_252922_();
        VertexConsumer c = buffer.m_6299_(GLOW);
        // The square has side size and is centred on (x, y, z), with UVs spanning the whole GLOW
        // texture.
        float h = size * 0.5f;
        vQuad(c, m, -h, -h, 0f, alpha, r, g, b, 0, 0, h, -h, 0f, alpha, r, g, b, 1, 0, h, h, 0f, alpha, r, g, b,
                1, 1, -h, h, 0f, alpha, r, g, b, 0, 1);
        poseStack.m_85849_();
    }

    private static void drawBand(VertexConsumer c, Matrix4f m, float yOff,
            float outer, float inner, int segs, float alpha, float[] col) {
        drawBand(c, m, yOff, outer, inner, segs, alpha, col[0], col[1], col[2]);
    }

    private static void drawBand(VertexConsumer c, Matrix4f m, float yOff,
            float outer, float inner, int segs, float alpha, float r, float g, float b) {
        // Bands whose outer radius is 0.2 or less or whose inner radius is 0.05 or less are
        // skipped. This is why renderCharge separately drops rings at 0.2.
        if (alpha <= 0.01f || outer <= 0.2f || inner <= 0.05f)
            return;
        for (int i = 0; i < segs; i++) {
            double a0 = 2 * Math.PI * i / segs, a1 = 2 * Math.PI * (i + 1) / segs;
            float[] o0 = {(float) Math.cos(a0) * outer, yOff, (float) Math.sin(a0) * outer};
            float[] o1 = {(float) Math.cos(a1) * outer, yOff, (float) Math.sin(a1) * outer};
            float[] i0 = {(float) Math.cos(a0) * inner, yOff, (float) Math.sin(a0) * inner};
            float[] i1 = {(float) Math.cos(a1) * inner, yOff, (float) Math.sin(a1) * inner};
            // The u coordinate runs from 0 to 3 around the ring, so the texture repeats three
            // times per lap.
            float u0 = (float) i / segs * 3f, u1 = (float) (i + 1) / segs * 3f;
            // The outer edge gets the full alpha and the inner edge 60% of it, so the band fades
            // toward its centre. The second quad repeats the first with the winding reversed so it
            // shows from both sides.
            vQuad(c, m, o0[0], o0[1], o0[2], alpha, r, g, b, u0, 0, o1[0], o1[1], o1[2], alpha, r, g, b, u1, 0,
                    i1[0], i1[1], i1[2], alpha * 0.6f, r, g, b, u1, 1, i0[0], i0[1], i0[2], alpha * 0.6f, r, g, b, u0, 1);
            vQuad(c, m, i0[0], i0[1], i0[2], alpha * 0.6f, r, g, b, u0, 1, i1[0], i1[1], i1[2], alpha * 0.6f, r, g, b, u1, 1,
                    o1[0], o1[1], o1[2], alpha, r, g, b, u1, 0, o0[0], o0[1], o0[2], alpha, r, g, b, u0, 0);
        }
    }

    private static void ringPerp(VertexConsumer c, Matrix4f m,
            float rx, float ry, float rz, float wx, float wy, float wz,
            float radius, int segs, float alpha, float[] col) {
        // This threshold is stricter than drawBand's: alpha must exceed 0.02 and the radius 0.15.
        if (alpha <= 0.02f || radius <= 0.15f)
            return;
        for (int i = 0; i < segs; i++) {
            double a0 = 2 * Math.PI * i / segs, a1 = 2 * Math.PI * (i + 1) / segs;
            // The inner edge is fixed at 75% of the radius, and it is the inner edge that gets the
            // reduced 0.6 alpha.
            float[] p00 = rp(rx, ry, rz, wx, wy, wz, radius * 0.75f, a0);
            float[] p01 = rp(rx, ry, rz, wx, wy, wz, radius * 0.75f, a1);
            float[] p10 = rp(rx, ry, rz, wx, wy, wz, radius, a0);
            float[] p11 = rp(rx, ry, rz, wx, wy, wz, radius, a1);
            float u0 = (float) i / segs * 3f, u1 = (float) (i + 1) / segs * 3f;
            vQuad(c, m, p00[0], p00[1], p00[2], alpha * 0.6f, col[0], col[1], col[2], u0, 1, p01[0], p01[1], p01[2], alpha * 0.6f, col[0], col[1], col[2], u1, 1,
                    p11[0], p11[1], p11[2], alpha, col[0], col[1], col[2], u1, 0, p10[0], p10[1], p10[2], alpha, col[0], col[1], col[2], u0, 0);
            vQuad(c, m, p10[0], p10[1], p10[2], alpha, col[0], col[1], col[2], u0, 0, p11[0], p11[1], p11[2], alpha, col[0], col[1], col[2], u1, 0,
                    p01[0], p01[1], p01[2], alpha * 0.6f, col[0], col[1], col[2], u1, 1, p00[0], p00[1], p00[2], alpha * 0.6f, col[0], col[1], col[2], u0, 1);
        }
    }

    private static float[] rp(float rx, float ry, float rz, float wx, float wy, float wz, float radius, double a) {
        float ca = (float) Math.cos(a), sa = (float) Math.sin(a);
        // A point on the circle spanned by the two axes. Angle 0 lies along the right axis and
        // pi/2 along the second axis, each scaled by radius.
        return new float[] {rx * ca * radius + wx * sa * radius, ry * ca * radius + wy * sa * radius,
                rz * ca * radius + wz * sa * radius};
    }

    private static void ribbonColored(Matrix4f m, VertexConsumer c,
            float x0, float y0, float z0, float x1, float y1, float z1,
            float width, float alpha, float[] col) {
        float dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Ribbons shorter than 0.02 are skipped, which also keeps len safely away from zero for
        // the division below.
        if (len < 0.02f || alpha <= 0.01f)
            return;
        // Because len is the full 3D length, this horizontal perpendicular is shorter than unit
        // length for sloped ribbons. Dividing by pl below brings it back to unit length before it
        // is scaled to half the width.
        float px = -dz / len, pz = dx / len;
        float pl = (float) Math.sqrt(px * px + pz * pz);
        // A nearly vertical ribbon has no horizontal direction, so its width falls back to the x
        // axis.
        if (pl < 1e-4f) {
            px = 1f;
            pz = 0f;
            pl = 1f;
        }
        px = px / pl * width * 0.5f;
        pz = pz / pl * width * 0.5f;
        float r = col[0], g = col[1], b = col[2];
        vQuad(c, m, x0 - px, y0, z0 - pz, alpha, r, g, b, 0, 0, x0 + px, y0, z0 + pz, alpha, r, g, b, 0, 1,
                x1 + px, y1, z1 + pz, alpha, r, g, b, 1, 1, x1 - px, y1, z1 - pz, alpha, r, g, b, 1, 0);
        vQuad(c, m, x1 - px, y1, z1 - pz, alpha, r, g, b, 1, 0, x1 + px, y1, z1 + pz, alpha, r, g, b, 1, 1,
                x0 + px, y0, z0 + pz, alpha, r, g, b, 0, 1, x0 - px, y0, z0 - pz, alpha, r, g, b, 0, 0);
    }

    /**
     * A spherical SHELL of (radius r) around a center at centerY.
     * Used by the body aura; brighter where the surface is edge-on to
     * the camera (an outer-rim corona).
     */
    private void drawShell(VertexConsumer c, Matrix4f m, Vec3 center, float centerY,
            float radius, float alpha, float r, float g, float b,
            float baseAlpha, float rimWeight) {
        // Shells with a radius of 0.3 or less are skipped, as are nearly invisible ones.
        if (alpha <= 0.01f || radius <= 0.3f)
            return;

        Vec3 camPos;
        try {
            // The camera position is read on every call. If that chain throws, the shell is
            // skipped rather than drawn without a viewing direction.
            camPos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        } catch (Exception e) {
            return;
        }

        // An 8 by 16 grid gives 128 patches, each emitted twice, for 256 quads per shell.
        int latSegs = 8, longSegs = 16;
        for (int j = 0; j < latSegs; j++) {
            // theta runs from 0 at the top pole to pi at the bottom pole, and phi goes once around
            // the vertical axis.
            double th0 = Math.PI * j / latSegs, th1 = Math.PI * (j + 1) / latSegs;
            for (int i = 0; i < longSegs; i++) {
                double ph0 = 2 * Math.PI * i / longSegs, ph1 = 2 * Math.PI * (i + 1) / longSegs;
                float[] q00 = ballPoint(radius, centerY, th0, ph0);
                float[] q10 = ballPoint(radius, centerY, th0, ph1);
                float[] q11 = ballPoint(radius, centerY, th1, ph1);
                float[] q01 = ballPoint(radius, centerY, th1, ph0);
                // Alpha is worked out for each corner, and the shell's rim brightness comes from
                // blending those corner values across each patch.
                float a00 = ballAlpha(camPos, center, centerY, q00, radius, alpha, baseAlpha, rimWeight);
                float a10 = ballAlpha(camPos, center, centerY, q10, radius, alpha, baseAlpha, rimWeight);
                float a11 = ballAlpha(camPos, center, centerY, q11, radius, alpha, baseAlpha, rimWeight);
                float a01 = ballAlpha(camPos, center, centerY, q01, radius, alpha, baseAlpha, rimWeight);
                float u0 = (float) i / longSegs * 3f, u1 = (float) (i + 1) / longSegs * 3f;
                // v runs from 0 at the top to 1 at the bottom, while u repeats three times around
                // the shell, matching drawBand's wrap.
                float v0 = (float) j / latSegs, v1 = (float) (j + 1) / latSegs;
                vQuad(c, m, q00[0], q00[1], q00[2], a00, r, g, b, u0, v0, q10[0], q10[1], q10[2], a10, r, g, b, u1, v0,
                        q11[0], q11[1], q11[2], a11, r, g, b, u1, v1, q01[0], q01[1], q01[2], a01, r, g, b, u0, v1);
                vQuad(c, m, q01[0], q01[1], q01[2], a01, r, g, b, u0, v1, q11[0], q11[1], q11[2], a11, r, g, b, u1, v1,
                        q10[0], q10[1], q10[2], a10, r, g, b, u1, v0, q00[0], q00[1], q00[2], a00, r, g, b, u0, v0);
            }
        }
    }

    private static float[] ballPoint(float radius, float centerY, double theta, double phi) {
        // The point is relative to the entity origin and lifted by centerY. At theta 0 it sits at
        // height radius + centerY.
        return new float[] {
                (float) (Math.sin(theta) * Math.cos(phi)) * radius,
                (float) Math.cos(theta) * radius + centerY,
                (float) (Math.sin(theta) * Math.sin(phi)) * radius};
    }

    /** Alpha for a sphere-surface vertex : middle is wispy, the outer rim is brightest. */
    private static float ballAlpha(Vec3 cam, Vec3 center, float centerY, float[] local,
            float radius, float alpha, float baseAlpha, float rimWeight) {
        float ox = local[0], oy = local[1] - centerY, oz = local[2];
        double wx = center.f_82479_ + ox - cam.f_82479_;
        // local[1] already includes centerY, so this y places the vertex in world space at its
        // lifted height.
        double wy = center.f_82480_ + local[1] - cam.f_82480_;
        double wz = center.f_82481_ + oz - cam.f_82481_;
        double dist = Math.sqrt(wx * wx + wy * wy + wz * wz);
        // A camera sitting exactly on the vertex, or a zero radius, would make the division
        // meaningless, so the vertex becomes fully transparent.
        if (dist < 1e-4 || radius < 1e-4)
            return 0;
        // The absolute cosine between the view ray and the outward normal: 1 where the surface
        // faces the camera, 0 on the silhouette.
        double dot = Math.abs((wx * ox + wy * oy + wz * oz) / (dist * radius));
        float rim = (float) (1.0 - dot);
        // With the aura's values (base 0.045, rim weight 0.42), a vertex facing the camera gets
        // 0.045*alpha and a silhouette vertex gets 0.465*alpha.
        return alpha * (baseAlpha + rimWeight * rim * rim);
    }

    /** Solid-colour vertex quad. */
    private static void vQuad(VertexConsumer c, Matrix4f m,
            float x0, float y0, float z0, float a0, float r0, float g0, float b0, float u0, float v0,
            float x1, float y1, float z1, float a1, float r1, float g1, float b1, float u1, float v1,
            float x2, float y2, float z2, float a2, float r2, float g2, float b2, float u2, float v2,
            float x3, float y3, float z3, float a3, float r3, float g3, float b3, float u3, float v3) {
        // All four vertices share the default overlay, FULL_BRIGHT light and an upward normal.
        // Only position, colour, alpha and UV vary between them.
        c.m_252986_(m, x0, y0, z0).m_85950_(r0, g0, b0, a0).m_7421_(u0, v0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
        c.m_252986_(m, x1, y1, z1).m_85950_(r1, g1, b1, a1).m_7421_(u1, v1)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
        c.m_252986_(m, x2, y2, z2).m_85950_(r2, g2, b2, a2).m_7421_(u2, v2)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
        c.m_252986_(m, x3, y3, z3).m_85950_(r3, g3, b3, a3).m_7421_(u3, v3)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
    }

    /** Per-vertex-colour overload (delegates to the solid overload). */
    private static void vQuad(VertexConsumer c, Matrix4f m,
            float x0, float y0, float z0, float a0, float[] c0, float u0, float v0,
            float x1, float y1, float z1, float a1, float[] c1, float u1, float v1,
            float x2, float y2, float z2, float a2, float[] c2, float u2, float v2,
            float x3, float y3, float z3, float a3, float[] c3, float u3, float v3) {
        // Unpacks each corner's RGB array so that a different colour can be given per vertex, then
        // forwards to the solid overload.
        vQuad(c, m, x0, y0, z0, a0, c0[0], c0[1], c0[2], u0, v0,
                x1, y1, z1, a1, c1[0], c1[1], c1[2], u1, v1,
                x2, y2, z2, a2, c2[0], c2[1], c2[2], u2, v2,
                x3, y3, z3, a3, c3[0], c3[1], c3[2], u3, v3);
    }

    @Override
    public ResourceLocation m_5478_(KashimoBoltEntity entity) {
        // The effects do not read this texture; they draw through their own WHITE and GLOW types.
        return ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png");
    }
}
