// Stand-in for Forge's ModList (not the real class): only the add-on and its host mod are loaded.
package net.minecraftforge.fml;

import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = Set.of("jujutsufaith", "jujutsucraft");
    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return mods.contains(modId); }
}
