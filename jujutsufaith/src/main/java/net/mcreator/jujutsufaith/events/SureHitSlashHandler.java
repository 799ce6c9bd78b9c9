/*
 * Inspects server-side hurt events caused by a player who holds DOMAIN_EXPANSION and logs, at
 * debug level, the player's curse technique, domain skill values, attacking flag and selected
 * sure-hit skill; the event itself is left unchanged.
 */
package net.mcreator.jujutsufaith.events;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsufaith.JujutsuFaith;
import net.mcreator.jujutsufaith.handlers.SureHitSkillExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SureHitSlashHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof Player player)) return;

        if (!player.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) return;

        // A one-element array lets the capability lambda write the technique; if the capability is
        // absent the value stays 0, so isSukuna is false.
        double[] techId = {0};
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent(variables -> techId[0] = variables.PlayerCurseTechnique);
        // Only technique value 1 counts (4 is Jogo).
        boolean isSukuna = techId[0] == 1;

        double skillDomain = player.getPersistentData().m_128459_("skill_domain");
        double cnt1 = player.getPersistentData().m_128459_("cnt1");
        boolean domainAttacking = player.getPersistentData().m_128471_("DomainAttacking");
        int selectedSkill = SureHitSkillExecutor.getSelectedSureHitSkill(player);

        // Logging is the handler's only effect, so every early return above changes nothing but
        // output.
        JujutsuFaith.LOGGER.debug("[SureHit] tech={} skillDomain={} cnt1={} attacking={} isSukuna={} selectedSkill={}",
            techId[0], skillDomain, cnt1, domainAttacking, isSukuna, selectedSkill);
    }
}
