// The mod's technique lookup: PlayAsChoice and PlayAsAutoMorphHandler read forEntity(..).curseTechniqueId; read from the host's player variables as KeyChangeTechniqueMixin does.
package net.mcreator.jujutsufaith.util;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MahoragaTechRegistry {
    public static class TechniqueData {
        public final double curseTechniqueId;

        public TechniqueData(double curseTechniqueId) {
            this.curseTechniqueId = curseTechniqueId;
        }
    }

    // The player's current technique (the second one while it is selected); null for non-players or technique 0.
    public static TechniqueData forEntity(Entity entity) {
        if (!(entity instanceof Player player)) return null;
        JujutsucraftModVariables.PlayerVariables vars =
                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return null;
        double id = vars.SecondTechnique ? vars.PlayerCurseTechnique2 : vars.PlayerCurseTechnique;
        return id == 0.0 ? null : new TechniqueData(id);
    }
}
