/*
 * Draws a BlockPhysicsEntity as a set of blocks, each either a full block model or a cyan
 * wireframe cube placed at its offset from the entity. render skips entities with no blocks and
 * those over 100 blocks from the camera. It reads one synced rotation, applies it to every block
 * about that block's own centre, and then picks the model or the outline per block. The outline
 * path shares a single lines consumer fetched on first need and emits twelve edges through line().
 */
package net.mcreator.jujutsufaith.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.jujutsufaith.entity.BlockPhysicsEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Renders BlockPhysicsEntity as a collection of floating blocks or outlines.
 */
public class BlockPhysicsEntityRenderer extends EntityRenderer<BlockPhysicsEntity> {

    private final BlockRenderDispatcher blockRenderer;

    // Distance culling settings
    private static final double MAX_RENDER_DISTANCE = 100.0;

    // Outline color: cyan-ish
    private static final float OUTLINE_R = 0.40f;
    private static final float OUTLINE_G = 0.85f;
    private static final float OUTLINE_B = 1.0f;
    private static final float OUTLINE_A = 0.9f;

    public BlockPhysicsEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.blockRenderer = context.m_234597_();
        this.f_114477_ = 0.5f;
    }

    @Override
    public void m_7392_(BlockPhysicsEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The base call runs before the empty and distance checks, so it still happens for
        // entities that draw no blocks.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);

        if (entity.getBlocks().isEmpty()) return;

        // Manual distance culling
        if (f_114476_.f_114358_ != null) {
            double distSq = entity.m_20238_(f_114476_.f_114358_.m_90583_());
            if (distSq > MAX_RENDER_DISTANCE * MAX_RENDER_DISTANCE) return;
        }

        // Get synced rotation
        float rotX = entity.m_20088_().m_135370_(BlockPhysicsEntity.ROT_X);
        float rotY = entity.m_20088_().m_135370_(BlockPhysicsEntity.ROT_Y);
        float rotZ = entity.m_20088_().m_135370_(BlockPhysicsEntity.ROT_Z);

        VertexConsumer lineConsumer = null;
        for (BlockPhysicsEntity.BlockData data : entity.getBlocks()) {
            poseStack.m_85836_();

            // Translate to block position
            poseStack.m_85837_(data.offset.f_82479_, data.offset.f_82480_, data.offset.f_82481_);

            // Apply rotation
            poseStack.m_252781_(Axis.f_252529_.m_252977_(rotX));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(rotY));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(rotZ));

            // Center the block (blocks are rendered from 0-1, we want center to be origin)
            poseStack.m_85837_(-0.5, -0.5, -0.5);

            if (data.outline) {
                // Fetched once, on the first outline, and reused for later outlines.
                if (lineConsumer == null)
                    lineConsumer = bufferSource.m_6299_(RenderType.m_110504_());
                drawWireframeCube(poseStack, lineConsumer);
            } else {
                // Render the actual block with proper lighting
                BlockState state = data.state;
                // Blocks whose render shape is INVISIBLE have no model to draw and are skipped.
                if (state.m_60799_() != RenderShape.INVISIBLE) {
                    // Every block is lit with the entity's packed light rather than the light at
                    // its own offset.
                    blockRenderer.m_110912_(state, poseStack, bufferSource, packedLight, OverlayTexture.f_118083_);
                }
            }

            poseStack.m_85849_();
        }
    }

    /**
     * Draw a simple wireframe cube as LINES.
     */
    private static void drawWireframeCube(PoseStack ps, com.mojang.blaze3d.vertex.VertexConsumer c) {
        // The cube spans 0 to 1 in the current pose, which render has already shifted by -0.5 so
        // it is centred on the block offset.
        org.joml.Matrix4f m = ps.m_85850_().m_252922_();
        org.joml.Matrix3f n = ps.m_85850_().m_252943_();

        // Bottom face (y=0)
        line(c, m, n,
                0,0,0,  1,0,0);
        line(c, m, n,
                1,0,0,  1,0,1);
        line(c, m, n,
                1,0,1,  0,0,1);
        line(c, m, n,
                0,0,1,  0,0,0);

        // Top face (y=1)
        line(c, m, n,
                0,1,0,  1,1,0);
        line(c, m, n,
                1,1,0,  1,1,1);
        line(c, m, n,
                1,1,1,  0,1,1);
        line(c, m, n,
                0,1,1,  0,1,0);

        // Vertical edges
        line(c, m, n,
                0,0,0,  0,1,0);
        line(c, m, n,
                1,0,0,  1,1,0);
        line(c, m, n,
                1,0,1,  1,1,1);
        line(c, m, n,
                0,0,1,  0,1,1);
    }

    /**
     * Two consecutive vertices form one segment in the lines render type; the normal is passed
     * through the pose's normal matrix n.
     */
    private static void line(com.mojang.blaze3d.vertex.VertexConsumer c, org.joml.Matrix4f m, org.joml.Matrix3f n,
                             float x1, float y1, float z1, float x2, float y2, float z2) {
        // Simple line: position + color + normal(approx 0,1,0)
        c.m_252986_(m, x1, y1, z1).m_85950_(OUTLINE_R, OUTLINE_G, OUTLINE_B, OUTLINE_A).m_252939_(n, 0, 1, 0).m_5752_();
        c.m_252986_(m, x2, y2, z2).m_85950_(OUTLINE_R, OUTLINE_G, OUTLINE_B, OUTLINE_A).m_252939_(n, 0, 1, 0).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(BlockPhysicsEntity entity) {
        // Parsed without a namespace; the render path does not use this texture, drawing block
        // models and lines instead.
        return ResourceLocation.parse("textures/block/stone.png");
    }
}
