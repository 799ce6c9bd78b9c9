// Stand-in for Minecraft 1.20.1's TextureAtlasSprite (not the real class): a named sprite, no texture data.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name) {
}
