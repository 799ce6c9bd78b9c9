/*
 * Draws a client-side glow effect for a beam clash entity, but only while the new-visuals toggle
 * is on. The render method stacks layers around the entity origin: a fading opening flash, pulsing
 * camera-facing glows, a translucent eight-sided pillar, two expanding rings and twelve rising
 * sparks. It drives all of these from one time value, ticks plus partial ticks. Three helpers
 * build the layers: billboardAt, pillar and ringAt. All of them emit vertices through quad or the
 * same full-bright vertex format.
 */
package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.mcreator.jujutsufaith.entity.BeamClashEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class BeamClashRenderer extends EntityRenderer<BeamClashEntity> {
    /**
     * Both render types are built once per class and shared by every instance; GLOW is used for
     * billboards and WHITE for pillar and ring geometry.
     */
    private static final RenderType GLOW =
            RenderType.m_234338_(ResourceLocation.fromNamespaceAndPath("jujutsufaith",
                    "textures/common/glow.png"));
    private static final RenderType WHITE =
            RenderType.m_234338_(ResourceLocation.fromNamespaceAndPath("jujutsufaith",
                    "textures/common/white.png"));
    /**
     * Packed light with both light channels at maximum, so the effect ignores world lighting.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    public BeamClashRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Zeroes the inherited shadow-size field so the effect casts no ground shadow.
        this.f_114477_ = 0.0F;
    }

    @Override
    public boolean m_5523_(BeamClashEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // With the toggle off the entity is never drawn, whatever the frustum says.
        if (!ClientVisualToggles.newVisualsEnabled()) return false;
        try {
            return frustum.m_113029_(entity.m_6921_());
        } catch (Exception e) {
            // If the frustum test throws, the base class decides visibility instead of the frame
            // failing.
            return super.m_5523_(entity, frustum, camX, camY, camZ);
        }
    }

    @Override
    public void m_7392_(BeamClashEntity entity, float yaw, float partialTicks, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        float t = entity.f_19797_ + partialTicks;
        // Radius is clamped to at least 0.5 so a zero or negative radius still gives visible
        // layers.
        float r = Math.max(0.5F, entity.getRadius());
        // Pulses between 0.9 and 1.1 and scales every glow layer.
        float throb = 1.0F + 0.1F * (float) Math.sin(t * 0.9F);
        float[] hot = {1.0F, 0.85F, 0.95F};
        float[] pink = {1.0F, 0.3F, 0.6F};
        float[] dark = {0.35F, 0.05F, 0.3F};

        // Fades linearly over the first 10 ticks. At t=0 the flash is r*5 wide at full alpha. At
        // t=5 it is r*6 wide at alpha 0.5. From about t=9.8 it is skipped.
        float flash = Math.max(0.0F, 1.0F - t / 10.0F);
        if (flash > 0.02F)
            billboardAt(poseStack, buffer, 0, 0, 0, r * (5.0F + (1.0F - flash) * 2.0F), flash, hot);

        billboardAt(poseStack, buffer, 0, 0, 0, r * 1.6F * throb, 1.0F, hot);
        billboardAt(poseStack, buffer, 0, 0, 0, r * 0.9F * throb, 1.0F, hot);
        billboardAt(poseStack, buffer, 0, 0, 0, r * 2.6F * throb, 0.7F, pink);
        billboardAt(poseStack, buffer, 0, 0, 0, r * 3.4F * throb, 0.4F, dark);

        pillar(poseStack, buffer, r * 0.35F, r * 2.5F, 0.22F, pink, t);

        // Both rings share one cycle, offset by half, so one ring starts growing when the other is
        // halfway out.
        ringAt(poseStack, buffer, r, (t * 0.55F) % 1.0F, pink);
        ringAt(poseStack, buffer, r, (t * 0.55F + 0.5F) % 1.0F, hot);

        for (int i = 0; i < 12; i++) {
            // Each spark has its own phase, staggered by 1/12, so they loop in a steady stream.
            float fq = (t * 0.25F + i / 12.0F) % 1.0F;
            // 0.5235987755982988 is pi/6, spacing the twelve sparks evenly around the circle, and
            // the t term slowly turns the circle.
            double ang = i * 0.5235987755982988 + t * 0.15;
            float ex = (float) Math.cos(ang) * r * 1.6F;
            float ez = (float) Math.sin(ang) * r * 1.6F;
            // Height rises from -0.9r to 2.1r as fq goes from 0 to 1, while alpha falls from 0.9
            // and size shrinks from 1.4 to 0.6.
            float ey = (fq - 0.3F) * r * 3.0F;
            float ea = (1.0F - fq) * 0.9F;
            if (ea > 0.03F) billboardAt(poseStack, buffer, ex, ey, ez, 1.4F - fq * 0.8F, ea, hot);
        }
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
    }

    private void billboardAt(PoseStack poseStack, MultiBufferSource buffer, float x, float y, float z,
            float size, float alpha, float[] col) {
        // Nearly invisible or tiny quads are dropped before any pose or buffer work.
        if (alpha <= 0.01F || size <= 0.1F) return;
        poseStack.m_85836_();
        poseStack.m_252880_(x, y, z);
        // Rotating by the camera orientation makes the square face the viewer from any angle.
        poseStack.m_252781_(this.f_114476_.m_253208_());
        Matrix4f m = poseStack.m_85850_().m_252922_();
        VertexConsumer c = buffer.m_6299_(GLOW);
        float h = size * 0.5F;
        c.m_252986_(m, -h, -h, 0.0F).m_85950_(col[0], col[1], col[2], alpha)
                .m_7421_(0.0F, 0.0F).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
        c.m_252986_(m, h, -h, 0.0F).m_85950_(col[0], col[1], col[2], alpha)
                .m_7421_(1.0F, 0.0F).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
        c.m_252986_(m, h, h, 0.0F).m_85950_(col[0], col[1], col[2], alpha)
                .m_7421_(1.0F, 1.0F).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
        c.m_252986_(m, -h, h, 0.0F).m_85950_(col[0], col[1], col[2], alpha)
                .m_7421_(0.0F, 1.0F).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
        // Pops the pose pushed above so the translation and rotation do not leak into later
        // layers.
        poseStack.m_85849_();
    }

    private void pillar(PoseStack poseStack, MultiBufferSource buffer, float radius, float height,
            float alpha, float[] col, float t) {
        if (alpha <= 0.01F || radius <= 0.05F) return;
        // Uses the current matrix without pushing, so the pillar is centred on the entity origin.
        Matrix4f m = poseStack.m_85850_().m_252922_();
        VertexConsumer c = buffer.m_6299_(WHITE);
        int sides = 8;
        float y0 = -height * 0.5F, y1 = height * 0.5F;
        // Wobbles the radius by plus or minus 10 percent at a faster rate than the glow throb.
        float churn = 1.0F + 0.1F * (float) Math.sin(t * 5.0F);
        float rr = radius * churn;
        for (int k = 0; k < sides; k++) {
            double a0 = 2 * Math.PI * k / sides, a1 = 2 * Math.PI * (k + 1) / sides;
            float x00 = (float) Math.cos(a0) * rr, z00 = (float) Math.sin(a0) * rr;
            float x10 = (float) Math.cos(a1) * rr, z10 = (float) Math.sin(a1) * rr;
            // Each side is drawn with both windings so it shows from inside and outside
            quad(c, m, x00, y0, z00, alpha * 0.5F, col, x10, y0, z10, alpha * 0.5F, col,
                    x10, y1, z10, 0.02F, col, x00, y1, z00, 0.02F, col);
            quad(c, m, x00, y1, z00, 0.02F, col, x10, y1, z10, 0.02F, col,
                    x10, y0, z10, alpha * 0.5F, col, x00, y0, z00, alpha * 0.5F, col);
        }
    }

    private void ringAt(PoseStack poseStack, MultiBufferSource buffer, float r, float phase, float[] col) {
        // As phase goes from 0 to 1, the outer radius grows from r to 3.4r and alpha drops from
        // 0.5 to 0. Rings are skipped once phase passes 0.96.
        float ringR = r * (1.0F + phase * 2.4F);
        float ringA = (1.0F - phase) * 0.5F;
        if (ringA <= 0.02F || ringR <= 0.2F) return;
        poseStack.m_85836_();
        // The ring is built in its local XY plane and turned 90 degrees about the given axis.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
        Matrix4f m = poseStack.m_85850_().m_252922_();
        VertexConsumer c = buffer.m_6299_(WHITE);
        int segs = 40;
        // The band runs from 90 percent of the radius out to the full radius, and the inner edge
        // has half the outer alpha.
        float r0 = ringR * 0.9F;
        for (int i = 0; i < segs; i++) {
            double a0 = 2 * Math.PI * i / segs, a1 = 2 * Math.PI * (i + 1) / segs;
            quad(c, m, (float) Math.cos(a0) * r0, (float) Math.sin(a0) * r0, 0, ringA * 0.5F, col,
                    (float) Math.cos(a1) * r0, (float) Math.sin(a1) * r0, 0, ringA * 0.5F, col,
                    (float) Math.cos(a1) * ringR, (float) Math.sin(a1) * ringR, 0, ringA, col,
                    (float) Math.cos(a0) * ringR, (float) Math.sin(a0) * ringR, 0, ringA, col);
        }
        poseStack.m_85849_();
    }

    /**
     * Writes one four-vertex quad with per-corner alpha and colour; UVs are fixed to the texture
     * corners in vertex order.
     */
    private static void quad(VertexConsumer c, Matrix4f m,
            float x0, float y0, float z0, float a0, float[] c0,
            float x1, float y1, float z1, float a1, float[] c1,
            float x2, float y2, float z2, float a2, float[] c2,
            float x3, float y3, float z3, float a3, float[] c3) {
        c.m_252986_(m, x0, y0, z0).m_85950_(c0[0], c0[1], c0[2], a0).m_7421_(0.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
        c.m_252986_(m, x1, y1, z1).m_85950_(c1[0], c1[1], c1[2], a1).m_7421_(1.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
        c.m_252986_(m, x2, y2, z2).m_85950_(c2[0], c2[1], c2[2], a2).m_7421_(1.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
        c.m_252986_(m, x3, y3, z3).m_85950_(c3[0], c3[1], c3[2], a3).m_7421_(0.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(BeamClashEntity entity) {
        // The draw code picks its own render types, so this texture matters only where the base
        // renderer asks for one.
        return ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png");
    }
}
