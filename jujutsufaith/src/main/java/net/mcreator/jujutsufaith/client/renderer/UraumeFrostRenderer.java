package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.mcreator.jujutsufaith.entity.UraumeFrostEntity;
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
 * Renders the frost attack effects of {@link UraumeFrostEntity}, chosen by its colour mode:
 * <ul>
 *   <li>0 SHARD: a hexagonal ice spike along the entity's direction, with facet fins.</li>
 *   <li>1 NOVA: an expanding ring wave with ground spikes, a flash and rising embers.</li>
 *   <li>3 SPIRE: an ice spire growing upward with smaller side spires and a ground ring.</li>
 *   <li>4 AURA: a translucent shell with two tilted counter-spinning rings and drifting motes.</li>
 *   <li>any other mode, BLOOM: a glowing core with tilted rings, radial spokes and rising motes.</li>
 * </ul>
 * Shard, Bloom and Aura fade in and fade out over the last ~{@value #EXPIRE_FADE_TICKS} ticks of their
 * {@link UraumeFrostEntity#getLifetime() lifetime}; Nova and Spire hold full opacity and fade over the
 * last 35%. Nothing is drawn unless {@link ClientVisualToggles#newVisualsEnabled()} is on; otherwise
 * frustum culling is skipped so the large effects are never culled.
 */
public class UraumeFrostRenderer extends EntityRenderer<UraumeFrostEntity> {

    private static final RenderType WHITE = RenderType
            .m_234338_(ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png"));
    private static final RenderType GLOW = RenderType
            .m_234338_(ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/glow.png"));
    private static final int FULL_BRIGHT = 15728880;

    private static final float[] CORE = new float[] { 1.0f, 1.0f, 1.0f };    // glacial-white core
    private static final float[] GLOWC = new float[] { 0.55f, 0.85f, 1.0f };  // ice-blue field
    private static final float[] DEEP = new float[] { 0.20f, 0.50f, 0.90f };  // deeper cobalt
    private static final float[] HOT = new float[] { 0.92f, 0.98f, 1.0f };    // great-blue spark

    private static final float EXPIRE_FADE_TICKS = 12.0f;

    public UraumeFrostRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.0f;
    }

    @Override
    public boolean m_5523_(UraumeFrostEntity entity, Frustum frustum,
            double camX, double camY, double camZ) {
        // Returning true in every other case means these effects are drawn even when their origin
        // is outside the view frustum.
        if (!ClientVisualToggles.newVisualsEnabled())
            return false;
        return true;
    }

    @Override
    public void m_7392_(UraumeFrostEntity entity, float yaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        // Clamped to at least 2 so the t/lifetime ratios and the fade denominators below never
        // divide by zero or go negative for a zero or negative lifetime.
        int lifetime = Math.max(2, entity.getLifetime());
        // partialTicks interpolates between ticks, so growth and fades move every frame and not
        // only once per tick.
        float t = entity.f_19797_ + partialTicks;
        // Nothing to draw once the lifetime has run out.
        if (t >= lifetime) return;
        int mode = entity.getColorMode();
        // Mode 2 has no branch of its own; it and every unlisted value fall through to Bloom.
        if (mode == UraumeFrostEntity.SHARD)      renderShard(entity, poseStack, buffer, t, lifetime);
        else if (mode == UraumeFrostEntity.NOVA) renderNova(entity, poseStack, buffer, t, lifetime);
        else if (mode == UraumeFrostEntity.SPIRE) renderSpire(entity, poseStack, buffer, t, lifetime);
        else if (mode == UraumeFrostEntity.AURA) renderAura(entity, poseStack, buffer, t, lifetime);
        else                renderBloom(entity, poseStack, buffer, t, lifetime);
        // Called after the effect geometry, as the last step of the render.
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
    }

    // =====================================================================
    // MODE 0 — SHARD: hexagonal ice spike along the entity's direction.
    // =====================================================================
    private void renderShard(UraumeFrostEntity entity, PoseStack poseStack, MultiBufferSource buffer,
                             float t, int lifetime) {
        float len = Math.max(2.0f, entity.getSize());
        float w = Math.max(0.05f, entity.getWidth());
        float seed = entity.getSeed();
        float alpha = followAlpha(t, lifetime);
        if (alpha <= 0.01f) return;
        // The seed offsets the starting angle so separate shards do not turn in sync.
        float spin = seed + t * 0.6f;

        // Local axis frame (dir + two perpendiculars).
        float dx = entity.getDirX(), dy = entity.getDirY(), dz = entity.getDirZ();
        float[] basis = orthoBasis(dx, dy, dz);
        float rx = basis[0], ry = basis[1], rz = basis[2];
        float wx = basis[3], wy = basis[4], wz = basis[5];

        VertexConsumer c = buffer.m_6299_(WHITE);
        Matrix4f m = poseStack.m_85850_().m_252922_();

        // Layered hex spikes: thin white core, ice-blue field, and a short deep
        // mantle around the base, rotated against each other.
        hexSpike(c, m, 0, 0, 0, dx, dy, dz, rx, ry, rz, wx, wy, wz,
                len, w * 0.42f, 0f, spin, alpha * 0.95f, CORE);
        hexSpike(c, m, 0, 0, 0, dx, dy, dz, rx, ry, rz, wx, wy, wz,
                len * 0.96f, w * 1.0f, 0f, spin + 0.5f, alpha * 0.42f, GLOWC);
        // The mantle base is set back 15% of the length behind the origin. Its tip radius of 0.4w
        // is non-zero, so it is drawn open, without a point cap.
        hexSpike(c, m, -dx * len * 0.15f, -dy * len * 0.15f, -dz * len * 0.15f,
                dx, dy, dz, rx, ry, rz, wx, wy, wz,
                len * 0.30f, w * 1.6f, w * 0.4f, spin, alpha * 0.20f, DEEP);

        // Facet fins: thin tapered plates around the spine at 60° steps.
        for (int f = 0; f < 3; f++) {
            double ang = spin + f * Math.PI / 3.0;
            float fx = (float) Math.cos(ang), fz = (float) Math.sin(ang);
            // Fin direction: r*fx + w*fz, perpendicular to the spine.
            float px = rx * fx + wx * fz, py = ry * fx + wy * fz, pz = rz * fx + wz * fz;
            float fw = w * 1.1f;
            float tx = dx * len, ty = dy * len, tz = dz * len;
            // Same quad in both windings so it is visible from either side.
            vQuad(c, m, -px * fw * 0.4f, -py * fw * 0.4f, -pz * fw * 0.4f, alpha * 0.5f, GLOWC, 0, 0,
                    px * fw * 0.4f, py * fw * 0.4f, pz * fw * 0.4f, alpha * 0.5f, GLOWC, 0, 1,
                    tx + px * fw * 0.1f, ty + py * fw * 0.1f, tz + pz * fw * 0.1f, alpha * 0.5f, GLOWC, 1, 1,
                    tx - px * fw * 0.1f, ty - py * fw * 0.1f, tz - pz * fw * 0.1f, alpha * 0.5f, GLOWC, 1, 0);
            vQuad(c, m, tx - px * fw * 0.1f, ty - py * fw * 0.1f, tz - pz * fw * 0.1f, alpha * 0.5f, GLOWC, 1, 0,
                    tx + px * fw * 0.1f, ty + py * fw * 0.1f, tz + pz * fw * 0.1f, alpha * 0.5f, GLOWC, 1, 1,
                    px * fw * 0.4f, py * fw * 0.4f, pz * fw * 0.4f, alpha * 0.5f, GLOWC, 0, 1,
                    -px * fw * 0.4f, -py * fw * 0.4f, -pz * fw * 0.4f, alpha * 0.5f, GLOWC, 0, 0);
        }

        // Refraction sparkle at the tip + a cool base halo.
        billboardAt(poseStack, buffer, dx * len, dy * len, dz * len, w * 4.0f, alpha * 0.9f, HOT);
        billboardAt(poseStack, buffer, 0, 0, 0, w * 5.0f, alpha * 0.4f, GLOWC);
    }

    // =====================================================================
    // MODE 1 — NOVA: expanding ring wave, trailing inner ring, ground spikes,
    // opening flash and rising embers. One-shot fade.
    // =====================================================================
    private void renderNova(UraumeFrostEntity entity, PoseStack poseStack, MultiBufferSource buffer,
                            float t, int lifetime) {
        float maxR = Math.max(2.0f, entity.getSize());
        float w = Math.max(0.05f, entity.getWidth());
        float seed = entity.getSeed();

        float prog = Math.min(1.0f, t / lifetime);
        // Ease-out: at prog 0.5 the wave has already reached 75% of maxR.
        float ease = 1.0f - (1.0f - prog) * (1.0f - prog);             // ease-out growth
        float alpha = oneShotAlpha(t, lifetime, 2.0f);
        if (alpha <= 0.01f) return;

        VertexConsumer c = buffer.m_6299_(WHITE);
        Matrix4f m = poseStack.m_85850_().m_252922_();

        float r = Math.max(0.5f, maxR * ease);
        // The segment count scales with the radius, clamped to 48..128. For example r = 10 gives
        // 48 and r = 30 gives 90, so large rings stay round without unbounded vertex counts.
        int segs = (int) Math.min(128, Math.max(48, r * 3));
        float waveA = alpha * (1.0f - prog * prog);              // wave fades as it spreads
        // Stacked translucent bands: deep outer sheet, ice-blue field.
        drawBand(c, m, 0.35f, r, r * 0.78f, segs, waveA * 0.55f, DEEP);
        drawBand(c, m, 0.42f, r * 0.86f, r * 0.7f, segs, waveA * 0.8f, GLOWC);
        // Flickering bright leading edge.
        drawBand(c, m, 0.48f, r, r * 0.95f, segs, waveA * flick(t, seed), HOT);

        // Second ring trailing behind the front.
        float prog2 = Math.max(0.0f, prog * 1.4f - 0.25f);
        if (prog2 < 1.0f) {
            float r2 = Math.max(0.5f, maxR * prog2);
            drawBand(c, m, 0.35f, r2, r2 * 0.84f, segs, waveA * 0.3f * (1.0f - prog2), GLOWC);
        }

        // GROUND SPIKES, staggered so the ground visibly "hardens" outward.
        int spikes = 8;
        for (int i = 0; i < spikes; i++) {
            double ang = 2.0 * Math.PI * i / spikes + seed * 0.3;
            // Spikes grow in three groups by i % 3. Group 2 starts only once prog exceeds 0.24/2.2
            // ≈ 0.11, which staggers the wave.
            float grow = Math.min(1.0f, prog * 2.2f - (i % 3) * 0.12f);
            if (grow <= 0) continue;
            float bx = (float) Math.cos(ang) * r * 0.82f;
            float bz = (float) Math.sin(ang) * r * 0.82f;
            // Heights range from 1.5 to 4 blocks before grow scales them. The different hash
            // multipliers keep height, tilt and width from moving together.
            float h = (1.5f + hash01(seed + i * 3f) * 2.5f) * grow;
            // Tilt lies in [-0.175, 0.175) radians, so the spikes lean only slightly.
            float tilt = (hash01(seed + i * 7f) - 0.5f) * 0.35f;
            spikeUp(c, m, bx, 0.3f, bz, tilt, h, w * (0.8f + hash01(seed + i) * 0.7f),
                    waveA * (1.0f - prog * 0.5f), seed + i);
        }

        // Opening flash + rising embers.
        float flash = Math.max(0.0f, 1.0f - prog * 3.0f);
        if (flash > 0.02f) {
            billboardAt(poseStack, buffer, 0, 0.8f, 0, maxR * 0.8f * flash + w * 6.0f, alpha * flash, HOT);
        }
        for (int i = 0; i < 5; i++) {
            // Each ember rises 3 blocks and restarts about every 2.9 ticks (1/0.35). The i/5
            // offset staggers the five embers evenly through that cycle.
            float q = (t * 0.35f + i / 5.0f) % 1.0f;
            double ang = seed + i * 2.0 * Math.PI / 5.0 + t * 0.2;
            billboardAt(poseStack, buffer,
                    (float) Math.cos(ang) * r * 0.5f, 0.5f + q * 3.0f, (float) Math.sin(ang) * r * 0.5f,
                    w * 2.2f * (1.0f - q), waveA * (1.0f - q) * 0.7f, HOT);
        }
    }

    // =====================================================================
    // MODE 2 (and any unknown mode) — BLOOM: glowing core, tilted rings
    // shrinking inward, radial spokes and rising motes.
    // =====================================================================
    private void renderBloom(UraumeFrostEntity entity, PoseStack poseStack, MultiBufferSource buffer,
                             float t, int lifetime) {
        float R = Math.max(0.6f, entity.getSize());
        float seed = entity.getSeed();
        float alpha = followAlpha(t, lifetime);
        if (alpha <= 0.01f) return;
        // Adding the seed puts pulses, rings and spokes of different instances out of phase.
        float time = t + seed;
        VertexConsumer c = buffer.m_6299_(WHITE);

        billboardAt(poseStack, buffer, 0, 0, 0, R * 1.2f, alpha * 0.5f, GLOWC);
        float pulse = 0.9f + 0.1f * (float) Math.sin(time * 5.0f);
        billboardAt(poseStack, buffer, 0, 0, 0, R * 0.65f * pulse, alpha * 0.9f, HOT);

        for (int k = 0; k < 3; k++) {                          // contracting rings
            // Each ring restarts every 2 ticks (1/0.5) and shrinks from 1.9R to 0.4R. The k/3
            // offset spreads the three rings evenly through the cycle.
            float q = (time * 0.5f + k / 3.0f) % 1.0f;
            float rr = R * (1.9f - q * 1.5f);
            // The cosine term flickers the ring six times per cycle, between 75% and 100% of its
            // fade.
            float ra = alpha * (1.0f - q) * 0.8f * (0.75f + 0.25f * (float) Math.cos(q * Math.PI * 12.0));
            // Faint or collapsed rings are skipped before any pose changes, so nothing has to be
            // undone for them.
            if (ra <= 0.02f || rr <= 0.2f) continue;
            // The tilt and spin apply only to this ring; the entries that follow are restored
            // before the next ring or the spokes.
            poseStack.m_85836_();
            poseStack.m_252781_(Axis.f_252529_.m_252977_(14.0f + k * 20.0f));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(time * 1.2f * (1.0f + k * 0.3f)));
            drawBand(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), 0, rr, rr * 0.9f, 36, ra, GLOWC);
            poseStack.m_85849_();
        }

        // Taken after the ring loop, so the spokes use the untilted pose.
        Matrix4f m = poseStack.m_85850_().m_252922_();
        c = buffer.m_6299_(WHITE);
        for (int s = 0; s < 6; s++) {                          // rotating spokes
            double ang = 2.0 * Math.PI * s / 6.0 + time * 0.35;
            float oR = R * 1.6f, iR = R * 0.3f;
            ribbonColored(m, c, (float) Math.cos(ang) * oR, 0, (float) Math.sin(ang) * oR,
                    (float) Math.cos(ang) * iR, 0, (float) Math.sin(ang) * iR, 0.07f, alpha * 0.6f, GLOWC);
        }

        for (int s = 0; s < 4; s++) {                          // rising motes
            float q = (time * 0.45f + s / 4.0f) % 1.0f;
            double ang = seed + s * 2.0 * Math.PI / 4.0;
            billboardAt(poseStack, buffer,
                    (float) Math.cos(ang) * R * 0.8f, q * R * 1.6f, (float) Math.sin(ang) * R * 0.8f,
                    R * 0.35f * (1.0f - q), alpha * (1.0f - q) * 0.6f, HOT);
        }
    }

    // =====================================================================
    // MODE 4 — AURA: translucent shell, two tilted counter-spinning rings,
    // drifting motes and a ground pulse.
    // =====================================================================
    private void renderAura(UraumeFrostEntity entity, PoseStack poseStack, MultiBufferSource buffer,
                            float t, int lifetime) {
        float R = Math.max(1.0f, entity.getSize());
        float seed = entity.getSeed();
        float alpha = followAlpha(t, lifetime);
        if (alpha <= 0.01f) return;
        float time = t + seed;
        Vec3 center = entity.m_20182_();

        VertexConsumer c = buffer.m_6299_(WHITE);
        Matrix4f m = poseStack.m_85850_().m_252922_();

        // Shell sphere centred 1.1 blocks up, brighter towards its silhouette.
        drawShell(c, m, center, 1.1f, R, alpha,
                GLOWC[0], GLOWC[1], GLOWC[2], 0.04f, 0.38f);

        // Two steeply tilted rings spinning in opposite directions.
        for (int k = 0; k < 2; k++) {
            float dir = (k == 0) ? 1.0f : -1.0f;
            poseStack.m_85836_();
            // The two rings sit 0.3 above and 0.4 below the shell centre height of 1.1.
            poseStack.m_252880_(0, 1.1f + (k == 0 ? 0.3f : -0.4f), 0);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(72.0f + k * 10.0f));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(time * 0.7f * dir + k * 1.1f + seed));
            drawBand(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(),
                    0, R * (1.30f + k * 0.35f), R * (1.22f + k * 0.35f), 44,
                    alpha * (0.34f - k * 0.08f), k == 0 ? GLOWC : HOT);
            poseStack.m_85849_();
        }

        for (int s = 0; s < 7; s++) {                          // drifting motes
            float q = (time * 0.22f + s / 7.0f) % 1.0f;
            double ang = time * 0.5 + s * 2.0 * Math.PI / 7.0;
            // The orbit radius wobbles between 0.9R and 1.4R, and each mote has its own phase.
            float orbR = R * (1.15f + 0.25f * (float) Math.sin(time * 0.6f + s * 1.7f));
            billboardAt(poseStack, buffer,
                    (float) Math.cos(ang) * orbR, 0.3f + q * 1.8f, (float) Math.sin(ang) * orbR,
                    0.28f * (1.0f - q * 0.5f), alpha * 0.50f * (float) Math.sin(Math.PI * q), HOT);
        }

        // The pulse restarts about every 1.7 ticks (1/0.6) and widens from R to 2.2R while it
        // fades.
        float q = (time * 0.6f) % 1.0f;                        // ground pulse
        float rr = R * (1.0f + q * 1.2f);
        drawBand(buffer.m_6299_(WHITE), m, 0.12f, rr, rr * 0.90f, 40, alpha * (1.0f - q) * 0.30f, GLOWC);
    }

    // =====================================================================
    // MODE 3 — SPIRE: main ice spire with a secondary spike, four side
    // spires, an expanding ground ring and a point flash. One-shot fade.
    // =====================================================================
    private void renderSpire(UraumeFrostEntity entity, PoseStack poseStack, MultiBufferSource buffer,
                             float t, int lifetime) {
        float H = Math.max(3.0f, entity.getSize());
        float w = Math.max(0.05f, entity.getWidth());
        float seed = entity.getSeed();
        float alpha = oneShotAlpha(t, lifetime, 2.5f);
        if (alpha <= 0.01f) return;
        // The spire reaches full height at 35% of the lifetime, well before the fade that starts
        // at 65%.
        float grow = Math.min(1.0f, t / (lifetime * 0.35f));
        float ease = 1.0f - (1.0f - grow) * (1.0f - grow);
        VertexConsumer c = buffer.m_6299_(WHITE);
        Matrix4f m = poseStack.m_85850_().m_252922_();

        float h = H * ease;
        // Below 0.4 blocks the main spike and its tip sparkle are left out, which also avoids a
        // flash at ground level on the first frames.
        if (h > 0.4f) {
            spikeUp(c, m, 0, 0.1f, 0, 0.0f, h, w * 1.6f, alpha, seed);
            // Secondary, slightly tilted spike starting partway up the shaft.
            spikeUp(c, m, 0, 0.1f + h * 0.55f, 0, 0.06f, h * 0.45f, w * 0.9f, alpha * 0.9f, seed + 3f);
            billboardAt(poseStack, buffer, 0, 0.1f + h, 0, w * 5.0f, alpha * 0.85f, HOT);
        }
        c = buffer.m_6299_(WHITE);
        for (int i = 0; i < 4; i++) {                          // side spires
            // Each side spire starts 0.10 of grow later than the previous one. The first is full
            // at grow ≈ 0.71, the last at 1.0.
            float g2 = Math.min(1.0f, grow * 1.4f - i * 0.10f);
            if (g2 <= 0) continue;
            double ang = seed + i * 2.0 * Math.PI / 4.0 + 0.4;
            float bx = (float) Math.cos(ang) * w * 2.2f;
            float bz = (float) Math.sin(ang) * w * 2.2f;
            float hh = h * (0.30f + hash01(seed + i * 5f) * 0.30f) * g2;
            spikeUp(c, m, bx, 0.1f, bz, (hash01(seed + i) - 0.5f) * 0.6f, hh, w * 0.6f,
                    alpha * 0.8f, seed + i * 2f);
        }
        // Expanding ground ring + point flash.
        float prog = t / (float) lifetime;
        // The ring widens linearly from 3w to 19w; with w = 0.5 that is 1.5 to 9.5 blocks over the
        // lifetime.
        float rr = w * (3.0f + prog * 16.0f);
        drawBand(c, m, 0.15f, rr, rr * 0.84f, 44, alpha * (1.0f - prog) * 0.6f, GLOWC);
        drawBand(c, m, 0.15f, w * 3.2f, w * 2.6f, 32, alpha, HOT);
        // The point flash is finished by a quarter of the lifetime.
        float flash = Math.max(0.0f, 1.0f - prog * 4.0f);
        if (flash > 0.02f) {
            billboardAt(poseStack, buffer, 0, 0.5f, 0, w * 8.0f * flash, alpha * flash, HOT);
        }
    }

    // ---------------------------------------------------------------------
    // Shared fade math.
    // ---------------------------------------------------------------------

    /** One-shot effects (Nova, Spire): linear ramp up over {@code ramp} ticks,
     *  stay full, then fade through the LAST 35% of life. */
    private static float oneShotAlpha(float t, int lifetime, float ramp) {
        // Example: lifetime 40 and ramp 2 give fadeStart 26; at t = 33 alpha = (40-33)/14 = 0.5.
        // The ramp branch is tested first, so in very short lifetimes the spawn ramp wins over the
        // fade.
        float fadeStart = lifetime * 0.65f;
        float a;
        if (t < ramp)                  a = t / ramp;                         // linear spawn
        else if (t < fadeStart)        a = 1.0f;                             // hold
        else                           a = Math.max(0.0f, (lifetime - t) / Math.max(1.0f, lifetime - fadeStart));
        return Math.max(0.0f, Math.min(1.0f, a));
    }

    /** Lasting effects (Shard, Bloom, Aura): 3-tick fade-in, full the whole run, and a
     *  ~{@value EXPIRE_FADE_TICKS}-tick dissolve before the end of the lifetime. */
    private static float followAlpha(float t, int lifetime) {
        float remaining = lifetime - t;
        float a = t < 3f ? t / 3f : 1.0f;                                           // spawn ease
        // The fade-out is taken as a minimum with the fade-in, so a lifetime shorter than 15 ticks
        // never reaches full opacity. Example: lifetime 40 at t = 34 leaves 6 ticks, giving alpha
        // 6/12 = 0.5.
        if (remaining < EXPIRE_FADE_TICKS) a = Math.min(a, Math.max(0.0f, remaining / EXPIRE_FADE_TICKS));
        return Math.max(0.0f, Math.min(1.0f, a));
    }

    private static float flick(float t, float seed) {
        return 0.65f + 0.35f * (float) Math.sin(t * 3.1f + seed * 1.3f);
    }

    /** Stable pseudo-random [0,1) from the per-instance seed. */
    private static float hash01(float n) {
        // Deterministic for the same input, so spike heights, tilts and widths stay identical from
        // frame to frame and do not flicker.
        float x = (float) Math.sin(n * 127.1f) * 43758.5453f;
        // Keeps only the fractional part, which lies in [0,1) for negative values as well.
        return x - (float) Math.floor(x);
    }

    /** Orthonormal perpendicular pair for axis (ax,ay,az). Returns {rx,ry,rz,wx,wy,wz}. */
    private static float[] orthoBasis(float ax, float ay, float az) {
        float ux = 0, uy = 1, uz = 0;
        // Crossing an almost vertical axis with world up gives a near-zero vector, so world X is
        // used as the reference once |ay| exceeds 0.9.
        if (Math.abs(ay) > 0.9f) { ux = 1; uy = 0; uz = 0; }
        // r = normalize(axis × up)
        float rx = ay * uz - az * uy, ry = az * ux - ax * uz, rz = ax * uy - ay * ux;
        float rl = (float) Math.sqrt(rx * rx + ry * ry + rz * rz);
        // A zero-length axis still gives a zero cross product; fall back to r = (1,0,0) so the
        // division below never divides by zero.
        if (rl < 1.0e-4f) { rx = 1; ry = 0; rz = 0; rl = 1; }
        rx /= rl; ry /= rl; rz /= rl;
        // w = r × axis
        float wx = ry * az - rz * ay, wy = rz * ax - rx * az, wz = rx * ay - ry * ax;
        return new float[]{rx, ry, rz, wx, wy, wz};
    }

    /**
     * A 6-sided hexagonal prism frustum from (bx,by,bz) along the axis for
     * {@code len}: base radius {@code r0}, tip radius {@code r1}. With a tip
     * radius of (near) zero the tip ring is capped into a single point.
     * {@code spin} rotates the ring.
     */
    private static void hexSpike(VertexConsumer c, Matrix4f m,
                                 float bx, float by, float bz,
                                 float ax, float ay, float az,
                                 float rx, float ry, float rz,
                                 float wx, float wy, float wz,
                                 float len, float r0, float r1, float spin,
                                 float alpha, float[] col) {
        // Invisible, very short or very thin spikes are dropped before any vertices are written.
        if (alpha <= 0.01f || len <= 0.2f || r0 <= 0.02f) return;
        int sides = 6; // hexagonal crystal profile
        float tx = bx + ax * len, ty = by + ay * len, tz = bz + az * len;   // tip
        for (int k = 0; k < sides; k++) {
            double a0 = spin + 2.0 * Math.PI * k / sides;
            double a1 = spin + 2.0 * Math.PI * (k + 1) / sides;
            // base-ring corners
            float b0x = bx + (rx * (float) Math.cos(a0) + wx * (float) Math.sin(a0)) * r0;
            float b0y = by + (ry * (float) Math.cos(a0) + wy * (float) Math.sin(a0)) * r0;
            float b0z = bz + (rz * (float) Math.cos(a0) + wz * (float) Math.sin(a0)) * r0;
            float b1x = bx + (rx * (float) Math.cos(a1) + wx * (float) Math.sin(a1)) * r0;
            float b1y = by + (ry * (float) Math.cos(a1) + wy * (float) Math.sin(a1)) * r0;
            float b1z = bz + (rz * (float) Math.cos(a1) + wz * (float) Math.sin(a1)) * r0;
            // tip-ring corners
            float t0x = bx + ax * len + (rx * (float) Math.cos(a0) + wx * (float) Math.sin(a0)) * r1;
            float t0y = by + ay * len + (ry * (float) Math.cos(a0) + wy * (float) Math.sin(a0)) * r1;
            float t0z = bz + az * len + (rz * (float) Math.cos(a0) + wz * (float) Math.sin(a0)) * r1;
            float t1x = bx + ax * len + (rx * (float) Math.cos(a1) + wx * (float) Math.sin(a1)) * r1;
            float t1y = by + ay * len + (ry * (float) Math.cos(a1) + wy * (float) Math.sin(a1)) * r1;
            float t1z = bz + az * len + (rz * (float) Math.cos(a1) + wz * (float) Math.sin(a1)) * r1;
            // u runs around the faces, v along the axis.
            float u0 = (float) k / sides * 2.0f, u1 = (float) (k + 1) / sides * 2.0f;
            side(c, m, b0x, b0y, b0z, b1x, b1y, b1z, t1x, t1y, t1z, t0x, t0y, t0z, alpha, col, u0, u1);
            // Pointed tip: close the face into a single point.
            if (r1 <= 0.001f) {
                vQuad(c, m, t0x, t0y, t0z, alpha, col, u0, 1, t1x, t1y, t1z, alpha, col, u1, 1,
                      tx, ty, tz, alpha, col, (u0 + u1) * 0.5f, 1, tx, ty, tz, alpha, col, (u0 + u1) * 0.5f, 1);
                vQuad(c, m, tx, ty, tz, alpha, col, (u0 + u1) * 0.5f, 1, tx, ty, tz, alpha, col, (u0 + u1) * 0.5f, 1,
                      t1x, t1y, t1z, alpha, col, u1, 1, t0x, t0y, t0z, alpha, col, u0, 1);
            }
        }
    }

    /** Double-sided quad between two edges (base a0→a1, top b0→b1). */
    private static void side(VertexConsumer c, Matrix4f m,
                             float ax0, float ay0, float az0, float ax1, float ay1, float az1,
                             float bx1, float by1, float bz1, float bx0, float by0, float bz0,
                             float alpha, float[] col, float u0, float u1) {
        vQuad(c, m, ax0, ay0, az0, alpha, col, u0, 0, ax1, ay1, az1, alpha, col, u1, 0,
              bx1, by1, bz1, alpha, col, u1, 1, bx0, by0, bz0, alpha, col, u0, 1);
        vQuad(c, m, bx0, by0, bz0, alpha, col, u0, 1, bx1, by1, bz1, alpha, col, u1, 1,
              ax1, ay1, az1, alpha, col, u1, 0, ax0, ay0, az0, alpha, col, u0, 0);
    }

    /** A mostly vertical hex spike growing upward from (bx,by,bz). */
    private static void spikeUp(VertexConsumer c, Matrix4f m,
                                float bx, float by, float bz,
                                float tilt, float h, float r, float alpha, float seed) {
        if (alpha <= 0.01f || h <= 0.2f || r <= 0.02f) return;
        // A mostly-vertical axis with a deterministic lateral lean.
        float ax = (float) Math.sin(tilt) * 0.6f;
        float az = (float) Math.cos(seed) * (float) Math.sin(tilt) * 0.6f;
        float ay = 1.0f;
        float al = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        ax /= al; ay /= al; az /= al;
        float[] b = orthoBasis(ax, ay, az);
        // The white core is 55% of the radius inside a full-radius blue shell that is 8% shorter.
        // This layering makes the core show as a bright inner line.
        hexSpike(c, m, bx, by, bz, ax, ay, az, b[0], b[1], b[2], b[3], b[4], b[5], h, r * 0.55f, 0f,
                 seed, alpha * 0.95f, CORE);
        hexSpike(c, m, bx, by, bz, ax, ay, az, b[0], b[1], b[2], b[3], b[4], b[5], h * 0.92f, r, 0f,
                 seed + 0.5f, alpha * 0.45f, GLOWC);
    }

    /** Camera-facing billboard quad at a local offset. */
    private void billboardAt(PoseStack poseStack, MultiBufferSource buffer,
                             float x, float y, float z, float size, float alpha, float[] col) {
        // Sprites fainter than 0.01 alpha or smaller than 0.08 blocks are not emitted.
        if (alpha <= 0.01f || size <= 0.08f) return;
        // The translation and rotation apply only to this sprite and are restored before
        // returning, so the caller's matrix is unchanged.
        poseStack.m_85836_();
        poseStack.m_252880_(x, y, z);
        poseStack.m_252781_(this.f_114476_.m_253208_());
        Matrix4f m = poseStack.m_85850_().m_252922_();
        VertexConsumer c = buffer.m_6299_(GLOW);
        float h = size * 0.5f;
        vQuad(c, m, -h, -h, 0, alpha, col, 0, 0, h, -h, 0, alpha, col, 1, 0,
              h, h, 0, alpha, col, 1, 1, -h, h, 0, alpha, col, 0, 1);
        poseStack.m_85849_();
    }

    /**
     * Flat horizontal ring lifted by {@code yOff}, spanning from {@code outer} to
     * {@code inner} radius, double-sided; the inner edge is drawn at 60% alpha
     * for feathering.
     */
    private static void drawBand(VertexConsumer c, Matrix4f m, float yOff,
                                 float outer, float inner, int segs, float alpha, float[] col) {
        // Assumes outer > inner; very small or faint bands are skipped.
        if (alpha <= 0.01f || outer <= 0.2f || inner <= 0.05f) return;
        // Each segment is written in both windings, so the band shows from above and from below.
        for (int i = 0; i < segs; i++) {
            double a0 = 2.0 * Math.PI * i / segs;
            double a1 = 2.0 * Math.PI * (i + 1) / segs;
            float[] o0 = {(float) Math.cos(a0) * outer, yOff, (float) Math.sin(a0) * outer};
            float[] o1 = {(float) Math.cos(a1) * outer, yOff, (float) Math.sin(a1) * outer};
            float[] i0 = {(float) Math.cos(a0) * inner, yOff, (float) Math.sin(a0) * inner};
            float[] i1 = {(float) Math.cos(a1) * inner, yOff, (float) Math.sin(a1) * inner};
            // u runs from 0 to 3 around the ring, so the texture repeats three times.
            float u0 = (float) i / segs * 3.0f, u1 = (float) (i + 1) / segs * 3.0f;
            vQuad(c, m, o0[0], o0[1], o0[2], alpha, col, u0, 0, o1[0], o1[1], o1[2], alpha, col, u1, 0,
                  i1[0], i1[1], i1[2], alpha * 0.6f, col, u1, 1, i0[0], i0[1], i0[2], alpha * 0.6f, col, u0, 1);
            vQuad(c, m, i0[0], i0[1], i0[2], alpha * 0.6f, col, u0, 1, i1[0], i1[1], i1[2], alpha * 0.6f, col, u1, 1,
                  o1[0], o1[1], o1[2], alpha, col, u1, 0, o0[0], o0[1], o0[2], alpha, col, u0, 0);
        }
    }

    /** Double-sided flat ribbon from (x0,y0,z0) → (x1,y1,z1), half-width = {@code width}/2. */
    private static void ribbonColored(Matrix4f m, VertexConsumer c,
                                      float x0, float y0, float z0, float x1, float y1, float z1,
                                      float width, float alpha, float[] col) {
        float dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len < 0.02f || alpha <= 0.01f) return;
        // The perpendicular is taken in the XZ plane, so the ribbon lies flat. For a vertical
        // segment it is zero and falls back to the X axis.
        float px = -dz / len, pz = dx / len;
        float pl = (float) Math.sqrt(px * px + pz * pz);
        if (pl < 1.0e-4f) { px = 1; pz = 0; pl = 1; }
        // Normalising by pl keeps the width at exactly the given value whatever the slope of the
        // segment.
        px = px / pl * width * 0.5f;
        pz = pz / pl * width * 0.5f;
        float r = col[0], g = col[1], b = col[2];
        vQuad(c, m, x0 - px, y0, z0 - pz, alpha, r, g, b, 0, 0, x0 + px, y0, z0 + pz, alpha, r, g, b, 0, 1,
                x1 + px, y1, z1 + pz, alpha, r, g, b, 1, 1, x1 - px, y1, z1 - pz, alpha, r, g, b, 1, 0);
        vQuad(c, m, x1 - px, y1, z1 - pz, alpha, r, g, b, 1, 0, x1 + px, y1, z1 + pz, alpha, r, g, b, 1, 1,
                x0 + px, y0, z0 + pz, alpha, r, g, b, 0, 1, x0 - px, y0, z0 - pz, alpha, r, g, b, 0, 0);
    }

    // ---------------------------------------------------------------------
    // Translucent shell sphere with per-vertex alpha.
    // ---------------------------------------------------------------------

    /**
     * Draw a double-sided sphere of radius {@code radius} centred at local
     * (0, {@code centerY}, 0). {@code r/g/b} is the vertex tint. {@code baseAlpha}
     * is the constant fill; {@code rimWeight} adds alpha where the surface turns
     * away from the camera, so the silhouette reads brighter than the middle.
     */
    private void drawShell(VertexConsumer c, Matrix4f m, Vec3 center, float centerY, float radius,
                           float alpha, float r, float g, float b,
                           float baseAlpha, float rimWeight) {
        if (alpha <= 0.01f || radius <= 0.3f) return;
        Vec3 camPos;
        // Without a camera there is no view direction for the rim term, so the shell is skipped
        // for that frame while the rest of the Aura still draws.
        try {
            camPos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        } catch (Exception e) { return; } // no camera available: skip the shell
        // 8 latitude by 16 longitude cells, each written in both windings: 256 quads per shell.
        int latSegs = 8, longSegs = 16;

        for (int j = 0; j < latSegs; j++) {
            double th0 = Math.PI * j / latSegs;
            double th1 = Math.PI * (j + 1) / latSegs;
            for (int i = 0; i < longSegs; i++) {
                double ph0 = 2.0 * Math.PI * i / longSegs;
                double ph1 = 2.0 * Math.PI * (i + 1) / longSegs;
                float[] q00 = ballPoint(radius, centerY, th0, ph0);
                float[] q10 = ballPoint(radius, centerY, th0, ph1);
                float[] q11 = ballPoint(radius, centerY, th1, ph1);
                float[] q01 = ballPoint(radius, centerY, th1, ph0);
                float a00 = ballAlpha(camPos, center, centerY, q00, radius, alpha, baseAlpha, rimWeight);
                float a10 = ballAlpha(camPos, center, centerY, q10, radius, alpha, baseAlpha, rimWeight);
                float a11 = ballAlpha(camPos, center, centerY, q11, radius, alpha, baseAlpha, rimWeight);
                float a01 = ballAlpha(camPos, center, centerY, q01, radius, alpha, baseAlpha, rimWeight);
                float u0 = (float) i / longSegs * 3.0f, u1 = (float) (i + 1) / longSegs * 3.0f;
                float v0 = (float) j / latSegs, v1 = (float) (j + 1) / latSegs;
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

    /** A point on a sphere of {@code radius} centred at (0, centerY, 0). */
    private static float[] ballPoint(float radius, float centerY, double theta, double phi) {
        // theta 0 is the top pole and π the bottom one; phi turns around the vertical axis.
        return new float[]{
                (float) (Math.sin(theta) * Math.cos(phi)) * radius,
                (float) Math.cos(theta) * radius + centerY,
                (float) (Math.sin(theta) * Math.sin(phi)) * radius
        };
    }

    /** Per-vertex alpha for the shell sphere. {@code local} is measured from the
     *  entity origin with the sphere centre at (0, centerY, 0). */
    private static float ballAlpha(Vec3 cam, Vec3 center, float centerY, float[] local,
                                   float radius, float alpha, float baseAlpha, float rimWeight) {
        float ox = local[0], oy = local[1] - centerY, oz = local[2];
        double wx = center.f_82479_ + ox - cam.f_82479_;
        double wy = center.f_82480_ + local[1] - cam.f_82480_;
        double wz = center.f_82481_ + oz - cam.f_82481_;
        double dist = Math.sqrt(wx * wx + wy * wy + wz * wz);
        // Guards the division: a vertex at the camera position, or a near-zero radius, gets alpha
        // 0 instead of NaN.
        if (dist < 1.0e-4 || radius < 1.0e-4) return 0.0f;
        // Absolute cosine between the view ray and the sphere normal, so the same rule holds for
        // the front and back faces. Facing the camera gives 1 (rim 0, alpha = baseAlpha); edge-on
        // gives 0 (full rim). With Aura's 0.04 and 0.38, alpha runs from 0.04 at the centre to
        // 0.42 at the silhouette, times the fade.
        double dot = Math.abs((wx * ox + wy * oy + wz * oz) / (dist * radius));
        float rim = (float) (1.0 - dot);
        return alpha * (baseAlpha + rimWeight * rim * rim);
    }

    // ---------------------------------------------------------------------
    // Low-level quad emitters (per-vertex tint + full light).
    // ---------------------------------------------------------------------

    private static void vQuad(VertexConsumer c, Matrix4f m,
                              float ax, float ay, float az, float aa, float ar, float ag, float ab, float au, float av,
                              float bx, float by, float bz, float ba, float br, float bg, float bb, float bu, float bv,
                              float cx, float cy, float cz, float ca, float cr, float cg, float cb, float cu, float cv,
                              float dx, float dy, float dz, float da, float dr, float dg, float db, float du, float dv) {
        // All four vertices share the same normal, overlay and light value; only position, colour,
        // alpha and UV differ.
        c.m_252986_(m, ax, ay, az).m_85950_(ar, ag, ab, aa).m_7421_(au, av).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
        c.m_252986_(m, bx, by, bz).m_85950_(br, bg, bb, ba).m_7421_(bu, bv).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
        c.m_252986_(m, cx, cy, cz).m_85950_(cr, cg, cb, ca).m_7421_(cu, cv).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
        c.m_252986_(m, dx, dy, dz).m_85950_(dr, dg, db, da).m_7421_(du, dv).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
    }

    private static void vQuad(VertexConsumer c, Matrix4f m,
                              float ax, float ay, float az, float aa, float[] ac, float au, float av,
                              float bx, float by, float bz, float ba, float[] bc, float bu, float bv,
                              float cx, float cy, float cz, float ca, float[] cc, float cu, float cv,
                              float dx, float dy, float dz, float da, float[] dc, float du, float dv) {
        vQuad(c, m, ax, ay, az, aa, ac[0], ac[1], ac[2], au, av,
                    bx, by, bz, ba, bc[0], bc[1], bc[2], bu, bv,
                    cx, cy, cz, ca, cc[0], cc[1], cc[2], cu, cv,
                    dx, dy, dz, da, dc[0], dc[1], dc[2], du, dv);
    }

    @Override
    public ResourceLocation m_5478_(UraumeFrostEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png");
    }
}
