// The mod's power-system config packet (server → client): registered in PacketHandler; carries the four power game rules of ModGameRules to the client.
package net.mcreator.jujutsufaith.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PowerSystemConfigPacket
{
	// Client copy of the server's values (null until the first packet arrives).
	public static PowerSystemConfigPacket clientConfig = null;

	public final boolean powerGrowthEnabled;
	public final int ctPerPower;
	public final int powerCap;
	public final int strengthPerPower;

	public PowerSystemConfigPacket(boolean powerGrowthEnabled, int ctPerPower, int powerCap, int strengthPerPower)
	{
		this.powerGrowthEnabled = powerGrowthEnabled;
		this.ctPerPower = ctPerPower;
		this.powerCap = powerCap;
		this.strengthPerPower = strengthPerPower;
	}

	public static void encode(PowerSystemConfigPacket msg, FriendlyByteBuf buffer)
	{
		buffer.writeBoolean(msg.powerGrowthEnabled);
		buffer.writeInt(msg.ctPerPower);
		buffer.writeInt(msg.powerCap);
		buffer.writeInt(msg.strengthPerPower);
	}

	public static PowerSystemConfigPacket decode(FriendlyByteBuf buffer)
	{
		return new PowerSystemConfigPacket(buffer.readBoolean(), buffer.readInt(), buffer.readInt(), buffer.readInt());
	}

	public static void handle(PowerSystemConfigPacket msg, Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> clientConfig = msg));
		ctx.get().setPacketHandled(true);
	}
}
