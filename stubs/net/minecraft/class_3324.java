// Stand-in for Minecraft's PlayerManager (class_3324): the online players and the operators.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.Host;

public class class_3324 {
	private final List<class_3222> players = new ArrayList<>();
	private final Set<String> operators = new LinkedHashSet<>();

	public List<class_3222> method_14571() {
		return players;
	}

	public class_3222 method_14602(UUID uuid) {
		for (class_3222 player : players) {
			if (player.method_5667().equals(uuid)) {
				return player;
			}
		}
		return null;
	}

	public String[] method_14584() {
		return operators.toArray(new String[0]);
	}

	public void addOperator(String name) {
		operators.add(name);
	}

	/**
	 * Prints the message once to host output instead of sending it to each online player as
	 * Minecraft does.
	 */
	public void method_43514(class_2561 message, boolean overlay) {
		Host.print((overlay ? "[action bar all] " : "[broadcast] ") + message.getString());
	}
}
