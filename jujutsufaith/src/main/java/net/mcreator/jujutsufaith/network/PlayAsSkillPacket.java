package net.mcreator.jujutsufaith.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.jujutsufaith.client.PlayAsClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server &#8594; clients. Pushes a morphed player's current skill state
 * (two animation attribute values, {@code skill} and {@code cnt5}) so each
 * client can apply it locally.
 */
public class PlayAsSkillPacket {

	private final UUID playerId;
	private final double anim1, anim2, skill, cnt5;

	public PlayAsSkillPacket(UUID playerId, double anim1, double anim2, double skill, double cnt5) {
		this.playerId = playerId;
		this.anim1 = anim1;
		this.anim2 = anim2;
		this.skill = skill;
		this.cnt5 = cnt5;
	}

	public static void encode(PlayAsSkillPacket msg, FriendlyByteBuf buf) {
		buf.m_130077_(msg.playerId);
		buf.writeDouble(msg.anim1);
		buf.writeDouble(msg.anim2);
		buf.writeDouble(msg.skill);
		buf.writeDouble(msg.cnt5);
	}

	public static PlayAsSkillPacket decode(FriendlyByteBuf buf) {
		return new PlayAsSkillPacket(buf.m_130259_(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble());
	}

	public static void handle(PlayAsSkillPacket msg, Supplier<NetworkEvent.Context> ctx) {
		// Applied on the client only.
		ctx.get().enqueueWork(() ->
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
					() -> () -> PlayAsClient.applySkill(msg.playerId, msg.anim1, msg.anim2, msg.skill, msg.cnt5)));
		ctx.get().setPacketHandled(true);
	}
}
