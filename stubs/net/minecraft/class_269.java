// Stand-in for Minecraft's Scoreboard (class_269): teams and the score holders in them.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_269 {
	private final Map<String, class_268> teams = new HashMap<>();
	private final Map<String, class_268> holderTeams = new HashMap<>();

	public class_268 method_1153(String name) {
		return teams.get(name);
	}

	public class_268 method_1171(String name) {
		if (teams.containsKey(name)) {
			throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
		}
		class_268 team = new class_268(name);
		teams.put(name, team);
		return team;
	}

	public class_268 method_1164(String holder) {
		return holderTeams.get(holder);
	}

	public boolean method_1172(String holder, class_268 team) {
		class_268 current = holderTeams.get(holder);
		if (current != null) {
			method_1157(holder, current);
		}
		holderTeams.put(holder, team);
		team.holders().add(holder);
		return true;
	}

	public void method_1157(String holder, class_268 team) {
		if (holderTeams.get(holder) != team) {
			throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.name() + "'.");
		}
		holderTeams.remove(holder);
		team.holders().remove(holder);
	}
}
