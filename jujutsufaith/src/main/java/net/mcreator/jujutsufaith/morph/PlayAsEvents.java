/*
 * Server-side handlers that keep every client's record of who is morphed up to date by sending
 * PlayAsSyncPacket, which carries a player UUID and a morph id string, empty meaning none. On
 * login the joining player is sent each listed online player's state and then the joining player's
 * state goes to everyone. Respawn and dimension change rebroadcast it, and clone copies the morph
 * to the new player object.
 */
package net.mcreator.jujutsufaith.morph;

import net.mcreator.jujutsufaith.network.PacketHandler;
import net.mcreator.jujutsufaith.network.PlayAsSyncPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsufaith")
public class PlayAsEvents {

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer joining)) return;

        // Gives the newcomer everyone's current morph before its own is announced.
        for (ServerPlayer other : joining.f_8924_.m_6846_().m_11314_()) {
            sendOneTo(other, joining);
        }

        broadcast(joining);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) broadcast(player);
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) broadcast(player);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer clone)) return;
        if (!(event.getOriginal() instanceof ServerPlayer original)) return;
        // Copies the morph onto the new player object so it carries over to the respawned player,
        // then refreshes its size, which was computed before the morph was known.
        ResourceLocation current = PlayAsState.get(original);
        PlayAsState.set(clone, current);
        try { clone.m_6210_(); } catch (Exception ignored) {}
    }

    /**
     * Sent to all players, the owner included.
     */
    public static void broadcast(ServerPlayer player) {
        if (player == null) return;
        ResourceLocation current = PlayAsState.get(player);
        // Empty string stands for no morph, for clients to clear their entry.
        String id = (current == null) ? "" : current.toString();
        try {
            PacketHandler.sendToAllPlayers(new PlayAsSyncPacket(player.m_20148_(), id));
        } catch (Exception ignored) {}
    }

    /**
     * Only the to player receives the from player's state.
     */
    public static void sendOneTo(ServerPlayer from, ServerPlayer to) {
        if (from == null || to == null) return;
        ResourceLocation current = PlayAsState.get(from);
        String id = (current == null) ? "" : current.toString();
        try {
            PacketHandler.sendToPlayer(new PlayAsSyncPacket(from.m_20148_(), id), to);
        } catch (Exception ignored) {}
    }
}
