// Stand-in for Minecraft 1.20.1's PacketListener (not the real class): the listener side of a packet.
package net.minecraft.network;

public interface PacketListener {
}
