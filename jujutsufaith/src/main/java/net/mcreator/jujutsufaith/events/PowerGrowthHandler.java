// The mod's power-growth participation: WhenRespawnProcedureMixin asks isPowerActiveFor; PowerChoiceResponsePacket stores the answer, confirmed with PowerChoiceSyncPacket.
package net.mcreator.jujutsufaith.events;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.mcreator.jujutsufaith.network.PacketHandler;
import net.mcreator.jujutsufaith.network.PowerChoiceOpenPacket;
import net.mcreator.jujutsufaith.network.PowerChoiceSyncPacket;
import net.mcreator.jujutsufaith.network.PowerSystemConfigPacket;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Power growth: a player who chose to take part grows PlayerCursePowerMAX by 1 for every
 * jjfPowerCTPerPower cursed energy spent, up to jjfPowerCap, and holds Strength one level per
 * jjfPowerStrengthPerPower of it (0 = no Strength).
 */
@Mod.EventBusSubscriber
public class PowerGrowthHandler {
    public static final String CHOICE_KEY = "faith_power_choice";
    // 0 = not asked yet.
    public static final int CHOICE_YES = 1;
    public static final int CHOICE_NO = 2;
    // CE seen on the last tick, and CE spent that has not yet made a whole power point.
    private static final String LAST_CE_KEY = "faith_power_last_ce";
    private static final String SPENT_KEY = "faith_power_spent";

    public static boolean isPowerActiveFor(ServerPlayer player) {
        return ModGameRules.isPowerGrowthEnabled(player.m_9236_())
                && player.getPersistentData().m_128451_(CHOICE_KEY) == CHOICE_YES;
    }

    public static void setChoice(ServerPlayer player, int choice) {
        player.getPersistentData().m_128405_(CHOICE_KEY, choice);
        PacketHandler.sendToPlayer(new PowerChoiceSyncPacket(choice), player);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Level level = player.m_9236_();
        PacketHandler.sendToPlayer(new PowerSystemConfigPacket(ModGameRules.isPowerGrowthEnabled(level),
                ModGameRules.getPowerCTPerPower(level), ModGameRules.getPowerCap(level),
                ModGameRules.getPowerStrengthPerPower(level)), player);
        int choice = player.getPersistentData().m_128451_(CHOICE_KEY);
        if (choice != 0)
            PacketHandler.sendToPlayer(new PowerChoiceSyncPacket(choice), player);
        else if (ModGameRules.isPowerGrowthEnabled(level))
            PacketHandler.sendToPlayer(new PowerChoiceOpenPacket(), player);
    }

    // Persistent data does not reach a respawned player: the choice is carried over before PlayerRespawnEvent.
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        event.getEntity().getPersistentData().m_128405_(CHOICE_KEY, event.getOriginal().getPersistentData().m_128451_(CHOICE_KEY));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        // CE spent while power is inactive never counts: the next active tick starts from the CE it sees.
        if (!isPowerActiveFor(player)) {
            player.getPersistentData().m_128473_(LAST_CE_KEY);
            return;
        }
        JujutsucraftModVariables.PlayerVariables vars = player
                .getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;
        Level level = player.m_9236_();
        CompoundTag data = player.getPersistentData();

        double spent = data.m_128441_(LAST_CE_KEY) ? Math.max(0, data.m_128459_(LAST_CE_KEY) - vars.PlayerCursePower) : 0;
        data.m_128347_(LAST_CE_KEY, vars.PlayerCursePower);
        int perPower = ModGameRules.getPowerCTPerPower(level);
        double progress = data.m_128459_(SPENT_KEY) + spent;
        int gained = (int) (progress / perPower);
        data.m_128347_(SPENT_KEY, progress - gained * (double) perPower);
        double room = ModGameRules.getPowerCap(level) - vars.PlayerCursePowerMAX;
        if (gained > 0 && room > 0) {
            vars.PlayerCursePowerMAX += Math.min(gained, room);
            vars.syncPlayerVariables(player);
        }

        int strengthPer = ModGameRules.getPowerStrengthPerPower(level);
        int amplifier = strengthPer > 0 ? (int) (vars.PlayerCursePowerMAX / strengthPer) - 1 : -1;
        if (amplifier >= 0)
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, amplifier, true, false));
    }
}
