// Stand-in for Minecraft 1.20.1's Packet (not the real class): a message for one listener type.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
