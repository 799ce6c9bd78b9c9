// The mod's power-choice answer (client → server): registered in PacketHandler; the server stores it through PowerGrowthHandler, which confirms with PowerChoiceSyncPacket.
package net.mcreator.jujutsufaith.network;

import java.util.function.Supplier;

import net.mcreator.jujutsufaith.events.PowerGrowthHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Holds one boolean answer from the yes/no screen.
 */
public class PowerChoiceResponsePacket
{
	private final boolean accepted;

	public PowerChoiceResponsePacket(boolean accepted)
	{
		this.accepted = accepted;
	}

	public static void encode(PowerChoiceResponsePacket msg, FriendlyByteBuf buffer)
	{
		buffer.writeBoolean(msg.accepted);
	}

	public static PowerChoiceResponsePacket decode(FriendlyByteBuf buffer)
	{
		return new PowerChoiceResponsePacket(buffer.readBoolean());
	}

	public static void handle(PowerChoiceResponsePacket msg, Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() -> {
			// The sender is read inside the queued work. A packet without a sending player changes
			// nothing.
			ServerPlayer player = ctx.get().getSender();
			if (player != null)
				PowerGrowthHandler.setChoice(player, msg.accepted ? PowerGrowthHandler.CHOICE_YES : PowerGrowthHandler.CHOICE_NO);
		});
		ctx.get().setPacketHandled(true);
	}
}
