// Stand-in for Minecraft 1.20.1's SpriteSet (not the real class): only the members the callers use.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

@FunctionalInterface
public interface SpriteSet {
    TextureAtlasSprite m_213979_(RandomSource random);
}
