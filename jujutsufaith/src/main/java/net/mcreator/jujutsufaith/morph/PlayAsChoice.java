/*
 * Decides which jujutsucraft entity a player can be shown as. autoFor reads the player's curse
 * technique id from MahoragaTechRegistry, looks up an ordered list of entity paths for it and
 * returns the first that PlayAsState.isValid accepts. isAllowed is a separate gate for any id: the
 * namespace must be jujutsucraft, the path must contain no denied substring, the type must
 * resolve, and an instance created in the level must be a LivingEntity.
 */
package net.mcreator.jujutsufaith.morph;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.jujutsufaith.util.MahoragaTechRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class PlayAsChoice {

    /**
     * Keys must equal the technique id exactly; ids with no entry, such as 12.0 or 17.0, yield no
     * automatic choice.
     */
    private static final Map<Double, List<String>> TECHNIQUE_TO_ENTITY = new HashMap<>();

    /**
     * Plain substring tests on the lowercased path, so a path containing "wall" or "red" anywhere
     * is refused, not only one equal to it.
     */
    private static final String[] DENY_SUBSTRINGS = {
            "bullet", "projectile", "slash", "domain", "block", "beam", "arrow", "ball", "meteor", "veil",
            "curtain", "explosion", "shrine", "crater", "wave", "pillar", "insect", "swarm", "portal", "wall",
            "barrier", "red", "blue", "purple", "hollow"
    };

    static {

        TECHNIQUE_TO_ENTITY.put(1.0, List.of("sukuna", "sukuna_fushiguro", "sukuna_perfect"));
        TECHNIQUE_TO_ENTITY.put(2.0, List.of("gojo_satoru", "gojo_satoru_school_days"));
        TECHNIQUE_TO_ENTITY.put(3.0, List.of("inumaki_toge"));
        TECHNIQUE_TO_ENTITY.put(4.0, List.of("jogo"));
        TECHNIQUE_TO_ENTITY.put(5.0, List.of("okkotsu_yuta", "okkotsu_yuta_culling_game"));
        TECHNIQUE_TO_ENTITY.put(6.0, List.of("fushiguro_megumi", "fushiguro_megumi_shibuya"));
        TECHNIQUE_TO_ENTITY.put(7.0, List.of("kashimo_hajime"));
        TECHNIQUE_TO_ENTITY.put(8.0, List.of("dagon"));
        TECHNIQUE_TO_ENTITY.put(9.0, List.of("tsukumo_yuki"));
        TECHNIQUE_TO_ENTITY.put(10.0, List.of("choso"));
        TECHNIQUE_TO_ENTITY.put(11.0, List.of("mei_mei"));
        TECHNIQUE_TO_ENTITY.put(13.0, List.of("nanami_kento"));
        TECHNIQUE_TO_ENTITY.put(14.0, List.of("hanami"));
        TECHNIQUE_TO_ENTITY.put(15.0, List.of("mahito"));
        TECHNIQUE_TO_ENTITY.put(16.0, List.of("general_mahoraga"));
        TECHNIQUE_TO_ENTITY.put(18.0, List.of("geto_suguru", "geto_suguru_curse_user"));
        TECHNIQUE_TO_ENTITY.put(19.0, List.of("zenin_naoya", "zenin_naoya_cursed_spirit"));
        TECHNIQUE_TO_ENTITY.put(35.0, List.of("yoshino_junpei"));
        TECHNIQUE_TO_ENTITY.put(38.0, List.of("uro_takako"));
        TECHNIQUE_TO_ENTITY.put(39.0, List.of("ishigori_ryu"));
    }

    private PlayAsChoice() {}

    public static ResourceLocation autoFor(Entity player) {
        if (player == null) return null;

        MahoragaTechRegistry.TechniqueData data = MahoragaTechRegistry.forEntity(player);
        if (data == null) return null;

        List<String> candidates = TECHNIQUE_TO_ENTITY.get(data.curseTechniqueId);
        if (candidates == null) return null;

        // List order is preference: technique 2.0 yields gojo_satoru, and gojo_satoru_school_days
        // only if the first is not valid.
        for (String path : candidates) {
            ResourceLocation id = new ResourceLocation("jujutsucraft", path);
            if (PlayAsState.isValid(id)) return id;
        }
        return null;
    }

    /**
     * Never null; an unmapped id gives an empty list.
     */
    public static List<String> candidatesFor(double techniqueId) {
        return TECHNIQUE_TO_ENTITY.getOrDefault(techniqueId, List.of());
    }

    public static boolean isAllowed(ResourceLocation id, Level level) {
        if (id == null || level == null) return false;

        // Cheapest checks come first; resolving and creating an entity happen only for paths that
        // pass.
        if (!"jujutsucraft".equals(id.m_135827_())) return false;

        String path = id.m_135815_().toLowerCase();
        for (String denied : DENY_SUBSTRINGS) {
            if (path.contains(denied)) return false;
        }

        EntityType<?> type;
        try {
            type = PlayAsState.resolve(id);
        } catch (Exception ignored) {
            return false;
        }
        if (type == null) return false;

        try {
            // A new instance is made on each call just to test its class; this method does not add
            // it to the level.
            Entity test = type.m_20615_(level);
            return test instanceof LivingEntity;
        } catch (Exception ignored) {
            return false;
        }
    }
}
