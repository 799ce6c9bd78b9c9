// Stand-in for Minecraft 1.20.1's ServerPlayer (not the real class): only the members this mod calls.
package net.minecraft.server.level;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
	public final MinecraftServer f_8924_;
	public ServerGamePacketListenerImpl f_8906_;
	public int permissionLevel;
	private final PlayerAdvancements advancements;

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
		super(level, name);
		f_8924_ = server;
		f_8906_ = new ServerGamePacketListenerImpl(this);
		advancements = new PlayerAdvancements(this);
	}

	// restoreFrom: of the persistent data only PlayerPersisted is copied; capabilities go through PlayerEvent.Clone.
	public void m_9015_(ServerPlayer that, boolean keepEverything) {
		CompoundTag old = that.getPersistentData();
		if (old.m_128441_("PlayerPersisted")) getPersistentData().m_128365_("PlayerPersisted", old.m_128469_("PlayerPersisted"));
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
	}

	public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
	public PlayerAdvancements m_8960_() { return advancements; }
	/**
	 * Read from a plain field, not from the server's operator list as in Minecraft.
	 */
	protected int m_8088_() { return permissionLevel; }
	public void m_213846_(Component message) { messages.add(message.getString()); }

	public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
		// Only moves the player between entity lists; no packets or change-dimension event follow,
		// unlike Minecraft.
		if (level != m_9236_()) {
			m_9236_().entities.remove(this);
			setLevel(level);
			level.m_7967_(this);
		}
		m_7678_(x, y, z, yRot, xRot);
	}
}
