// Stand-in for Minecraft 1.20.1's GameRenderer (not the real class): the main camera and the current post-effect chain, no GL.
package net.minecraft.client.renderer;

import java.io.IOException;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameRenderer {
    private static final Logger LOGGER = LoggerFactory.getLogger(GameRenderer.class);
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private PostChain postEffect;

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public Camera m_109153_() { return mainCamera; }
    public PostChain m_109149_() { return postEffect; }
    public void m_109086_() { postEffect = null; }

    public void m_109128_(ResourceLocation id) {
        try {
            // The old chain is overwritten without being closed, unlike Minecraft, which closes it
            // and resizes the new one.
            postEffect = new PostChain(minecraft.m_91098_(), id);
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Failed to load shader: {}", id, e);
            postEffect = null;
        }
    }
}
