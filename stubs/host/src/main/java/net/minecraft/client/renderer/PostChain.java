// Stand-in for Minecraft 1.20.1's PostChain (not the real class): loads its JSON resource and the passes' programs, no GL.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain {
    public final List<PostPass> passes = new ArrayList<>();

    public PostChain(ResourceManager resources, ResourceLocation id) throws IOException {
        JsonObject json = EffectInstance.read(resources, id);
        if (json.has("passes")) for (JsonElement e : json.getAsJsonArray("passes")) {
            JsonObject p = e.getAsJsonObject();
            PostPass pass = new PostPass(resources, p.get("name").getAsString());
            if (p.has("uniforms")) for (JsonElement u : p.getAsJsonArray("uniforms")) pass.effect.set(u.getAsJsonObject());
            passes.add(pass);
        }
    }
}
