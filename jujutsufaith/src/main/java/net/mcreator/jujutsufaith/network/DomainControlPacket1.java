/*
 * Carries a player's domain settings from a client to the server and stores them in that player's
 * DomainControlCapability. encode writes the nine fields in a fixed order, and decode reads them
 * back in that same order on the receiving side. handle runs on the server thread, copies each
 * value into the capability, and answers the sender with a DomainControlSyncPacket1 holding the
 * capability's serialized state. The NPC radius is only taken when the sender passes the
 * permission check.
 */
package net.mcreator.jujutsufaith.network;

import java.util.function.Supplier;

import net.mcreator.jujutsufaith.JujutsuFaith;
import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.mcreator.jujutsufaith.events.DomainRadiusOverrideHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class DomainControlPacket1
{
	public final double radius;
	public final boolean sureHitEnabled;
	public final double sureHitDamageMultiplier;
	public final double closedRadius;
	public final int selectedSureHitSkill;
	public final double npcDomainRadius;
	public final boolean jogoLavaEnabled;
	public final boolean dagonSeaCreaturesEnabled;
	public final boolean hanamiFloraEnabled;

	public DomainControlPacket1(
			double radius,
			boolean sureHitEnabled,
			double sureHitDamageMultiplier,
			double closedRadius,
			int selectedSureHitSkill,
			double npcDomainRadius,
			boolean jogoLavaEnabled,
			boolean dagonSeaCreaturesEnabled,
			boolean hanamiFloraEnabled)
	{
		this.radius                   = radius;
		this.sureHitEnabled           = sureHitEnabled;
		this.sureHitDamageMultiplier  = sureHitDamageMultiplier;
		this.closedRadius             = closedRadius;
		this.selectedSureHitSkill     = selectedSureHitSkill;
		this.npcDomainRadius          = npcDomainRadius;
		this.jogoLavaEnabled          = jogoLavaEnabled;
		this.dagonSeaCreaturesEnabled = dagonSeaCreaturesEnabled;
		this.hanamiFloraEnabled       = hanamiFloraEnabled;
	}

	/**
	 * The order of fields here is the wire format. decode must read the same types in the same
	 * sequence, so adding or reordering a field means changing both methods together.
	 */
	public static void encode(DomainControlPacket1 msg, FriendlyByteBuf buffer)
	{
		buffer.writeDouble(msg.radius);
		buffer.writeBoolean(msg.sureHitEnabled);
		buffer.writeDouble(msg.sureHitDamageMultiplier);
		buffer.writeDouble(msg.closedRadius);
		buffer.writeInt(msg.selectedSureHitSkill);
		buffer.writeDouble(msg.npcDomainRadius);
		buffer.writeBoolean(msg.jogoLavaEnabled);
		buffer.writeBoolean(msg.dagonSeaCreaturesEnabled);
		buffer.writeBoolean(msg.hanamiFloraEnabled);
	}

	public static DomainControlPacket1 decode(FriendlyByteBuf buffer)
	{
		return new DomainControlPacket1(
				buffer.readDouble(),   // radius
				buffer.readBoolean(),  // sureHitEnabled
				buffer.readDouble(),   // sureHitDamageMultiplier
				buffer.readDouble(),   // closedRadius
				buffer.readInt(),      // selectedSureHitSkill
				buffer.readDouble(),   // npcDomainRadius
				buffer.readBoolean(),  // jogoLavaEnabled
				buffer.readBoolean(),  // dagonSeaCreaturesEnabled
				buffer.readBoolean()   // hanamiFloraEnabled
		);
	}

	/**
	 * getSender is only set for packets that arrive from a client. A null sender makes the queued
	 * work return without doing anything.
	 */
	public static void handle(DomainControlPacket1 packet, Supplier<NetworkEvent.Context> ctxSupplier)
	{
		NetworkEvent.Context ctx = ctxSupplier.get();
		// The setters are queued to run on the main game thread instead of the network thread, so
		// the capability is only touched from the game thread.
		ctx.enqueueWork(() -> {
			ServerPlayer player = ctx.getSender();
			if (player == null) return;

			// If the player has no DomainControlCapability, this whole block is skipped. No values
			// are stored and no sync reply is sent.
			player.getCapability(DomainControlCapability.INSTANCE).ifPresent(cap -> {
				cap.setDomainRadius(packet.radius);
				cap.setSureHitEnabled(packet.sureHitEnabled);
				cap.setSureHitDamageMultiplier(packet.sureHitDamageMultiplier);
				cap.setClosedDomainRadius(packet.closedRadius);
				cap.setSelectedSureHitSkill(packet.selectedSureHitSkill);
				cap.setJogoLavaEnabled(packet.jogoLavaEnabled);
				cap.setDagonSeaCreaturesEnabled(packet.dagonSeaCreaturesEnabled);
				cap.setHanamiFloraEnabled(packet.hanamiFloraEnabled);

				// Only operators may change the NPC domain radius.
				if (player.m_20310_(2))
				{
					cap.setNpcDomainRadius(packet.npcDomainRadius);
					// The override is a static field, so it is one slot shared by every player,
					// and the latest permitted sender's value replaces any earlier one. For
					// senders who fail the check, packet.npcDomainRadius is dropped.
					DomainRadiusOverrideHandler.npcRadiusOverride = cap.getNpcDomainRadius();
				}

				// The reply carries the capability's own serialized state, not the incoming
				// values. The client therefore sees what was actually stored, including an NPC
				// radius that stayed unchanged.
				PacketHandler.sendToPlayer(
						new DomainControlSyncPacket1(cap.serializeNBT()),
						player
				);

				JujutsuFaith.LOGGER.debug("Domain settings updated for {}: open={} closed={} npc={}",
						player.m_7755_().getString(),
						cap.getDomainRadius(),
						cap.getClosedDomainRadius(),
						cap.getNpcDomainRadius());
			});
		});
		// The packet is marked handled at once, and the queued work above still runs afterwards.
		ctx.setPacketHandled(true);
	}
}
