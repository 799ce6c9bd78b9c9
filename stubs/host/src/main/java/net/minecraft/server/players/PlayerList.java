// Stand-in for Minecraft 1.20.1's PlayerList (not the real class): only the members this mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
	private final List<ServerPlayer> players = new ArrayList<>();

	public List<ServerPlayer> m_11314_() { return players; }

	public ServerPlayer m_11259_(UUID id) {
		for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
		return null;
	}

	/**
	 * respawn, as when a dead player clicks Respawn (keepEverything false) or leaves the End: a new
	 * ServerPlayer with the same profile and entity id takes the old one's place in the list and
	 * the level, where the old one stood (the stand-in has no spawn points).
	 */
	public ServerPlayer m_11236_(ServerPlayer player, boolean keepEverything) {
		players.remove(player);
		ServerLevel level = player.m_284548_();
		level.entities.remove(player);
		player.m_142687_(Entity.RemovalReason.DISCARDED);
		player.invalidateCaps();
		ServerPlayer fresh = new ServerPlayer(player.f_8924_, level, player.m_6302_());
		fresh.m_20084_(player.m_20148_());
		fresh.permissionLevel = player.permissionLevel;
		fresh.m_9015_(player, keepEverything);
		fresh.m_20234_(player.m_19879_());
		fresh.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
		level.m_7967_(fresh);
		players.add(fresh);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
		return fresh;
	}
}
