// Stand-in for Minecraft 1.20.1's ClientGamePacketListener (not the real class): the client's play listener type.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}
