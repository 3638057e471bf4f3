// Stand-in for Minecraft's MinecraftServer: the worlds, the player list and the scoreboard of one integrated server.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_269;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
	private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
	private final class_3324 playerManager = new class_3324();
	private final class_269 scoreboard = new class_269();

	public MinecraftServer() {
		worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179));
	}

	public class_3324 method_3760() {
		return playerManager;
	}

	public class_3218 method_3847(class_5321<class_1937> key) {
		return worlds.get(key);
	}

	public class_269 method_3845() {
		return scoreboard;
	}

	/** Runs a task on the server thread; this host has only the one thread. */
	public void execute(Runnable task) {
		task.run();
	}
}
