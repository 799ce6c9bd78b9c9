/*
 * Owns the mod's single network channel and registers every message type on it. getChannel builds
 * the channel on first use. register adds each packet class with an id taken from a running
 * counter. The send helpers route a message to the server, to one player, or to every connected
 * player. register has to run before any send, because a class that was not registered has no id
 * on the channel.
 */
package net.mcreator.jujutsufaith.network;

import net.mcreator.jujutsufaith.JujutsuFaith;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketHandler
{
	/**
	 * Client and server accept only this exact string, so a peer whose channel reports any other
	 * version is refused when it connects.
	 */
	private static final String PROTOCOL_VERSION = "1";
	/**
	 * Running id counter: each registerMessage call takes the current value and then increments
	 * it.
	 */
	private static int packetId = 0;

	private static SimpleChannel CHANNEL = null;

	public static SimpleChannel getChannel()
	{
		// The first call builds and stores the channel, and every later call returns that same
		// instance.
		if (CHANNEL == null)
		{
			CHANNEL = NetworkRegistry.ChannelBuilder
					.named(new ResourceLocation("jujutsufaith", "main"))
					.networkProtocolVersion(() -> PROTOCOL_VERSION)
					.clientAcceptedVersions(PROTOCOL_VERSION::equals)
					.serverAcceptedVersions(PROTOCOL_VERSION::equals)
					.simpleChannel();

			JujutsuFaith.LOGGER.debug("Network channel created: {}", "jujutsufaith:main");
		}
		return CHANNEL;
	}

	// Registers every packet on the channel
	public static void register()
	{
		// Ids follow call order, so the first registration gets 0 and the thirteenth gets 12.
		// Client and server must register the same classes in the same order, and inserting a line
		// shifts the id of every packet after it.
		SimpleChannel channel = getChannel();

		channel.registerMessage(packetId++, RCTGUIButtonPacket.class, RCTGUIButtonPacket::encode, RCTGUIButtonPacket::decode, RCTGUIButtonPacket::handle);
		channel.registerMessage(packetId++, RCTMasterySyncPacket.class, RCTMasterySyncPacket::encode, RCTMasterySyncPacket::decode, RCTMasterySyncPacket::handle);
		// This entry decodes through the packet's buffer constructor rather than a static decode
		// method.
		channel.registerMessage(packetId++, net.mcreator.jujutsufaith.network.CESkillTreeSyncPacket.class,net.mcreator.jujutsufaith.network.CESkillTreeSyncPacket::encode,net.mcreator.jujutsufaith.network.CESkillTreeSyncPacket::new,net.mcreator.jujutsufaith.network.CESkillTreeSyncPacket::handle);
		channel.registerMessage(packetId++, net.mcreator.jujutsufaith.network.RequestCESkillTreeSyncPacket.class, net.mcreator.jujutsufaith.network.RequestCESkillTreeSyncPacket::encode, net.mcreator.jujutsufaith.network.RequestCESkillTreeSyncPacket::decode, net.mcreator.jujutsufaith.network.RequestCESkillTreeSyncPacket::handle);
		channel.registerMessage(packetId++, net.mcreator.jujutsufaith.network.FakeGlowPacket.class, net.mcreator.jujutsufaith.network.FakeGlowPacket::encode, net.mcreator.jujutsufaith.network.FakeGlowPacket::decode, net.mcreator.jujutsufaith.network.FakeGlowPacket::handle);
		channel.registerMessage(packetId++, DomainControlPacket1.class, DomainControlPacket1::encode, DomainControlPacket1::decode, DomainControlPacket1::handle);
		channel.registerMessage(packetId++, DomainControlSyncPacket1.class, DomainControlSyncPacket1::encode, DomainControlSyncPacket1::decode, DomainControlSyncPacket1::handle);
		channel.registerMessage(packetId++, PowerSystemConfigPacket.class, PowerSystemConfigPacket::encode, PowerSystemConfigPacket::decode, PowerSystemConfigPacket::handle);
		channel.registerMessage(packetId++, PowerChoiceOpenPacket.class, PowerChoiceOpenPacket::encode, PowerChoiceOpenPacket::decode, PowerChoiceOpenPacket::handle);
		channel.registerMessage(packetId++, PowerChoiceResponsePacket.class, PowerChoiceResponsePacket::encode, PowerChoiceResponsePacket::decode, PowerChoiceResponsePacket::handle);
		channel.registerMessage(packetId++, PowerChoiceSyncPacket.class, PowerChoiceSyncPacket::encode, PowerChoiceSyncPacket::decode, PowerChoiceSyncPacket::handle);
		// Play As
		channel.registerMessage(packetId++, PlayAsSyncPacket.class, PlayAsSyncPacket::encode, PlayAsSyncPacket::decode, PlayAsSyncPacket::handle);
		channel.registerMessage(packetId++, PlayAsSkillPacket.class, PlayAsSkillPacket::encode, PlayAsSkillPacket::decode, PlayAsSkillPacket::handle);

		// After the thirteen registrations above, the counter holds 13, which is the total logged
		// here.
		JujutsuFaith.LOGGER.info("Registered {} network packets total", packetId);
		JujutsuFaith.LOGGER.debug("Packet IDs: RCTGUIButton={}, RCTMasterySync={}, CESkillTreeSync={}, RequestCESkillTreeSync={}, FakeGlow={}, DomainControl={}, DomainControl1={}, DomainControlSync1={}, PowerSystemConfig={}, PowerChoiceOpen={}, PowerChoiceResponse={}, PowerChoiceSync={}",
			0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
	}

	public static void sendToServer(Object message)
	{
		getChannel().sendToServer(message);
	}

	public static void sendToPlayer(Object message, ServerPlayer player)
	{
		// The supplier targets only this one player's connection.
		getChannel().send(PacketDistributor.PLAYER.with(() -> player), message);
	}

	public static void sendToAllPlayers(Object message)
	{
		// PacketDistributor.ALL reaches every player connected to the server, including the player
		// the message describes.
		getChannel().send(PacketDistributor.ALL.noArg(), message);
	}
}
