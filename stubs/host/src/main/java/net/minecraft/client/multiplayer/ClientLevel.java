// Stand-in for Minecraft 1.20.1's ClientLevel (not the real class): the client's own level, apart from the server's.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() { super(true); }

    public Iterable<Entity> m_104735_() { return entities.stream().filter(e -> !e.m_213877_()).toList(); }
}
