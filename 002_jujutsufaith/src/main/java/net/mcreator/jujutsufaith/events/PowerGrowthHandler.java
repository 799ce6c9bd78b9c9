// The mod's power-growth participation: WhenRespawnProcedureMixin asks isPowerActiveFor; PowerChoiceResponsePacket stores the answer, confirmed with PowerChoiceSyncPacket (issue 5).
package net.mcreator.jujutsufaith.events;

import net.mcreator.jujutsufaith.init.ModGameRules;
import net.mcreator.jujutsufaith.network.PacketHandler;
import net.mcreator.jujutsufaith.network.PowerChoiceSyncPacket;
import net.minecraft.server.level.ServerPlayer;

public class PowerGrowthHandler {
    public static final String CHOICE_KEY = "faith_power_choice";
    // 0 = not asked yet.
    public static final int CHOICE_YES = 1;
    public static final int CHOICE_NO = 2;

    public static boolean isPowerActiveFor(ServerPlayer player) {
        return ModGameRules.isPowerGrowthEnabled(player.m_9236_())
                && player.getPersistentData().m_128451_(CHOICE_KEY) == CHOICE_YES;
    }

    public static void setChoice(ServerPlayer player, int choice) {
        player.getPersistentData().m_128405_(CHOICE_KEY, choice);
        PacketHandler.sendToPlayer(new PowerChoiceSyncPacket(choice), player);
    }
}
