// Stand-in for Minecraft's ServerWorld (class_3218): a server-side world with particles.
package net.minecraft;

import net.minecraft.server.Host;
import net.minecraft.server.MinecraftServer;

/**
 * Looking up an entity by id searches only the server's online players, in any world, whereas
 * Minecraft's ServerWorld searches its own entities.
 */
public class class_3218 extends class_1937 {
	private final MinecraftServer server;

	public class_3218(MinecraftServer server, class_5321<class_1937> key) {
		super(key);
		this.server = server;
	}

	@Override
	public boolean method_8608() {
		return false;
	}

	@Override
	public MinecraftServer method_8503() {
		return server;
	}

	@Override
	public class_1297 method_8469(int id) {
		for (class_3222 player : server.method_3760().method_14571()) {
			if (player.method_5628() == id) {
				return player;
			}
		}
		return null;
	}

	public <T> int method_65096(T particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
		Host.particles(String.valueOf(particle), count);
		return count;
	}
}
