// Stand-in for Minecraft 1.20.1's LocalPlayer (not the real class): the client's own player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    /** The operator level the server sent for this player. */
    public int permissionLevel;

    public LocalPlayer(ClientLevel level, String name) { super(level, name); }

    @Override protected int m_8088_() { return permissionLevel; }
}
