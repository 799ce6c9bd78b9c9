// Stand-in for Minecraft 1.20.1's ServerScoreboard (not the real class): only the members this mod calls.
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

public class ServerScoreboard extends Scoreboard {
}
