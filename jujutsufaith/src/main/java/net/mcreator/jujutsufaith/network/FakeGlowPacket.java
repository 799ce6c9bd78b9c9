// The mod's fake-glow packet (server → client): SixEyesWithBlindfoldProcedure sends the visible entity ids (empty = clear); the client makes exactly those glow.
package net.mcreator.jujutsufaith.network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.mcreator.jujutsufaith.mixins.EntityAccessor;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class FakeGlowPacket
{
	// Client side: the ids this packet made glow last time.
	private static final Set<Integer> GLOWING = new HashSet<>();

	private final List<Integer> entityIds;

	public FakeGlowPacket(List<Integer> entityIds)
	{
		this.entityIds = entityIds;
	}

	public static void encode(FakeGlowPacket msg, FriendlyByteBuf buffer)
	{
		buffer.writeInt(msg.entityIds.size());
		for (int id : msg.entityIds) buffer.writeInt(id);
	}

	public static FakeGlowPacket decode(FriendlyByteBuf buffer)
	{
		int n = buffer.readInt();
		List<Integer> ids = new ArrayList<>(n);
		for (int i = 0; i < n; i++) ids.add(buffer.readInt());
		return new FakeGlowPacket(ids);
	}

	public static void handle(FakeGlowPacket msg, Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() ->
				DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> handleClient(msg.entityIds)));
		ctx.get().setPacketHandled(true);
	}

	private static void handleClient(List<Integer> ids)
	{
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null) return;
		Set<Integer> next = new HashSet<>(ids);
		for (Entity entity : mc.f_91073_.m_104735_())
		{
			int id = entity.m_19879_();
			// A client draws the outline from shared flag 6 (the glowing tag is the server's).
			if (next.contains(id)) ((EntityAccessor) entity).jujutsufaith$setSharedFlag(6, true);
			else if (GLOWING.contains(id)) ((EntityAccessor) entity).jujutsufaith$setSharedFlag(6, false);
		}
		GLOWING.clear();
		GLOWING.addAll(next);
	}
}
