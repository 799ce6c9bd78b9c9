package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.mcreator.jujutsufaith.entity.GojoOrbEntity;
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
 * Renders the Gojo orb effects. The entity's color mode picks the look: 0 Blue, 1 Red, 3 Black Hole,
 * 5 Ryu, 4 draws nothing, anything else Purple.
 */
public class GojoOrbRenderer extends EntityRenderer<GojoOrbEntity> {

    private static final RenderType WHITE = RenderType.m_234338_(
            ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png"));
    private static final RenderType GLOW = RenderType.m_234338_(
            ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/glow.png"));

    private static final int FULL_BRIGHT = 15728880;

    /** One-shot render confirmation so we can see in the log that this renderer is live. */
    private static final Set<Integer> LOGGED =
            Collections.synchronizedSet(new HashSet<>());

    public GojoOrbRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.0F;
    }

    /** Skips camera culling: the orb is drawn whenever the new visuals are enabled. */
    @Override
    public boolean m_5523_(GojoOrbEntity entity, Frustum camera, double cx,
            double cy, double cz) {
        return ClientVisualToggles.newVisualsEnabled();
	}

    @Override
    public void m_7392_(GojoOrbEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        // Clamped to at least 1 so the age cutoff and the progress division below never divide by
        // zero or skip the orb at age 0 because of a zero lifetime.
        int autoLife = Math.max(1, entity.getLifetime());
        // Includes partialTicks, so every animation driven by age or time moves smoothly between
        // ticks. All rates below are per tick.
        float age = entity.f_19797_ + partialTicks;
        // Also ends persistent (follow) orbs: the fade is skipped for them, but the lifetime
        // cutoff still applies.
        if (age >= autoLife)
            return;

        // add is true only the first time an id is seen, so each entity logs once. Clearing after
        // 64 ids bounds the set, but ids seen before the clear can log again. The set is
        // synchronized because it is static and shared.
        if (LOGGED.add(entity.m_19879_())) {
            System.out.println("[GojoOrb] render id=" + entity.m_19879_() + " mode=" + entity.getColorMode() + " r="
                    + entity.getRadius());
            if (LOGGED.size() > 64)
                LOGGED.clear();
        }

        // Ryu allows a smaller minimum radius than the other modes. Below 0.3 its shell is not
        // drawn, because drawShell skips radii at or under 0.3.
        float radius = entity.getColorMode() == GojoOrbEntity.RYU
                ? Math.max(0.18F, entity.getRadius())
                : Math.max(0.5F, entity.getRadius());
        float swirl = entity.getSpin();
        float time = age;
        int mode = entity.getColorMode();
        boolean persistent = entity.isFollow();

        // Fade-out covers the last 30% of the lifetime. For example, autoLife 100 gives fadeStart
        // 70.
        float fadeStart = autoLife * 0.7F;
        float lifeAlpha;
        // Fade-in over the first 3 ticks takes priority. If the lifetime is 3 ticks or less, the
        // orb only fades in and is then cut off. Example: age 1.5 gives alpha 0.5.
        if (age < 3.0F)
            lifeAlpha = age / 3.0F;
        else if (persistent || age < fadeStart)
            lifeAlpha = 1.0F;
        else
            lifeAlpha = Math.max(0.0F, (autoLife - age) / Math.max(1.0F, autoLife - fadeStart));
        // Early exit, so a nearly invisible orb emits no geometry at all.
        if (lifeAlpha <= 0.01F)
            return;

        float progress = age / autoLife;
        if (mode == GojoOrbEntity.BLUE)
            renderBlue(entity, poseStack, buffer, age, progress, lifeAlpha, radius, swirl, time, persistent);
        else if (mode == GojoOrbEntity.RED)
            renderRed(entity, poseStack, buffer, age, progress, lifeAlpha, radius, swirl, time, autoLife, persistent);
        else if (mode == GojoOrbEntity.BLACKHOLE)
            renderBlackHole(entity, poseStack, buffer, age, lifeAlpha, radius, swirl, time);
        else if (mode == GojoOrbEntity.INFINITY)
            return;
        else if (mode == GojoOrbEntity.RYU)
            renderRyu(entity, poseStack, buffer, age, progress, lifeAlpha, radius, swirl, time, autoLife, persistent);
        else
            renderPurple(entity, poseStack, buffer, age, progress, lifeAlpha, radius, swirl, time, autoLife, persistent);

        // Reached only after one of the drawing branches has run.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /** BLUE — soft navy shell, a glowing heart, shrinking field bands and pulsing radial strands. */
    private void renderBlue(GojoOrbEntity entity, PoseStack poseStack, MultiBufferSource buffer, float age,
            float progress, float lifeAlpha, float radius, float swirl, float time, boolean persistent) {
        Vec3 center = entity.m_20182_();
        float fill = 1.0F;

        VertexConsumer solidBuf = buffer.m_6299_(WHITE);

        // The field itself (soft, rim-weighted opacity).
        drawShell(solidBuf, poseStack.m_85850_().m_252922_(), center, 0.0F, radius, lifeAlpha * fill,
                0.10F, 0.30F, 1.00F, 0.15F, 0.85F);

        // Caged heart — a glowing core kept well inside the field radius.
        float pulseA = 0.90F + 0.10F * (float) Math.sin(time * 0.6F);
        // Passed as a size of heart*2, and billboard halves it, so the quad half-width is heart:
        // 0.45R at most, inside the shell.
        float heart = radius * 0.45F * pulseA;
        billboard(poseStack, buffer, 0.0F, 0.0F, 0.0F, heart * 2.0F, lifeAlpha * fill, 0.65F, 0.85F, 1.0F);

        // Tilted spinning bands that shrink and fade as they cycle.
        for (int r = 0; r < 3; r++) {
            // Each band cycles through ph 0 to 1 every 1/0.3, about 3.3 ticks, staggered by a
            // third.
            float ph = (time * 0.3F + r / 3.0F) % 1.0F;
            // Shrinks from 1.6R to 0.4R while fading. With R 0.5 it is culled near the end, once
            // effRadius reaches 0.2.
            float effRadius = radius * (1.6F - ph * 1.2F);
            float effAlpha = lifeAlpha * (1.0F - ph) * 0.9F * fill;
            if (effAlpha <= 0.02F || effRadius <= 0.2F)
                continue;
            poseStack.m_85836_();
            // Push and pop isolate each band's tilt and spin from the strands drawn afterwards
            // with the outer pose.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(18.0F + r * 24.0F));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(time * swirl * (1.0F + r * 0.3F)));
            drawBand(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), 0.0F, effRadius, effRadius * 0.88F, 40, effAlpha,
                    0.35F, 0.60F, 1.0F);
            poseStack.m_85849_();
        }

        // Slowly turning radial strands whose outer end pulses in and out.
        Matrix4f full = poseStack.m_85850_().m_252922_();
        solidBuf = buffer.m_6299_(WHITE);
        int s = 10;
        for (int i = 0; i < s; i++) {
            double a0 = (2.0D * Math.PI * i / s) + time * 0.15D;
            float drift = 0.5F + 0.5F * (float) Math.sin(time * 0.8F + i * 1.7F);
            // Outer end swings between 1.1R and 1.6R. The inner end stays at 0.35R.
            float outerR = radius * (1.1F + 0.5F * drift);
            float innerR = radius * 0.35F;
            float x0 = (float) Math.cos(a0) * outerR, z0 = (float) Math.sin(a0) * outerR;
            float x1 = (float) Math.cos(a0) * innerR, z1 = (float) Math.sin(a0) * innerR;
            ribbon(full, solidBuf, x0, 0.0F, z0, x1, 0.0F, z1, 0.10F, lifeAlpha * 0.7F * fill, 0.50F, 0.75F, 1.0F);
        }

    }

    /**
     * RYU — a bright white-cyan storm core, cyan lightning streaks sweeping around the field and
     * fast tilted gale bands at the boundary.
     */
    private void renderRyu(GojoOrbEntity entity, PoseStack poseStack, MultiBufferSource buffer, float age,
            float progress, float lifeAlpha, float radius, float swirl, float time, int autoLife,
            boolean persistent) {
        Vec3 center = entity.m_20182_();
        float fill = 1.0F;
        VertexConsumer core = buffer.m_6299_(WHITE);
        Matrix4f full = poseStack.m_85850_().m_252922_();

        // Ryu grows to full size over 6 ticks. The shell, bands and streaks all scale with it.
        float grow = Math.min(1.0F, age / 6.0F);
        float cp = 0.90F + 0.10F * (float) Math.sin(time * 5.2F); // hot storm-core flicker

        // A wide cyan halo + a blazing white core.
        billboard(poseStack, buffer, 0.0F, 0.0F, 0.0F, radius * 1.50F * grow, lifeAlpha * 0.55F * fill, 0.15F, 0.75F, 1.0F);
        billboard(poseStack, buffer, 0.0F, 0.0F, 0.0F, radius * 0.80F * grow * cp, lifeAlpha * 0.95F * fill, 0.90F, 1.0F, 1.0F);

        // A boundary envelope (cyan storm).
        core = buffer.m_6299_(WHITE);
        drawShell(core, poseStack.m_85850_().m_252922_(), center, 0.0F, radius * grow,
                lifeAlpha * fill, 0.10F, 0.55F, 1.00F, 0.18F, 0.85F);

        // Gale spirals — fast tilted cyan bands spinning in opposite directions around the field.
        for (int t = 0; t < 2; t++) {
            float dir = (t == 0) ? 1.0F : -1.0F;
            float effRadius = radius * (1.25F + t * 0.35F) * grow;
            float effAlpha = lifeAlpha * (0.9F - t * 0.25F) * fill;
            if (effAlpha <= 0.02F) continue;
            poseStack.m_85836_();
            poseStack.m_252781_(Axis.f_252529_.m_252977_(64.0F + t * 28.0F));
            // The direction alternates per band, so the two gales counter-rotate.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(time * swirl * 2.20F * dir + t * 1.3F));
            drawBand(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), 0.0F, effRadius, effRadius * 0.86F, 44, effAlpha, 0.25F, 0.80F, 1.0F);
            poseStack.m_85849_();
        }

        // Lightning — bright streaks from the outer edge inward, sweeping quickly around the field.
        core = buffer.m_6299_(WHITE);
        float[] zap = { 0.45F, 0.90F, 1.0F };
        for (int s = 0; s < 8; s++) {
            double a0 = time * 1.9D + s * 2.0D * Math.PI / 8;
            float oR = radius * 1.70F * grow;
            // The height of each streak wobbles within ±0.5R, and the inner end sits at 40% of
            // that height.
            float y0 = (float) Math.sin(a0 * 0.7F + s) * radius * 0.5F;
            float x0 = (float) Math.cos(a0) * oR, z0 = (float) Math.sin(a0) * oR;
            // The inner end leads by 0.9 rad at 55% radius, which gives the streak its slant.
            float x1 = (float) Math.cos(a0 + 0.9D) * (oR * 0.55F), z1 = (float) Math.sin(a0 + 0.9D) * (oR * 0.55F);
            ribbonColored(full, core, x0, y0, z0, x1, y0 * 0.4F, z1, 0.12F, lifeAlpha * 0.8F * fill, zap);
        }

        // Shockwaves over progress — expanding rings plus an opening flash; while following,
        // a single repeating ring instead.
        if (!persistent) {
            for (int w = 0; w < 2; w++) {
                // Second ring trails by 0.28. Ring 0 is live for progress 0 to 0.59, ring 1 for
                // 0.16 to 0.75. Radius grows from 0.6R to 3.6R.
                float ring = progress * 1.7F - w * 0.28F;
                if (ring < 0.0F || ring > 1.0F) continue;
                float effRadius = radius * (0.6F + ring * 3.0F);
                float effAlpha = lifeAlpha * (1.0F - ring) * 0.85F * fill;
                poseStack.m_85836_();
                poseStack.m_252781_(Axis.f_252529_.m_252977_(10.0F + w * 14.0F));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(time * swirl * 0.4F + w));
                drawBand(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), 0.0F, effRadius, effRadius * 0.9F, 48, effAlpha, 0.4F, 0.9F, 1.0F);
                poseStack.m_85849_();
            }
            // The opening flash fades linearly over the first 20% of progress.
            float crack = progress < 0.2F ? lifeAlpha * (1.0F - progress / 0.2F) * fill : 0.0F;
            if (crack > 0.02F) {
                crossFlash(poseStack, buffer, radius * 0.60F, radius * 2.60F, crack, 0.70F, 1.0F, 1.0F);
                billboard(poseStack, buffer, 0.0F, 0.0F, 0.0F, radius * (2.5F + progress * 5.0F),
                        crack * 0.80F, 0.80F, 1.0F, 1.0F);
            }
        } else {
            // While following, a single ring repeats every 1/0.9, about 1.1 ticks, growing from
            // 1.1R to 2.3R.
            float resphere = (time * 0.9F) % 1.0F;
            float resR = radius * (1.1F + resphere * 1.2F);
            float resA = lifeAlpha * (1.0F - resphere) * 0.5F * fill;
            poseStack.m_85836_();
            poseStack.m_252781_(Axis.f_252529_.m_252977_(12.0F));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(time * swirl * 0.5F));
            drawBand(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), 0.0F, resR, resR * 0.9F, 40, resA, 0.4F, 0.9F, 1.0F);
            poseStack.m_85849_();
        }


    }

    /**
     * RED — a layered crimson core with a bright nucleus that grows while held, tilted crimson
     * discs, radial streaks in two crossed planes, outward-drifting motes and, after release,
     * expanding red rings.
     */
    private void renderRed(GojoOrbEntity entity, PoseStack poseStack, MultiBufferSource buffer, float age,
            float progress, float lifeAlpha, float radius, float swirl, float time, int autoLife,
            boolean persistent) {
        VertexConsumer core = buffer.m_6299_(WHITE);
        boolean held = persistent;
        // While held, charge reaches 1 at age 150. Once released it is always 1.
        float charge = held ? Math.min(1.0F, age / 150.0F) : 1.0F;
        // Spin speeds up from 1× to 4× with charge.
        float spin = 1.0F + charge * 3.0F;
        float grow = Math.min(1.0F, age / 10.0F);
        float corePulse = 0.92F + 0.08F * (float) Math.sin(time * (2.0F + charge * 6.0F));

        // Core — a dark crimson halo, a red centre, then a slim bright nucleus that grows with charge.
        billboard(poseStack, buffer, 0.0F, 0.0F, 0.0F, radius * 1.35F * grow, lifeAlpha * 0.55F, 0.55F, 0.03F, 0.06F);
        billboard(poseStack, buffer, 0.0F, 0.0F, 0.0F, radius * 0.85F * grow * corePulse, lifeAlpha * 0.95F, 1.00F, 0.10F, 0.14F);
        // Nucleus grows from 0.34R to 0.56R. Its alpha climbs from 0.35 and caps at 1 from charge
        // 0.65.
        billboard(poseStack, buffer, 0.0F, 0.0F, 0.0F, radius * (0.34F + charge * 0.22F) * grow,
                lifeAlpha * Math.min(1.0F, 0.35F + charge), 1.00F, 0.95F, 0.95F);

        // Release flash — fades out right after release, or shows once fully charged while held.
        float release = 0.0F;
        // Released flash fades over the first 22% of progress.
        if (!held && progress < 0.22F) {
            release = lifeAlpha * (1.0F - progress / 0.22F);
        } else if (held && charge > 0.97F) {
            release = lifeAlpha * 0.8F;
        }
        if (release > 0.02F)
            crossFlash(poseStack, buffer, radius * 0.50F, radius * 2.20F, release, 1.0F, 0.25F, 0.30F);

        // Crimson accretion discs — fast fine tilted red bands wrapping the core.
        for (int i = 0; i < 3; i++) {
            float tilt = (i % 2 == 0) ? 1.0F : -1.0F;
            // Discs spread from 0.95R to 1.65R and widen up to 15% with charge. Alternate discs
            // spin the opposite way.
            float discRadius = radius * (0.95F + i * 0.35F) * (1.0F + charge * 0.15F);
            float discAlpha = lifeAlpha * (0.85F - i * 0.2F);
            if (discAlpha <= 0.02F)
                continue;
            poseStack.m_85836_();
            poseStack.m_252781_(Axis.f_252529_.m_252977_(78.0F + i * 12.0F));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(time * swirl * spin * tilt * (0.9F + i * 0.4F)));
            drawBand(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), 0.0F, discRadius, discRadius * 0.86F, 40, discAlpha,
                    1.00F, 0.12F + i * 0.03F, 0.16F);
            poseStack.m_85849_();
        }

        // Red radial streaks in two crossed planes (XY and YZ), rotating in opposite directions.
        core = buffer.m_6299_(WHITE);
        Matrix4f full = poseStack.m_85850_().m_252922_();
        float[] crimson = { 1.00F, 0.16F, 0.20F };
        // One more arm per plane while held.
        int arms = held ? 6 : 5;
        for (int t = 0; t < 2; t++) {
            float tiltDir = (t == 0) ? 1.0F : -1.0F;
            for (int i = 0; i < arms; i++) {
                // Rotation that speeds up with charge, plus a fixed per-arm phase offset.
                double a0 = (2.0D * Math.PI * i / arms)
                        + time * 0.55F * spin * tiltDir
                        + i * 1.7D;
                float seg = 0.45F;
                float rIn = radius * seg;
                // Outer end breathes, and reaches further as the released orb ages.
                float rOut = radius * (1.70F + 0.25F * (float) Math.sin(time * 1.30F + i * 2.40F + t))
                        * (held ? 1.0F : 1.0F + progress * 1.2F);
                float rx0, ry0, rz0, rx1, ry1, rz1;
                // Plane 0 lies in XY and plane 1 in YZ. The sine/cosine roles are swapped so both
                // sweep a full circle.
                if (t == 0) {
                    float c = (float) Math.cos(a0), s = (float) Math.sin(a0);
                    rx0 = c * rIn;  ry0 = s * rIn;  rz0 = 0.0F;
                    rx1 = c * rOut; ry1 = s * rOut; rz1 = 0.0F;
                } else {
                    float c = (float) Math.cos(a0), s = (float) Math.sin(a0);
                    rx0 = 0.0F; ry0 = s * rIn;  rz0 = c * rIn;
                    rx1 = 0.0F; ry1 = s * rOut; rz1 = c * rOut;
                }
                ribbonColored(full, core, rx0, ry0, rz0, rx1, ry1, rz1, 0.13F, lifeAlpha * 0.8F, crimson);
            }
        }

        // Glowing motes spiralling out from the core and fading. Denser and faster while held.
        int motes = held ? 14 : 8;
        float inRate = held ? 0.25F + charge * 0.9F : 0.50F;
        for (int i = 0; i < motes; i++) {
            // Motes cycle outward. Radius goes from 0.5R to 2.3R with ph², and alpha falls off as
            // (1-ph)².
            float ph = ((time * inRate) + (float) i / motes) % 1.0F; // 0 = at core -> 1 = far out
            double a0 = (time * 0.8F * spin) + 2.0D * Math.PI * i / motes;
            float rr = radius * (0.5F + ph * ph * 1.8F);
            float flatten = 0.85F;
            float heightBias = (i % 2 == 0) ? 1.0F : -1.0F;
            float sx = (float) Math.cos(a0) * rr;
            float sy = (float) Math.sin(a0) * rr * flatten + ph * radius * 0.6F;
            float sz = (float) Math.sin(a0 * 0.7D + i * heightBias) * radius * 0.25F;
            float a = lifeAlpha * ((1.0F - ph) * (1.0F - ph));
            debris(poseStack, buffer, sx, sy, sz, 0.65F * (1.0F - ph * 0.4F), a, 1.0F, 0.20F + 0.5F * (1.0F - ph), 0.25F);
        }

        // Expanding red rings after release (fade as they grow).
        if (!held) {
            for (int w = 0; w < 2; w++) {
                // Ring 1 trails by 0.25. Rings are live for progress 0 to 0.63 and 0.16 to 0.78,
                // growing from 0.5R to 3.1R.
                float ring = progress * 1.6F - w * 0.25F;
                if (ring < 0.0F || ring > 1.0F)
                    continue;
                float effRadius = radius * (0.5F + ring * 2.6F);
                float effAlpha = lifeAlpha * (1.0F - ring) * 0.8F;
                poseStack.m_85836_();
                poseStack.m_252781_(Axis.f_252529_.m_252977_(8.0F));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(time * swirl * 0.3F + w));
                drawBand(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), 0.0F, effRadius, effRadius * 0.9F, 44, effAlpha,
                        1.00F, 0.20F, 0.25F);
                poseStack.m_85849_();
            }
        }
    }

    /**
     * BLACK HOLE — a bright photon ring and event-horizon rim, a pulsing orange accretion disc, a
     * faint violet haze, threads spiralling inward and violet polar jets.
     */
    private void renderBlackHole(GojoOrbEntity entity, PoseStack poseStack, MultiBufferSource buffer, float age,
            float lifeAlpha, float radius, float swirl, float time) {
        Vec3 center = entity.m_20182_();
        VertexConsumer c = buffer.m_6299_(WHITE);
        Matrix4f full = poseStack.m_85850_().m_252922_();

        // ── Photon ring — a white-hot band at half the radius.
        float photon = radius * 0.50F;
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252529_.m_252977_(74.0F));
        // The photon ring and rim share a tilt of 74° but spin at different rates. The accretion
        // disc spins the other way.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(time * swirl * 2.4F));
        drawBand(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), 0.0F,
                photon, photon * 0.82F, 56, lifeAlpha, 1.0F, 0.97F, 0.85F);
        poseStack.m_85849_();

        // ── Accretion disc — a broad orange band with a slow pulse.
        float flaring = 0.85F + 0.15F * (float) Math.sin(time * 1.1F);
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252529_.m_252977_(74.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-time * swirl * 1.6F));
        // Broad band from 1.7R in to 0.55R, pulsing between 85% and 100% alpha.
        drawBand(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), 0.0F,
                radius * 1.70F, radius * 0.55F, 72, lifeAlpha * 0.95F * flaring, 1.0F, 0.55F, 0.18F);
        poseStack.m_85849_();

        // ── Star-dust field — a big faint violet haze turning against the accretion disc.
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252529_.m_252977_(66.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(time * swirl * 0.7F));
        drawBand(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), 0.0F,
                radius * 2.30F, radius * 1.65F, 64, lifeAlpha * 0.50F, 0.75F, 0.35F, 0.90F);
        poseStack.m_85849_();

        // ── Event-horizon rim — a tight hot rim around the photon ring.
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252529_.m_252977_(74.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(time * swirl * 2.2F));
        drawBand(buffer.m_6299_(WHITE), poseStack.m_85850_().m_252922_(), 0.0F,
                radius * 0.62F, radius * 0.48F, 56, lifeAlpha, 1.0F, 0.88F, 0.60F);
        poseStack.m_85849_();

        // ── Collapse threads — streaks spiralling in toward the hole.
        for (int i = 0; i < 18; i++) {
            // Threads move inward over about 1.7 ticks per cycle, 18 of them staggered evenly.
            float ph = ((time * 0.6F) + (float) i / 18) % 1.0F; // 0 = outside -> 1 = near the hole
            double a0 = time * 1.6D + 2.0D * Math.PI * i / 18;
            // Radius falls from 2R to 0.5R, fastest near the end.
            float rr = radius * (2.0F - ph * ph * 1.5F);
            float x0 = (float) Math.cos(a0) * rr, z0 = (float) Math.sin(a0) * rr;
            float x1 = (float) Math.cos(a0 + 0.4D) * (rr * 0.82F), z1 = (float) Math.sin(a0 + 0.4D) * (rr * 0.82F);
            // Alpha is 0 at both ends of the path and stays 0 once ph passes about 0.91, so
            // threads vanish before reaching the hole.
            float sa = lifeAlpha * (float) Math.sin(Math.PI * Math.min(1.0F, ph * 1.1F));
            ribbon(full, c, x0, 0.0F, z0, x1, 0.0F, z1, 0.14F, sa, 1.0F, 0.62F, 0.30F);
        }

        // ── Polar jets — violet beams firing up and down from the centre.
        float poleLen = radius * 2.6F;
        float poleW = radius * 0.14F;
        // Jet alpha pulses between 0.3 and 0.9 of lifeAlpha.
        float poleA = lifeAlpha * (0.6F + 0.3F * (float) Math.sin(time * 1.3F));
        jetBeam(c, full, poleW, poleLen, poleA, 0.62F, 0.38F, 1.0F);
    }

    /** A thin beam pair (up + down) from the centre, used for the Black Hole's jets. */
    private static void jetBeam(VertexConsumer c, Matrix4f m, float w, float len, float a, float r, float g, float b) {
        // Two perpendicular crossed planes giving a thin 3D spike in both ±Y directions.
        vQuad(c, m, -w, 0, 0, a, r, g, b, 0, 1, w, 0, 0, a, r, g, b, 1, 1, w, len, 0, 0, r, g, b, 1, 0, -w, len, 0, 0, r, g, b, 0, 0);
        // Each beam plane is drawn twice with opposite winding. Alpha goes from a at the centre to
        // 0 at the tip.
        vQuad(c, m, -w, len, 0, 0, r, g, b, 0, 0, w, len, 0, 0, r, g, b, 1, 0, w, 0, 0, a, r, g, b, 1, 1, -w, 0, 0, a, r, g, b, 0, 1);
        vQuad(c, m, -w, 0, 0, a, r, g, b, 0, 1, w, 0, 0, a, r, g, b, 1, 1, w, -len, 0, 0, r, g, b, 1, 0, -w, -len, 0, 0, r, g, b, 0, 0);
        vQuad(c, m, -w, -len, 0, 0, r, g, b, 0, 0, w, -len, 0, 0, r, g, b, 1, 0, w, 0, 0, a, r, g, b, 1, 1, -w, 0, 0, a, r, g, b, 0, 1);
        // Second plane, X = 0, crossing the first so the jet has width from every side.
        vQuad(c, m, 0, 0, -w, a, r, g, b, 0, 1, 0, 0, w, a, r, g, b, 1, 1, 0, len, w, 0, r, g, b, 1, 0, 0, len, -w, 0, r, g, b, 0, 0);
        vQuad(c, m, 0, len, -w, 0, r, g, b, 0, 0, 0, len, w, 0, r, g, b, 1, 0, 0, 0, w, a, r, g, b, 1, 1, 0, 0, -w, a, r, g, b, 0, 1);
        vQuad(c, m, 0, 0, -w, a, r, g, b, 0, 1, 0, 0, w, a, r, g, b, 1, 1, 0, -len, w, 0, r, g, b, 1, 0, 0, -len, -w, 0, r, g, b, 0, 0);
        vQuad(c, m, 0, -len, -w, 0, r, g, b, 0, 0, 0, -len, w, 0, r, g, b, 1, 0, 0, 0, w, a, r, g, b, 1, 1, 0, 0, -w, a, r, g, b, 0, 1);
    }

    /**
     * INFINITY — faint cyan rings shrinking toward a clear centre, each at its own height, plus a
     * few thin drifting arcs in tilted planes.
     */
    private void renderInfinity(GojoOrbEntity entity, PoseStack poseStack, MultiBufferSource buffer, float age,
            float lifeAlpha, float radius, float swirl, float time) {
        VertexConsumer c = buffer.m_6299_(WHITE);
        Matrix4f full = poseStack.m_85850_().m_252922_();

        // Up to 7 rings, each 0.6× the last, stopping before the inner hole.
        float cCol = 0.65F, mCol = 0.90F, vCol = 1.0F;
        float bodyClear = 0.55F;          // rings stop above this radius
        int layers = 0;
        for (float rr = radius; rr > bodyClear && layers < 7; rr *= 0.6F, layers++) {
            float breathe = 1.0F + 0.03F * (float) Math.sin(time * 0.7F + layers * 2.1F);
            float lr = rr * breathe;
            // Near-transparent: rings closer to the hole get slightly more alpha.
            float nearness = 1.0F - (lr - bodyClear) / Math.max(0.01F, radius - bodyClear);
            float la = lifeAlpha * (0.09F + 0.13F * Math.max(0.0F, Math.min(1.0F, nearness)));
            la *= 0.75F + 0.25F * (float) Math.sin(time * 0.9F + layers * 1.7F);
            if (la <= 0.02F) continue;
            float flatten = 1.0F + (hash01(layers * 3 + 1) - 0.5F) * 1.5F; // varied ring height
            drawThinRingLocal(c, full, flatten, lr, 40, la, cCol, mCol, vCol);
        }

        // Thin drifting cyan arcs, each in its own tilted plane.
        float[][] arcs = { // { tiltDeg, orientDeg }
                { 15.0F, 0.0F }, { 75.0F, 60.0F }, { 135.0F, 120.0F },
        };
        for (int a = 0; a < arcs.length; a++) {
            float tilt = arcs[a][0];
            float orient = arcs[a][1] + time * 2.0F;
            float arcR = radius * (0.85F + 0.20F * hash01(a * 7 + 2));
            float aa = lifeAlpha * 0.10F * (0.7F + 0.3F * (float) Math.sin(time * 0.6F + a * 2.4F));
            if (aa <= 0.02F) continue;
            arcInTiltedPlane(c, full, 1.0F, arcR, tilt, orient, time * 0.05F, 2.4F, 0.035F, aa, cCol, mCol, vCol);
        }
    }

    /** Pseudo-random value in [0,1) from an integer, for per-layer variety. */
    private static float hash01(int n) {
        float x = (float) Math.sin(n * 127.1F) * 43758.5453F;
        return x - (float) Math.floor(x);
    }

    /**
     * A thin flat ring at height {@code yOff}, {@code radius} ± 0.035 wide, with the inner edge at
     * 70% of the outer alpha. Drawn double-sided.
     */
    private static void drawThinRingLocal(VertexConsumer c, Matrix4f m, float yOff, float radius,
            int segs, float a, float cc, float mc, float vc) {
        if (a <= 0.01F || radius <= 0.1F) return;
        float half = 0.035F;
        for (int j = 0; j < segs; j++) {
            double a0 = 2.0 * Math.PI * j / segs, a1 = 2.0 * Math.PI * (j + 1) / segs;
            float[] p0o = { (float) Math.cos(a0) * (radius + half), yOff, (float) Math.sin(a0) * (radius + half) };
            float[] p1o = { (float) Math.cos(a1) * (radius + half), yOff, (float) Math.sin(a1) * (radius + half) };
            float[] p0i = { (float) Math.cos(a0) * (radius - half), yOff, (float) Math.sin(a0) * (radius - half) };
            float[] p1i = { (float) Math.cos(a1) * (radius - half), yOff, (float) Math.sin(a1) * (radius - half) };
            float t0 = (float) j / segs * 3.0F, t1 = (float) (j + 1) / segs * 3.0F;
            vQuad(c, m, p0o[0], p0o[1], p0o[2], a, cc, mc, vc, t0, 0, p1o[0], p1o[1], p1o[2], a, cc, mc, vc, t1, 0, p1i[0], p1i[1], p1i[2], a * 0.7F, cc, mc, vc, t1, 1, p0i[0], p0i[1], p0i[2], a * 0.7F, cc, mc, vc, t0, 1);
            vQuad(c, m, p0i[0], p0i[1], p0i[2], a * 0.7F, cc, mc, vc, t0, 1, p1i[0], p1i[1], p1i[2], a * 0.7F, cc, mc, vc, t1, 1, p1o[0], p1o[1], p1o[2], a, cc, mc, vc, t1, 0, p0o[0], p0o[1], p0o[2], a, cc, mc, vc, t0, 0);
        }
    }

    /**
     * An arc of {@code length} radians at the given {@code radius}, starting at angle {@code start},
     * in a plane tilted by {@code tiltDeg} about X and then rotated by {@code orientDeg} about Y,
     * lifted by {@code yOff}. Built from 10 ribbon segments.
     */
    private static void arcInTiltedPlane(VertexConsumer c, Matrix4f m, float yOff, float radius,
            float tiltDeg, float orientDeg, float start, float length, float width,
            float a, float cc, float mc, float vc) {
        if (a <= 0.01F || radius <= 0.2F) return;
        double tx = Math.toRadians(tiltDeg), ty = Math.toRadians(orientDeg);
        double cosx = Math.cos(tx), sinx = Math.sin(tx), cosy = Math.cos(ty), siny = Math.sin(ty);
        int segs = 10;
        float px = 0f, py = 0f, pz = 0f; boolean first = true;
        for (int i = 0; i <= segs; i++) {
            double t = start + length * i / segs;
            // Point on a flat circle, tilted about X, then rotated about Y.
            float x = (float) Math.cos(t) * radius;
            float z = (float) Math.sin(t) * radius;
            float ly = (float) (-z * sinx);
            float lz = (float) (z * cosx);
            float wx = (float) (x * cosy + lz * siny);
            float wz = (float) (-x * siny + lz * cosy);
            float wy = yOff + ly;
            if (!first) ribbon(m, c, px, py, pz, wx, wy, wz, width, a, cc, mc, vc);
            px = wx; py = wy; pz = wz; first = false;
        }
    }

    /**
     * INFINITY shell — three faint overlapping cylinder walls around the centre, from just above
     * the ground up to about two blocks, animated by drifting bright bands.
     */
    private void renderInfinityShell(GojoOrbEntity entity, PoseStack poseStack, MultiBufferSource buffer,
            float age, float lifeAlpha, float radius, float time) {
        VertexConsumer c = buffer.m_6299_(WHITE);
        Matrix4f full = poseStack.m_85850_().m_252922_();
        float cC = 0.62F, mC = 0.88F, vC = 1.0F;
        float shellR = Math.max(0.45F, radius);
        float low = 0.04F;    // wall bottom, just above the ground
        float top = 2.12F;    // wall top

        // A few slow overlapping layers with different drift.
        shellLayer(c, full, shellR, low, top, 22, lifeAlpha * 0.10F, cC, mC, vC, time * 0.9F, 0.0F, 3.0F);
        shellLayer(c, full, shellR * 0.84F, low, top, 22, lifeAlpha * 0.075F, cC, mC, vC, -time * 0.65F, 2.1F, 4.0F);
        shellLayer(c, full, shellR * 1.00F, low, top, 22, lifeAlpha * 0.050F, 0.82F, 0.95F, 1.0F, time * 0.45F, 4.2F, 2.0F);
    }

    /**
     * One cylinder wall of {@code radius} from {@code baseY} up to {@code capY}. Every quad is
     * double-sided; alpha peaks at mid height and fades toward both ends, and varies around the
     * circle in {@code bandFreq} moving bands.
     */
    private static void shellLayer(VertexConsumer c, Matrix4f m, float radius, float baseY, float capY,
            int segs, float a, float r, float g, float b, float phase, float phaseOff, float bandFreq) {
        if (a <= 0.004F || radius <= 0.1F) return;
        float midY = (baseY + capY) * 0.5F;
        for (int i = 0; i < segs; i++) {
            double a0 = 2.0 * Math.PI * i / segs, a1 = 2.0 * Math.PI * (i + 1) / segs;
            float w = (float) (0.5 + 0.5 * Math.sin((a0 + a1) * 0.5 * bandFreq + phase + phaseOff));
            float aBand = a * (0.20F + 0.80F * w);        // banding around the circle
            float aEdge = aBand * 0.12F;

            float c0x = (float) Math.cos(a0) * radius, c0z = (float) Math.sin(a0) * radius;
            float c1x = (float) Math.cos(a1) * radius, c1z = (float) Math.sin(a1) * radius;
            shellQuad(c, m, c0x, baseY, c0z, aEdge, c1x, baseY, c1z, aEdge, c1x, midY, c1z, aBand, c0x, midY, c0z, aBand, r, g, b);
            shellQuad(c, m, c0x, midY, c0z, aBand, c1x, midY, c1z, aBand, c1x, capY, c1z, aEdge, c0x, capY, c0z, aEdge, r, g, b);
        }
    }

    /** Emit one quad plus its reversed copy so it is visible from both sides. */
    private static void shellQuad(VertexConsumer c, Matrix4f m,
            float x0, float y0, float z0, float a0, float x1, float y1, float z1, float a1,
            float x2, float y2, float z2, float a2, float x3, float y3, float z3, float a3,
            float r, float g, float b) {
        vQuad(c, m, x0, y0, z0, a0, r, g, b, 0, 0, x1, y1, z1, a1, r, g, b, 1, 0, x2, y2, z2, a2, r, g, b, 1, 1, x3, y3, z3, a3, r, g, b, 0, 1);
        vQuad(c, m, x3, y3, z3, a3, r, g, b, 0, 1, x2, y2, z2, a2, r, g, b, 1, 1, x1, y1, z1, a1, r, g, b, 1, 0, x0, y0, z0, a0, r, g, b, 0, 0);
    }

    /** PURPLE — a violet shell with a white heart, blue and red streaks coiling inward, and a growing flare near the end. */
    private void renderPurple(GojoOrbEntity entity, PoseStack poseStack, MultiBufferSource buffer, float age,
            float progress, float lifeAlpha, float radius, float swirl, float time, int autoLife,
            boolean persistent) {
        Vec3 center = entity.m_20182_();
        float fill = 1.0F;

        VertexConsumer core = buffer.m_6299_(WHITE);
        // The whole bloom — a deep violet shell.
        drawShell(core, poseStack.m_85850_().m_252922_(), center, 0.0F, radius, lifeAlpha * fill,
                0.55F, 0.20F, 1.00F, 0.18F, 0.82F);

        // A bright white point at the heart.
        float breathe = 0.90F + 0.10F * (float) Math.sin(time * 0.9F);
        billboard(poseStack, buffer, 0.0F, 0.0F, 0.0F, radius * 0.70F * breathe, lifeAlpha * fill,
                1.00F, 1.00F, 1.00F);

        Matrix4f full = poseStack.m_85850_().m_252922_();

        // Coiled streaks within the field — their radius tapers inward along the coil.
        core = buffer.m_6299_(WHITE);
        // Two opposing colors, half a turn apart.
        float coil = 2.2F;            // how many times the streak wraps the field
        for (int strand = 0; strand < 2; strand++) {
            float[] col = (strand == 0)
                    ? new float[]{ 0.30F, 0.60F, 1.00F }     // blue
                    : new float[]{ 1.00F, 0.30F, 0.35F };    // red
            float prevX = 0, prevY = 0, prevZ = 0; boolean hasPrev = false;
            int samples = 26;
            // The second strand starts half a turn (PI) later.
            float phase = time * swirl * 0.9F + strand * (float) Math.PI;
            for (int s = 0; s <= samples; s++) {
                float u = (float) s / samples;            // 0 → 1 along the coil
                double ang = phase + u * coil * Math.PI * 2.0D;
                // Over 26 segments and 2.2 turns, the radius tapers from 1.25R to 0.30R while
                // rising from -0.25R to +0.25R. Alpha tapers to 60%.
                float r = radius * (1.25F - u * 0.95F);   // tapers 1.25R → 0.30R
                float px = (float) Math.cos(ang) * r;
                float pz = (float) Math.sin(ang) * r;
                float py = (u - 0.5F) * radius * 0.5F;    // gentle vertical rise
                // The first sample only seeds the previous point. A segment is drawn from the
                // second sample on.
                if (hasPrev)
                    ribbonColored(full, core, prevX, prevY, prevZ, px, py, pz, 0.11F,
                            lifeAlpha * 0.85F * fill * (1.0F - u * 0.4F), col);
                prevX = px; prevY = py; prevZ = pz; hasPrev = true;
            }
        }

        // Death flare (non-persistent only) — a white glow growing over the last fifth of the life.
        if (!persistent && progress > 0.8F) {
            // The flare grows from 0 to lifeAlpha and from 2R to 3.2R over the last fifth. It is
            // still scaled by the end-of-life fade.
            float fa = lifeAlpha * (progress - 0.8F) / 0.2F * fill;
            billboard(poseStack, buffer, 0.0F, 0.0F, 0.0F, radius * (2.0F + (progress - 0.8F) * 6.0F),
                    fa, 1.00F, 1.00F, 1.00F);
        }
    }
    /** A single soft billboard sprite at (x,y,z) in entity-local space, facing the camera. */
    private void billboard(PoseStack poseStack, MultiBufferSource buffer, float x, float y, float z, float size,
            float alpha, float r, float g, float b) {
        // Sizes at or under 0.1 are dropped, unlike debris, which allows down to 0.05.
        if (alpha <= 0.01F || size <= 0.1F)
            return;
        poseStack.m_85836_();
        poseStack.m_252880_(x, y, z);
        // Turns the quad to face the camera after the translate, so the sprite stays centred on
        // (x,y,z).
        poseStack.m_252781_(this.f_114476_.m_253208_()); // face the camera
        Matrix4f m = poseStack.m_85850_().m_252922_();
        VertexConsumer c = buffer.m_6299_(GLOW);
        float h = size * 0.5F;
        vQuad(c, m, -h, -h, 0.0F, alpha, r, g, b, 0, 0, h, -h, 0.0F, alpha, r, g, b, 1, 0, h, h, 0.0F, alpha, r, g, b, 1, 1, -h, h, 0.0F, alpha, r, g, b, 0, 1);
        poseStack.m_85849_();
    }

    /**
     * A cross of two vertical glow quads (XY and YZ planes), {@code halfW} wide and {@code halfH}
     * tall on each side, full alpha at the bottom fading to 40% at the top. Each plane is
     * double-sided.
     */
    private void crossFlash(PoseStack poseStack, MultiBufferSource buffer, float halfW, float halfH,
            float a, float r, float g, float b) {
        // No push or pop: the cross is drawn in the current pose, unrotated, at the entity origin.
        VertexConsumer c = buffer.m_6299_(GLOW);
        Matrix4f m = poseStack.m_85850_().m_252922_();
        // plane Z=0: spans X×Y
        vQuad(c, m, -halfW, -halfH, 0, a, r, g, b, 0, 0, halfW, -halfH, 0, a, r, g, b, 1, 0, halfW, halfH, 0, a * 0.4F, r, g, b, 1, 1, -halfW, halfH, 0, a * 0.4F, r, g, b, 0, 1);
        vQuad(c, m, -halfW, halfH, 0, a * 0.4F, r, g, b, 0, 1, halfW, halfH, 0, a * 0.4F, r, g, b, 1, 1, halfW, -halfH, 0, a, r, g, b, 1, 0, -halfW, -halfH, 0, a, r, g, b, 0, 0);
        // plane X=0: spans Z×Y
        vQuad(c, m, 0, -halfH, -halfW, a, r, g, b, 0, 0, 0, -halfH, halfW, a, r, g, b, 1, 0, 0, halfH, halfW, a * 0.4F, r, g, b, 1, 1, 0, halfH, -halfW, a * 0.4F, r, g, b, 0, 1);
        vQuad(c, m, 0, halfH, -halfW, a * 0.4F, r, g, b, 0, 1, 0, halfH, halfW, a * 0.4F, r, g, b, 1, 1, 0, -halfH, halfW, a, r, g, b, 1, 0, 0, -halfH, -halfW, a, r, g, b, 0, 0);
    }

    /** One debris mote as a small camera-facing glow sprite. */
    private void debris(PoseStack poseStack, MultiBufferSource buffer, float x, float y, float z, float size,
            float alpha, float r, float g, float b) {
        // Mote sizes from renderRed stay between 0.39 and 0.65, so only the alpha test ever culls
        // them.
        if (alpha <= 0.02F || size <= 0.05F)
            return;
        poseStack.m_85836_();
        poseStack.m_252880_(x, y, z);
        poseStack.m_252781_(this.f_114476_.m_253208_());
        Matrix4f m = poseStack.m_85850_().m_252922_();
        VertexConsumer c = buffer.m_6299_(GLOW);
        float h = size * 0.5F;
        vQuad(c, m, -h, -h, 0.0F, alpha, r, g, b, 0, 0, h, -h, 0.0F, alpha, r, g, b, 1, 0, h, h, 0.0F, alpha, r, g, b, 1, 1, -h, h, 0.0F, alpha, r, g, b, 0, 1);
        poseStack.m_85849_();
    }

    /**
     * A latitude/longitude sphere shell (8 × 16 cells) raised by {@code centerY}, drawn
     * double-sided. Per-vertex alpha = a × (base + rimWeight × (1−|N·V|)²), so the shell is
     * faint where it faces the camera and brighter at its silhouette.
     */
    private void drawShell(VertexConsumer c, Matrix4f m, Vec3 center, float centerY, float radius,
            float a, float cr, float cg, float cb, float baseAlpha, float rimWeight) {
        if (a <= 0.01F || radius <= 0.3F)
            return;
        Vec3 cam;
        // If the camera position can't be read, the whole shell is skipped for this frame instead
        // of drawing with a wrong rim.
        try {
            cam = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        } catch (Exception ignored) {
            return;
        }
        int latDiv = 8;
        int lonDiv = 16;

        for (int li = 0; li < latDiv; li++) {
            // Latitude runs from 0 at +Y to PI at -Y; longitude goes once around.
            double t0 = Math.PI * li / latDiv;
            double t1 = Math.PI * (li + 1) / latDiv;
            for (int lj = 0; lj < lonDiv; lj++) {
                double p0 = 2.0D * Math.PI * lj / lonDiv;
                double p1 = 2.0D * Math.PI * (lj + 1) / lonDiv;
                // Cell corners in local space (including the centerY lift).
                float[] l00 = ballPoint(radius, centerY, t0, p0);
                float[] l10 = ballPoint(radius, centerY, t0, p1);
                float[] l11 = ballPoint(radius, centerY, t1, p1);
                float[] l01 = ballPoint(radius, centerY, t1, p0);
                // Per-corner alpha from the view angle.
                float f00 = ballAlpha(cam, center, centerY, l00, radius, a, baseAlpha, rimWeight);
                float f10 = ballAlpha(cam, center, centerY, l10, radius, a, baseAlpha, rimWeight);
                float f11 = ballAlpha(cam, center, centerY, l11, radius, a, baseAlpha, rimWeight);
                float f01 = ballAlpha(cam, center, centerY, l01, radius, a, baseAlpha, rimWeight);
                float u0 = (float) lj / lonDiv * 3.0F, u1 = (float) (lj + 1) / lonDiv * 3.0F;
                float v0 = (float) li / latDiv, v1 = (float) (li + 1) / latDiv;

                // Each cell is emitted twice with reversed winding, so the inside of the shell
                // shows too.
                vQuad(c, m, l00[0], l00[1], l00[2], f00, cr, cg, cb, u0, v0, l10[0], l10[1], l10[2], f10, cr, cg, cb, u1, v0, l11[0], l11[1], l11[2], f11, cr, cg, cb, u1, v1, l01[0], l01[1], l01[2], f01, cr, cg, cb, u0, v1);
                vQuad(c, m, l01[0], l01[1], l01[2], f01, cr, cg, cb, u0, v1, l11[0], l11[1], l11[2], f11, cr, cg, cb, u1, v1, l10[0], l10[1], l10[2], f10, cr, cg, cb, u1, v0, l00[0], l00[1], l00[2], f00, cr, cg, cb, u0, v0);
            }
        }
    }

    /** Point on a sphere of radius {@code r}, raised by {@code centerY}. */
    private static float[] ballPoint(float r, float centerY, double t, double p) {
        float x = (float) (Math.sin(t) * Math.cos(p)) * r;
        float y = (float) Math.cos(t) * r + centerY;
        float z = (float) (Math.sin(t) * Math.sin(p)) * r;
        return new float[] { x, y, z };
    }

    /** Alpha from the outward normal (= local offset / R): facing the camera = a×baseAlpha, rim = a×(baseAlpha+rimWeight). */
    private static float ballAlpha(Vec3 cam, Vec3 center, float centerY, float[] local, float radius,
            float a, float baseAlpha, float rimWeight) {
        // centerY is subtracted here because ballPoint added it. Both must stay in step, or the
        // normal tilts.
        float lx = local[0], ly = local[1] - centerY, lz = local[2]; // outward offset (no centerY lift)
        double wx = center.f_82479_ + lx - cam.f_82479_;
        double wy = center.f_82480_ + ly - cam.f_82480_;
        double wz = center.f_82481_ + lz - cam.f_82481_;
        double dist = Math.sqrt(wx * wx + wy * wy + wz * wz);
        // Guards against dividing by zero when the camera sits on the vertex or the radius
        // collapses.
        if (dist < 1.0E-4D || radius < 1.0E-4D)
            return 0.0F;
        // The offset from centre has length radius, so dividing by dist*radius gives |cos| of the
        // angle between the normal and the view ray, in [0,1].
        double dot = Math.abs((wx * lx + wy * ly + wz * lz) / (dist * radius)); // |N·V|
        float rim = (float) (1.0D - dot);
        // Example with base 0.15 and rim 0.85: facing the camera (dot 1) gives 0.15a, at the
        // silhouette (dot 0) a, and at dot 0.5 gives 0.15+0.85*0.25 = 0.3625a.
        return a * (baseAlpha + rimWeight * rim * rim);
    }

    /** Flat double-sided annulus at {@code y}: outer/inner radii. UV.x = angle, UV.y = 0 outer to 1 inner. */
    private static void drawBand(VertexConsumer c, Matrix4f m, float y, float outer, float inner,
            int segs, float a, float r, float g, float b) {
        // Skips bands with an inner radius at or under 0.05 as well as faint or tiny ones. Callers
        // rely on this to drop shrinking rings.
        if (a <= 0.01F || outer <= 0.2F || inner <= 0.05F)
            return;
        for (int i = 0; i < segs; i++) {
            double t0 = 2.0D * Math.PI * i / segs, t1 = 2.0D * Math.PI * (i + 1) / segs;
            float[] o0 = { (float) Math.cos(t0) * outer, y, (float) Math.sin(t0) * outer };
            float[] o1 = { (float) Math.cos(t1) * outer, y, (float) Math.sin(t1) * outer };
            float[] i0 = { (float) Math.cos(t0) * inner, y, (float) Math.sin(t0) * inner };
            float[] i1 = { (float) Math.cos(t1) * inner, y, (float) Math.sin(t1) * inner };
            float u0 = (float) i / segs * 3.0F, u1 = (float) (i + 1) / segs * 3.0F;
            // Outer edge at full alpha, inner edge at 60%. u runs 0 to 3 around the ring.
            vQuad(c, m, o0[0], o0[1], o0[2], a, r, g, b, u0, 0, o1[0], o1[1], o1[2], a, r, g, b, u1, 0, i1[0], i1[1], i1[2], a * 0.6F, r, g, b, u1, 1, i0[0], i0[1], i0[2], a * 0.6F, r, g, b, u0, 1);
            // Same quad with reversed winding, for the underside.
            vQuad(c, m, i0[0], i0[1], i0[2], a * 0.6F, r, g, b, u0, 1, i1[0], i1[1], i1[2], a * 0.6F, r, g, b, u1, 1, o1[0], o1[1], o1[2], a, r, g, b, u1, 0, o0[0], o0[1], o0[2], a, r, g, b, u0, 0);
        }
    }

    /**
     * A double-sided ribbon of {@code width} between two points, widened in the XZ plane;
     * UV.x runs along it from 0 to 1.
     */
    private static void ribbon(Matrix4f m, VertexConsumer c, float x0, float y0, float z0,
            float x1, float y1, float z1, float width, float a, float r, float g, float b) {
        float dx = x1 - x0, dz = z1 - z0;
        float len = (float) Math.sqrt(dx * dx + dz * dz);
        // Only the horizontal length is tested, so a segment that is purely or almost vertical is
        // skipped however long it is in Y.
        if (len < 0.05F || a <= 0.01F)
            return;
        // Unit perpendicular in XZ. Dividing by the horizontal length is safe because of the 0.05
        // guard above.
        float lnx = -dz / len, lnz = dx / len; // perpendicular in the XZ plane
        float hw = width * 0.5F;
        // Second quad repeats the first with reversed winding, so the ribbon is visible from both
        // sides.
        vQuad(c, m, x0 + lnx * hw, y0, z0 + lnz * hw, a, r, g, b, 0, 0, x0 - lnx * hw, y0, z0 - lnz * hw, a, r, g, b, 0, 1, x1 - lnx * hw, y1, z1 - lnz * hw, a, r, g, b, 1, 1, x1 + lnx * hw, y1, z1 + lnz * hw, a, r, g, b, 1, 0);
        vQuad(c, m, x1 - lnx * hw, y1, z1 - lnz * hw, a, r, g, b, 1, 0, x1 + lnx * hw, y1, z1 + lnz * hw, a, r, g, b, 1, 1, x0 + lnx * hw, y0, z0 + lnz * hw, a, r, g, b, 0, 1, x0 - lnx * hw, y0, z0 - lnz * hw, a, r, g, b, 0, 0);
    }

    /**
     * A double-sided ribbon in one color between two 3D points. The width is applied horizontally,
     * perpendicular to the segment; for a vertical segment it falls back to +X.
     */
    private static void ribbonColored(Matrix4f m, VertexConsumer c, float x0, float y0, float z0,
            float x1, float y1, float z1, float width, float a, float[] rgbTail) {
        float dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len < 0.02F || a <= 0.01F)
            return;
        // horizontal perpendicular of the unit tangent
        float nx = -dz / len, ny = 0.0F, nz = dx / len;
        float nl = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // A vertical segment has no horizontal perpendicular, so the +X fallback keeps the ribbon
        // from collapsing to zero width.
        if (nl < 1.0E-4F) {
            // tangent near vertical -> perpendicular is +X
            nx = 1.0F;
            nz = 0.0F;
            nl = 1.0F;
        }
        nx = nx / nl * width * 0.5F;
        nz = nz / nl * width * 0.5F;
        float r = rgbTail[0], g = rgbTail[1], b = rgbTail[2];
        vQuad(c, m, x0 - nx, y0, z0 - nz, a, r, g, b, 0, 0, x0 + nx, y0, z0 + nz, a, r, g, b, 0, 1, x1 + nx, y1, z1 + nz, a, r, g, b, 1, 1, x1 - nx, y1, z1 - nz, a, r, g, b, 1, 0);
        vQuad(c, m, x1 - nx, y1, z1 - nz, a, r, g, b, 1, 0, x1 + nx, y1, z1 + nz, a, r, g, b, 1, 1, x0 + nx, y0, z0 + nz, a, r, g, b, 0, 1, x0 - nx, y0, z0 - nz, a, r, g, b, 0, 0);
    }

    /** Emits one full-bright quad with per-vertex color, alpha and UV, and an upward normal. */
    private static void vQuad(VertexConsumer c, Matrix4f m, float x0, float y0, float z0, float a0, float r0, float g0, float b0, float u0, float v0, float x1, float y1, float z1, float a1, float r1, float g1, float b1, float u1, float v1, float x2, float y2, float z2, float a2, float r2, float g2, float b2, float u2, float v2, float x3, float y3, float z3, float a3, float r3, float g3, float b3, float u3, float v3) {
        // Every vertex gets the full-bright light value and an up normal, so the effect ignores
        // world lighting and face direction.
        c.m_252986_(m, x0, y0, z0).m_85950_(r0, g0, b0, a0).m_7421_(u0, v0).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
        c.m_252986_(m, x1, y1, z1).m_85950_(r1, g1, b1, a1).m_7421_(u1, v1).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
        c.m_252986_(m, x2, y2, z2).m_85950_(r2, g2, b2, a2).m_7421_(u2, v2).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
        c.m_252986_(m, x3, y3, z3).m_85950_(r3, g3, b3, a3).m_7421_(u3, v3).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(GojoOrbEntity entity) {
        // Same texture path as WHITE.
        return ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png");
    }
}
