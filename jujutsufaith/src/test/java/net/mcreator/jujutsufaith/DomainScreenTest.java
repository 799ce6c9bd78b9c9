/*
 * Drives DomainControlGUI on the client player from Start and checks the round trip through
 * PacketHandler. DomainControlPacket1 carries the settings to the server capability, the server
 * clamps them and answers with DomainControlSyncPacket1, and that reply updates the client
 * capability and any open screen. The server player runs at permission 4, which makes it an
 * operator and adds the NPC radius box.
 */
package net.mcreator.jujutsufaith;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.mcreator.jujutsufaith.capability.DomainControlCapability.IDomainControl;
import net.mcreator.jujutsufaith.client.gui.DomainControlGUI;
import net.mcreator.jujutsufaith.events.DomainRadiusOverrideHandler;
import net.mcreator.jujutsufaith.network.DomainControlPacket1;
import net.mcreator.jujutsufaith.network.DomainControlSyncPacket1;
import net.mcreator.jujutsufaith.network.PacketHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Start;

class DomainScreenTest {
	static Start start;

	@BeforeAll
	static void boot() {
		start = Start.boot();
	}

	static IDomainControl cap(Entity e) {
		return e.getCapability(DomainControlCapability.INSTANCE).resolve().orElseThrow();
	}

	/**
	 * Set as the current screen so that its widgets exist before tests look them up.
	 */
	static DomainControlGUI open() {
		DomainControlGUI gui = new DomainControlGUI(start.localPlayer);
		Minecraft.m_91087_().m_91152_(gui);
		return gui;
	}

	/**
	 * In the order they were added; tests rely on open, closed, then NPC radius.
	 */
	static List<EditBox> boxes(DomainControlGUI gui) {
		return gui.children.stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
	}

	/**
	 * Takes the first widget whose message contains the label, so each label used must not appear
	 * in an earlier widget. It clicks one pixel inside the widget's top-left corner with button 0.
	 */
	static void click(DomainControlGUI gui, String label) {
		AbstractWidget w = gui.children.stream().filter(c -> c.m_6035_().getString().contains(label)).findFirst().orElseThrow();
		gui.m_6375_(w.m_252754_() + 1, w.m_252907_() + 1, 0);
	}

	@Test
	void applySendsTheSettingsAndTheServerSyncsThemBack() {
		DomainControlGUI gui = open();
		GuiGraphics g = new GuiGraphics();
		gui.m_88315_(g, 0, 0, 0);
		assertTrue(g.draws.stream().anyMatch(d -> "DOMAIN EXPANSION CONTROL".equals(d.text())));
		// Toggles sure-hit from on to off, as the check on the server below shows.
		click(gui, "SURE-HIT"); // sends at once
		List<EditBox> boxes = boxes(gui); // open, closed and, for an operator, NPC radius
		assertEquals(3, boxes.size());
		boxes.get(0).m_94144_("180");
		boxes.get(1).m_94144_("30");
		boxes.get(2).m_94144_("40");
		click(gui, "APPLY");

		IDomainControl server = cap(start.player);
		assertEquals(List.of(180.0, 30.0, 40.0), List.of(server.getDomainRadius(), server.getClosedDomainRadius(), server.getNpcDomainRadius()));
		assertFalse(server.isSureHitEnabled());
		assertEquals(40.0, DomainRadiusOverrideHandler.npcRadiusOverride);
		var sent = PacketHandler.getChannel().sent;
		// The last message on the channel is the server's reply, which already reached the client
		// capability (180).
		assertInstanceOf(DomainControlSyncPacket1.class, sent.get(sent.size() - 1).message());
		assertEquals(180.0, cap(start.localPlayer).getDomainRadius());
		assertTrue(start.localPlayer.messages.contains("[action bar] §a✔ Settings applied!"));

		int before = sent.size();
		// A value that does not parse stops APPLY: nothing is sent, and the error goes to the
		// action bar.
		boxes.get(0).m_94144_("abc");
		click(gui, "APPLY");
		assertEquals(before, sent.size());
		assertTrue(start.localPlayer.messages.contains("[action bar] §cInvalid number!"));
	}

	@Test
	void serverClampsTheValuesAndOnlyAnOperatorSetsTheNpcRadius() {
		DomainControlGUI gui = open();
		// Values past their limits come back clamped: the open radius 300 becomes 250, and the
		// others become 35, 50 and 10.
		PacketHandler.sendToServer(new DomainControlPacket1(300, true, 20, 100, 2, 80, true, false, true));
		IDomainControl server = cap(start.player);
		assertEquals(List.of(250.0, 35.0, 50.0, 10.0), List.of(server.getDomainRadius(), server.getClosedDomainRadius(), server.getNpcDomainRadius(), server.getSureHitDamageMultiplier()));
		assertEquals(50.0, DomainRadiusOverrideHandler.npcRadiusOverride);
		// the reply reaches the client capability and the open screen
		assertEquals(35.0, cap(start.localPlayer).getClosedDomainRadius());
		// The reply also rewrote the boxes of the screen still open.
		assertEquals(List.of("250", "35", "50"), boxes(gui).stream().map(EditBox::m_94155_).toList());

		// Without operator rights the NPC radius in the packet is ignored (it stays 50) while the
		// open radius, 100, still applies. The finally block restores operator rights for tests
		// that follow.
		start.player.permissionLevel = 0;
		try {
			PacketHandler.sendToServer(new DomainControlPacket1(100, true, 1, 22, -1, 10, true, true, true));
		} finally {
			start.player.permissionLevel = 4;
		}
		assertEquals(50.0, server.getNpcDomainRadius());
		assertEquals(50.0, DomainRadiusOverrideHandler.npcRadiusOverride);
		assertEquals(100.0, server.getDomainRadius());

		// An edit not sent yet outlives a resize of the window and is sent on closing.
		DomainControlGUI edited = open();
		// Lowers the NPC radius box by one, from 50 to 49.
		click(edited, "－");
		edited.m_6575_(Minecraft.m_91087_(), 800, 600);
		edited.m_7379_();
		assertEquals(49.0, server.getNpcDomainRadius());
	}
}
