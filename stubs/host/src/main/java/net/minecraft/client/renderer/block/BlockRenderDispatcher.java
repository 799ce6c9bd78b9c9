// Stand-in for Minecraft 1.20.1's BlockRenderDispatcher (not the real class): draws a block as a plain unit cube.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;

public class BlockRenderDispatcher {
    private static final int[][] FACES = {{0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1}, {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0}, {0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1},
            {0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0}, {1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1}};

    /**
     * Every state draws the same white cube, unlike Minecraft, which draws the state's model and
     * skips invisible shapes.
     */
    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int overlay) {
        VertexConsumer vc = buffers.m_6299_(new RenderType("solid", null));
        Matrix4f m = poseStack.m_85850_().m_252922_();
        for (int[] f : FACES) for (int i = 0; i < 12; i += 3)
            vc.m_252986_(m, f[i], f[i + 1], f[i + 2]).m_6122_(255, 255, 255, 255).m_7421_(0, 0).m_86008_(overlay).m_85969_(packedLight).m_5601_(0, 1, 0).m_5752_();
    }
}
