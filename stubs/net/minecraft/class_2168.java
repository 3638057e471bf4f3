// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, and where its answers go.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.Host;
import net.minecraft.server.MinecraftServer;

public final class class_2168 {
	private final MinecraftServer server;
	private final class_3222 player;

	public class_2168(MinecraftServer server, class_3222 player) {
		this.server = server;
		this.player = player;
	}

	public class_3222 method_9207() throws CommandSyntaxException {
		if (player == null) {
			throw new CommandSyntaxException("A player is required to run this command here");
		}
		return player;
	}

	public MinecraftServer method_9211() {
		return server;
	}

	/**
	 * broadcastToOps is ignored in this stub; Minecraft also relays the message to operators when
	 * it is true.
	 */
	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		Host.print("[feedback " + name() + "] " + feedback.get().getString());
	}

	public void method_9213(class_2561 message) {
		Host.print("[error " + name() + "] " + message.getString());
	}

	private String name() {
		return player == null ? "Server" : player.method_5820();
	}
}
