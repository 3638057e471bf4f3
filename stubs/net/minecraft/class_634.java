// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's connection: sends commands, keeps a player list entry per online player.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.Host;

public class class_634 {
	private final Map<UUID, class_640> playerList = new HashMap<>();

	public void method_45730(String command) {
		Host.command(Host.localPlayer(), command);
	}

	public class_640 method_2871(UUID uuid) {
		class_3222 player = Host.server().method_3760().method_14602(uuid);
		if (player == null) {
			playerList.remove(uuid);
			return null;
		}
		return playerList.computeIfAbsent(uuid, id -> new class_640(new GameProfile(id, player.method_5820())));
	}
}
