/*
 * Sends a player's serialized domain settings from the server to a client, where
 * ClientDomainControlHandler receives the tag.
 */
package net.mcreator.jujutsufaith.network;

import java.io.Serializable;
import java.util.function.Supplier;

import net.mcreator.jujutsufaith.client.ClientDomainControlHandler;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class DomainControlSyncPacket1
{
	private final CompoundTag data;

	public DomainControlSyncPacket1(CompoundTag data)
	{
		this.data = data;
	}

	public DomainControlSyncPacket1(FriendlyByteBuf buffer)
	{
		CompoundTag tag = null;
		// If reading the tag throws or returns null, an empty CompoundTag is used instead, so
		// handle never passes null on to the client handler.
		try { tag = buffer.m_130260_(); } catch (Exception ignored) {}
		this.data = tag != null ? tag : new CompoundTag();
	}

	public static void encode(DomainControlSyncPacket1 msg, FriendlyByteBuf buffer)
	{
		buffer.m_130079_(msg.data);
	}

	public static DomainControlSyncPacket1 decode(FriendlyByteBuf buffer)
	{
		return new DomainControlSyncPacket1(buffer);
	}

	public static void handle(DomainControlSyncPacket1 msg, Supplier<NetworkEvent.Context> ctx)
	{
		// safeRunWhenOn runs the handler only on the client distribution. On a dedicated server
		// the packet is accepted but nothing is applied.
		ctx.get().enqueueWork(() ->
				DistExecutor.safeRunWhenOn(Dist.CLIENT, () ->
						(DistExecutor.SafeRunnable & Serializable) () ->
								ClientDomainControlHandler.handle(msg.data)
				)
		);
		ctx.get().setPacketHandled(true);
	}
}
