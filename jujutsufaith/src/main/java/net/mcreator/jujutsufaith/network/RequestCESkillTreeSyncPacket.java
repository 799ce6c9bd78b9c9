// The mod's CE skill tree sync request (client → server): registered in PacketHandler; the server answers with CESkillTreeSyncPacket.
package net.mcreator.jujutsufaith.network;

import java.util.function.Supplier;

import net.mcreator.jujutsufaith.capability.CESkillTreeCapability;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Has no payload: the sender taken from the context is all the server needs to answer.
 */
public class RequestCESkillTreeSyncPacket
{
	public static void encode(RequestCESkillTreeSyncPacket msg, FriendlyByteBuf buffer) {}

	public static RequestCESkillTreeSyncPacket decode(FriendlyByteBuf buffer)
	{
		return new RequestCESkillTreeSyncPacket();
	}

	public static void handle(RequestCESkillTreeSyncPacket msg, Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() -> {
			ServerPlayer player = ctx.get().getSender();
			if (player == null) return;
			// A player without the capability gets no reply. Otherwise the full tree is serialized
			// and sent back to that same player only.
			player.getCapability(CESkillTreeCapability.INSTANCE).ifPresent(tree ->
					PacketHandler.sendToPlayer(new CESkillTreeSyncPacket(tree.serializeNBT()), player));
		});
		ctx.get().setPacketHandled(true);
	}
}
