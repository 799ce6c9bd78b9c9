// Stand-in for Minecraft 1.20.1's EntityRendererProvider (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    /**
     * Holds only the two dispatchers; Minecraft's context also carries models, fonts, item
     * renderer and resources.
     */
    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final BlockRenderDispatcher blockRenderDispatcher;

        public Context(EntityRenderDispatcher entityRenderDispatcher, BlockRenderDispatcher blockRenderDispatcher) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.blockRenderDispatcher = blockRenderDispatcher;
        }

        public EntityRenderDispatcher m_174022_() { return entityRenderDispatcher; }
        public BlockRenderDispatcher m_234597_() { return blockRenderDispatcher; }
    }
}
