// Stand-in for Minecraft 1.20.1's EffectInstance (not the real class): a shader program JSON and its uniforms, no GL.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class EffectInstance {
    public final Map<String, Uniform> uniforms = new LinkedHashMap<>();

    public EffectInstance(ResourceManager resources, String name) throws IOException {
        ResourceLocation rl = ResourceLocation.m_135820_(name);
        JsonObject json = read(resources, new ResourceLocation(rl.m_135827_(), "shaders/program/" + rl.m_135815_() + ".json"));
        if (json.has("uniforms")) for (JsonElement u : json.getAsJsonArray("uniforms")) {
            String n = u.getAsJsonObject().get("name").getAsString();
            uniforms.put(n, new Uniform());
            set(u.getAsJsonObject());
        }
    }

    void set(JsonObject u) {
        Uniform uniform = uniforms.get(u.get("name").getAsString());
        // Missing values are skipped and surplus ones dropped, unlike Minecraft, which throws on a
        // missing array or wrong count and copies a lone value across all slots.
        if (uniform == null || !u.has("values")) return;
        int i = 0;
        for (JsonElement v : u.getAsJsonArray("values")) if (i < uniform.values.length) uniform.values[i++] = v.getAsFloat();
    }

    static JsonObject read(ResourceManager resources, ResourceLocation id) throws IOException {
        try (InputStream in = resources.m_213713_(id).orElseThrow(() -> new FileNotFoundException(id.toString())).m_215507_()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
