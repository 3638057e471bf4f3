// Stand-in for Minecraft's ClientWorld (class_638): the client's copy of a world: the players it was told about, by entity id.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
	private final Map<Integer, class_1657> players = new LinkedHashMap<>();

	public class_638(class_5321<class_1937> key) {
		super(key);
	}

	@Override
	public boolean method_8608() {
		return true;
	}

	@Override
	public MinecraftServer method_8503() {
		return null;
	}

	@Override
	public class_1297 method_8469(int id) {
		return players.get(id);
	}

	public void addPlayer(class_1657 player) {
		players.put(player.method_5628(), player);
	}

	public void removePlayer(int id) {
		players.remove(id);
	}

	public List<class_1657> players() {
		return new ArrayList<>(players.values());
	}
}
