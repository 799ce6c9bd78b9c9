/*
 * Server-to-client half of Play As syncing. The message holds a player's UUID and a morph id
 * string, and handle hands both to PlayAsClient.applySync on the client.
 */
package net.mcreator.jujutsufaith.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.jujutsufaith.client.PlayAsClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server &#8594; clients. Tells clients which morph a given player uses,
 * handled by {@link net.mcreator.jujutsufaith.client.PlayAsClient}.
 * An empty {@code entityId} means &#8220;stop&#8221;.
 */
public class PlayAsSyncPacket {

	private final UUID playerId;
	private final String entityId;

	public PlayAsSyncPacket(UUID playerId, String entityId) {
		this.playerId = playerId;
		// A null id is stored as the empty string, so a caller passing null sends the same stop
		// signal and encode never has to write null.
		this.entityId = entityId == null ? "" : entityId;
	}

	public static void encode(PlayAsSyncPacket msg, FriendlyByteBuf buf) {
		buf.m_130077_(msg.playerId);
		buf.m_130070_(msg.entityId);
	}

	/**
	 * Reads the UUID first and then the string, mirroring the order in encode.
	 */
	public static PlayAsSyncPacket decode(FriendlyByteBuf buf) {
		return new PlayAsSyncPacket(buf.m_130259_(), buf.m_130277_());
	}

	public static void handle(PlayAsSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
		// unsafeRunWhenOn calls applySync only on the client distribution. Anywhere else the
		// packet is marked handled with no effect.
		ctx.get().enqueueWork(() ->
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
					() -> () -> PlayAsClient.applySync(msg.playerId, msg.entityId)));
		ctx.get().setPacketHandled(true);
	}
}
