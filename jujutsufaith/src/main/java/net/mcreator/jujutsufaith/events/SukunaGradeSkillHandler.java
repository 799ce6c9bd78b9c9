// The mod's Sukuna grade skill: registered on the Forge bus by JujutsuFaith; evidence is ModSounds' unread sukuna_taunt_short_1..3 / long_1..3 and AdvancementChecker's grades.
package net.mcreator.jujutsufaith.events;

import net.mcreator.jujutsufaith.init.ModSounds;
import net.mcreator.jujutsufaith.procedures.AdvancementChecker;
import net.mcreator.jujutsufaith.util.MahoragaTechRegistry;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.RegistryObject;

import java.util.List;

public class SukunaGradeSkillHandler {
    private static final List<RegistryObject<SoundEvent>> SHORT_TAUNTS =
            List.of(ModSounds.SUKUNA_TAUNT_SHORT_1, ModSounds.SUKUNA_TAUNT_SHORT_2, ModSounds.SUKUNA_TAUNT_SHORT_3);
    private static final List<RegistryObject<SoundEvent>> LONG_TAUNTS =
            List.of(ModSounds.SUKUNA_TAUNT_LONG_1, ModSounds.SUKUNA_TAUNT_LONG_2, ModSounds.SUKUNA_TAUNT_LONG_3);

    // A player with Sukuna's technique (1) taunts after each kill: a short taunt from grade 1, a long one at special grade.
    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        MahoragaTechRegistry.TechniqueData tech = MahoragaTechRegistry.forEntity(player);
        if (tech == null || tech.curseTechniqueId != 1.0) return;
        List<RegistryObject<SoundEvent>> taunts = AdvancementChecker.hasSpecialGrade(player) ? LONG_TAUNTS
                : AdvancementChecker.hasGrade1(player) ? SHORT_TAUNTS : null;
        if (taunts == null) return;
        SoundEvent taunt = taunts.get(player.m_9236_().f_46441_.m_188503_(taunts.size())).get();
        player.m_9236_().m_5594_(null, player.m_20183_(), taunt, SoundSource.PLAYERS, 1.0f, 1.0f);
    }
}
