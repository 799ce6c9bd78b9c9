// Stand-in for Minecraft 1.20.1's PlayerTeam (not the real class): only the members this mod calls.
package net.minecraft.world.scores;

import java.util.*;
import net.minecraft.ChatFormatting;

public class PlayerTeam {
	private final String name;
	private final Set<String> players = new HashSet<>();
	private boolean allowFriendlyFire = true, seeFriendlyInvisibles = true;
	private ChatFormatting color = ChatFormatting.RESET;

	public PlayerTeam(Scoreboard scoreboard, String name) { this.name = name; }

	public String m_5758_() { return name; }
	public Collection<String> m_6809_() { return players; }
	public void m_83355_(boolean b) { allowFriendlyFire = b; }
	public void m_83362_(boolean b) { seeFriendlyInvisibles = b; }
	public void m_83351_(ChatFormatting c) { color = c; }
}
