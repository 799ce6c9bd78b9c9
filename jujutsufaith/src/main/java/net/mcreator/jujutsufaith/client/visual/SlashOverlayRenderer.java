/*
 * Draws each tracked slash effect as one textured quad at its entity's position after the level
 * has rendered. Each frame it checks the visuals toggle and reads the ids and effect lists from
 * EntitySlashManager. It finds each id's entity, then writes one transformed quad per visible
 * slash into a shared buffer that is flushed once at the end. An exception skips only that entity
 * or slash, not the frame.
 */
package net.mcreator.jujutsufaith.client.visual;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;
import java.util.UUID;

import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "jujutsufaith", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SlashOverlayRenderer {

    private static final ResourceLocation TEX_CLEAVE = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/cleave_blade.png");
    private static final ResourceLocation TEX_DISMANTLE = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/dismantle_blade.png");

    private static final int FULL_BRIGHT = 0xF000F0;

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires for several stages, so filtering to this one draws each slash once per
        // frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91073_ == null || mc.f_91074_ == null) return;

        // Never render without explicit newVisuals setting enabled.
        if (!ClientVisualToggles.newVisualsEnabled()) return;

        Camera camera = event.getCamera();
        if (camera == null) return;
        Vec3 camPos = camera.m_90583_();
        PoseStack poseStack = event.getPoseStack();
        if (poseStack == null) return;
        MultiBufferSource.BufferSource buffer;
        try {
            buffer = mc.m_91269_().m_110104_();
        } catch (Exception e) {
            return;
        }

        for (UUID id : EntitySlashManager.getTrackedIds()) {
            List<SlashEffect> slashes = EntitySlashManager.getSlashes(id);
            if (slashes == null || slashes.isEmpty()) continue;

            Entity target = null;
            try {
                // This is a linear scan over the level's entities, comparing UUIDs, and it is
                // repeated for every tracked id; a failure while iterating skips just this id.
                for (Entity e : mc.f_91073_.m_104735_()) {
                    if (e != null && id.equals(e.m_20148_())) {
                        target = e;
                        break;
                    }
                }
            } catch (Exception ignored) {
                continue;
            }

            // Slashes whose entity is missing or fails this check stay tracked and are simply not
            // drawn.
            if (target == null || !target.m_6084_()) continue;

            double baseX = target.m_20185_();
            double baseY = target.m_20186_();
            double baseZ = target.m_20189_();

            for (SlashEffect slash : slashes) {
                try {
                    float alpha = slash.getAlpha();
                    if (alpha <= 0.01f) continue;

                    // Size is floored at 0.2 before scaling: size 0.1 gives s = 0.32, and size 1.0
                    // gives s = 1.6.
                    float s = Math.max(0.2f, slash.getSize()) * 1.6f;
                    // Type 0 picks the cleave texture; every other value picks dismantle.
                    ResourceLocation tex = slash.getType() == 0 ? TEX_CLEAVE : TEX_DISMANTLE;

                    poseStack.m_85836_();
                    // Slash positions are offsets from the entity's base position, and subtracting
                    // the camera makes them camera-relative. For example, an entity at x 10 with
                    // offset 0.5, seen from camera x 8, lands at x 2.5.
                    poseStack.m_85837_(baseX + slash.getPosX() - camPos.f_82479_, baseY + slash.getPosY() - camPos.f_82480_, baseZ + slash.getPosZ() - camPos.f_82481_);

                    // Align the blade to the camera plane, then spin it by the slash rotation
                    poseStack.m_252781_(mc.f_91063_.m_109153_().m_253121_());
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(slash.getRotation()));

                    // Elongate the slash a bit to read more like a cut.
                    poseStack.m_85841_(s * 0.55f, s * 1.25f, s * 0.55f);

                    VertexConsumer vc = buffer.m_6299_(RenderType.m_234338_(tex));
                    Matrix4f pose = poseStack.m_85850_().m_252922_();

                    // With h = 0.5 the quad is a unit square before scaling, so size 1.0 ends up
                    // 0.88 wide and 2.0 tall.
                    float h = 0.5f;
                    // Alpha is clamped to 0..1 and then truncated, so 0.5 becomes 127.
                    int a = (int) (255 * Math.max(0.0f, Math.min(1.0f, alpha)));

                    // 1 big quad (facing camera)
                    quad(vc, pose, h, a);

                    poseStack.m_85849_();
                } catch (Exception ignored) {
                    // This repeats the normal path's closing call so a half-drawn slash does not
                    // leave its transform applied to the next one.
                    try {
                        poseStack.m_85849_();
                    } catch (Exception ignoredPose) {
                    }
                }
            }
        }

        try {
            // Flushed once after every entity, so all of this frame's quads go out together; a
            // failure here is ignored.
            buffer.m_109911_();
        } catch (Exception ignored) {
        }

    }

    /**
     * Emits the four corners counter-clockwise from bottom-left in the local x-y plane at z 0,
     * with UV 0..1 across the square. Every vertex is white tinted only by alpha a and shares the
     * same overlay, FULL_BRIGHT value and normal.
     */
    private static void quad(VertexConsumer vc, Matrix4f pose, float h, int a) {
        vc.m_252986_(pose, -h, -h, 0.0f).m_6122_(255, 255, 255, a).m_7421_(0.0f, 0.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
        vc.m_252986_(pose, h, -h, 0.0f).m_6122_(255, 255, 255, a).m_7421_(1.0f, 0.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
        vc.m_252986_(pose, h, h, 0.0f).m_6122_(255, 255, 255, a).m_7421_(1.0f, 1.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
        vc.m_252986_(pose, -h, h, 0.0f).m_6122_(255, 255, 255, a).m_7421_(0.0f, 1.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
    }
}
