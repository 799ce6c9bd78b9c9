// The mod's boss trial: registered on the Forge bus by JujutsuFaith, driven by BossArenaCommand.
// Evidence: ModDimensions' five arena keys (levels from data/jujutsufaith/dimension), the "Boss Trial system" log lines;
// each boss is the host entity of the arena's name (Gojo's is gojo_satoru, as PlayAsChoice names it).
package net.mcreator.jujutsufaith.world.boss;

import java.util.Map;
import java.util.UUID;

import net.mcreator.jujutsufaith.world.dimension.ModDimensions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class BossArenaHandler {
    public static final Map<String, ResourceKey<Level>> ARENAS = Map.of(
            "sukuna", ModDimensions.BOSS_ARENA_SUKUNA_KEY, "gojo", ModDimensions.BOSS_ARENA_GOJO_KEY,
            "jogo", ModDimensions.BOSS_ARENA_JOGO_KEY, "dagon", ModDimensions.BOSS_ARENA_DAGON_KEY,
            "mahito", ModDimensions.BOSS_ARENA_MAHITO_KEY);
    // On the player: the trial (boss UUID, return position and level). On the boss: its challenger's UUID.
    public static final String TRIAL_KEY = "jjf_boss_trial";
    private static final Map<String, String> BOSS_IDS = Map.of("gojo", "gojo_satoru");

    /** Sends the player into the arena with its boss; returns why it could not, or null. */
    public static String start(ServerPlayer player, String arena) {
        if (player.getPersistentData().m_128441_(TRIAL_KEY)) return "A trial is already running";
        ServerLevel level = player.f_8924_.m_129880_(ARENAS.get(arena));
        if (level == null) return "Arena not loaded: " + arena;
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("jujutsucraft", BOSS_IDS.getOrDefault(arena, arena)));
        Entity boss = type == null ? null : type.m_20615_(level);
        if (boss == null) return "No boss entity for " + arena;
        CompoundTag trial = new CompoundTag();
        trial.m_128359_("boss", boss.m_20149_());
        trial.m_128359_("level", player.m_9236_().m_46472_().m_135782_().toString());
        trial.m_128347_("x", player.m_20185_());
        trial.m_128347_("y", player.m_20186_());
        trial.m_128347_("z", player.m_20189_());
        player.getPersistentData().m_128365_(TRIAL_KEY, trial);
        boss.getPersistentData().m_128359_(TRIAL_KEY, player.m_20149_());
        player.m_8999_(level, 0.5, 64.0, 0.5, 0.0f, 0.0f);
        boss.m_6021_(0.5, 64.0, 16.5);
        level.m_7967_(boss);
        return null;
    }

    /** Ends the player's trial: the boss goes, a living player returns where they came from (a dead one respawns). */
    public static boolean end(ServerPlayer player) {
        if (!player.getPersistentData().m_128441_(TRIAL_KEY)) return false;
        CompoundTag trial = player.getPersistentData().m_128469_(TRIAL_KEY);
        player.getPersistentData().m_128473_(TRIAL_KEY);
        Entity boss = player.m_284548_().m_8791_(UUID.fromString(trial.m_128461_("boss")));
        if (boss != null) boss.m_146870_();
        ServerLevel back = player.f_8924_.m_129880_(ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_,
                new ResourceLocation(trial.m_128461_("level"))));
        if (back != null && player.m_6084_()) player.m_8999_(back, trial.m_128459_("x"), trial.m_128459_("y"), trial.m_128459_("z"), player.m_146908_(), player.m_146909_());
        return true;
    }

    // The trial ends when the challenger or the boss dies.
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        Entity dead = event.getEntity();
        if (dead.m_9236_().m_5776_()) return;
        if (dead instanceof ServerPlayer player) {
            end(player);
        } else if (dead.getPersistentData().m_128441_(TRIAL_KEY) && dead.m_20194_() != null) {
            ServerPlayer player = dead.m_20194_().m_6846_().m_11259_(UUID.fromString(dead.getPersistentData().m_128461_(TRIAL_KEY)));
            if (player != null) end(player);
        }
    }
}
