// The mod's power-choice question (server → client): registered in PacketHandler; no choice screen of its own exists, so the client asks with Minecraft's yes/no screen.
package net.mcreator.jujutsufaith.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PowerChoiceOpenPacket
{
	public static void encode(PowerChoiceOpenPacket msg, FriendlyByteBuf buffer) {}

	public static PowerChoiceOpenPacket decode(FriendlyByteBuf buffer)
	{
		return new PowerChoiceOpenPacket();
	}

	public static void handle(PowerChoiceOpenPacket msg, Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> PowerChoiceOpenPacket::handleClient));
		ctx.get().setPacketHandled(true);
	}

	private static void handleClient()
	{
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ != null)
			mc.m_91152_(new ConfirmScreen(accepted -> {
				PacketHandler.sendToServer(new PowerChoiceResponsePacket(accepted));
				mc.m_91152_(null);
			}, Component.m_237113_("§6[Power] §fTake part in power growth?"), Component.m_237119_()) {
				// The world keeps running while the question is open.
				@Override
				public boolean m_7043_() { return false; }
			});
	}
}
