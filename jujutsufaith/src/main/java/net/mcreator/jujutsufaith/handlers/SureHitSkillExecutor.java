// The mod's sure-hit skill lookup: SureHitSlashHandler reads the player's selected sure-hit skill from DomainControlCapability.
package net.mcreator.jujutsufaith.handlers;

import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.minecraft.world.entity.player.Player;

public class SureHitSkillExecutor {
    // -1 = all skills (also when the player has no capability).
    public static int getSelectedSureHitSkill(Player player) {
        return player.getCapability(DomainControlCapability.INSTANCE)
                .map(DomainControlCapability.IDomainControl::getSelectedSureHitSkill)
                .orElse(DomainControlCapability.DEFAULT_SURE_HIT_SKILL);
    }
}
