// The mod's CE skill tree sync (server → client): registered in PacketHandler with a ::new decoder; answers RequestCESkillTreeSyncPacket.
package net.mcreator.jujutsufaith.network;

import java.util.function.Supplier;

import net.mcreator.jujutsufaith.capability.CESkillTreeCapability;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries the whole serialized skill tree, so the client replaces its copy rather than merging
 * changes.
 */
public class CESkillTreeSyncPacket
{
	private final CompoundTag data;

	public CESkillTreeSyncPacket(CompoundTag data)
	{
		this.data = data;
	}

	public CESkillTreeSyncPacket(FriendlyByteBuf buffer)
	{
		CompoundTag tag = buffer.m_130260_();
		// A null read falls back to an empty tag, so handleClient never passes null to
		// deserializeNBT.
		this.data = tag != null ? tag : new CompoundTag();
	}

	public static void encode(CESkillTreeSyncPacket msg, FriendlyByteBuf buffer)
	{
		buffer.m_130079_(msg.data);
	}

	public static void handle(CESkillTreeSyncPacket msg, Supplier<NetworkEvent.Context> ctx)
	{
		// The work runs on the main thread via enqueueWork, and DistExecutor limits it to the
		// client side.
		ctx.get().enqueueWork(() ->
				DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> handleClient(msg.data)));
		ctx.get().setPacketHandled(true);
	}

	private static void handleClient(CompoundTag data)
	{
		// If no local player exists yet, the data is dropped and not kept for later.
		if (Minecraft.m_91087_().f_91074_ == null) return;
		Minecraft.m_91087_().f_91074_.getCapability(CESkillTreeCapability.INSTANCE).ifPresent(tree -> tree.deserializeNBT(data));
	}
}
