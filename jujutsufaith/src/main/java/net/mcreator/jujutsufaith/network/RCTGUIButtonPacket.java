// The mod's RCT switch request (client → server): registered in PacketHandler; evidence is its name and the mastery's heal-others / particles switches, which it toggles.
package net.mcreator.jujutsufaith.network;

import java.util.function.Supplier;

import net.mcreator.jujutsufaith.capability.RCTMasteryCapability;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class RCTGUIButtonPacket
{
	/**
	 * Button codes shared by sender and handler; both sides must use the same numbers.
	 */
	public static final int TOGGLE_HEAL_OTHERS = 0;
	public static final int TOGGLE_PARTICLES = 1;

	/**
	 * Only TOGGLE_HEAL_OTHERS and TOGGLE_PARTICLES have an effect. Any other value is ignored.
	 */
	private final int button;

	public RCTGUIButtonPacket(int button)
	{
		this.button = button;
	}

	public static void encode(RCTGUIButtonPacket msg, FriendlyByteBuf buffer)
	{
		buffer.writeInt(msg.button);
	}

	public static RCTGUIButtonPacket decode(FriendlyByteBuf buffer)
	{
		return new RCTGUIButtonPacket(buffer.readInt());
	}

	public static void handle(RCTGUIButtonPacket msg, Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() -> {
			ServerPlayer player = ctx.get().getSender();
			if (player == null) return;
			player.getCapability(RCTMasteryCapability.INSTANCE).ifPresent(mastery -> {
				// Each code flips the server's current value rather than setting a sent one, so
				// two identical packets restore the original state.
				if (msg.button == TOGGLE_HEAL_OTHERS) mastery.setHealOthersEnabled(!mastery.isHealOthersEnabled());
				else if (msg.button == TOGGLE_PARTICLES) mastery.setParticlesEnabled(!mastery.isParticlesEnabled());
				else return;
				// Reached only after a known code changed a switch, because unknown codes return
				// from the lambda before the sync.
				mastery.syncPlayerVariables(player);
			});
		});
		ctx.get().setPacketHandled(true);
	}
}
