// Stand-in for Minecraft 1.20.1's Scoreboard (not the real class): only the members this mod calls.
package net.minecraft.world.scores;

import java.util.*;

public class Scoreboard {
	private final Map<String, PlayerTeam> teams = new HashMap<>();
	private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

	public PlayerTeam m_83489_(String name) { return teams.get(name); }
	public PlayerTeam m_83492_(String name) {
		if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
		PlayerTeam t = new PlayerTeam(this, name);
		teams.put(name, t);
		return t;
	}
	public void m_83475_(PlayerTeam team) {
		teams.remove(team.m_5758_());
		for (String p : new ArrayList<>(team.m_6809_())) m_6519_(p, team);
	}
	public boolean m_6546_(String player, PlayerTeam team) {
		PlayerTeam old = teamsByPlayer.get(player);
		if (old != null) m_6519_(player, old);
		teamsByPlayer.put(player, team);
		return team.m_6809_().add(player);
	}
	public void m_6519_(String player, PlayerTeam team) {
		if (teamsByPlayer.get(player) != team) throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.m_5758_() + "'.");
		teamsByPlayer.remove(player);
		team.m_6809_().remove(player);
	}
}
