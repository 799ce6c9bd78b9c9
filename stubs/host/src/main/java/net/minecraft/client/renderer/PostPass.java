// Stand-in for Minecraft 1.20.1's PostPass (not the real class): one pass of a post chain with its program.
package net.minecraft.client.renderer;

import java.io.IOException;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostPass {
    public final EffectInstance effect;

    public PostPass(ResourceManager resources, String name) throws IOException { effect = new EffectInstance(resources, name); }
}
