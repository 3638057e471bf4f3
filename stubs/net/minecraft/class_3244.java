// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a player's connection on the server.
package net.minecraft;

import net.minecraft.server.Host;

/**
 * Player-action packets only drop items here, and sent packets are just printed.
 */
public class class_3244 {
	public class_3222 field_14140;

	public class_3244(class_3222 player) {
		this.field_14140 = player;
		player.field_13987 = this;
	}

	public void method_12066(class_2846 packet) {
		switch (packet.method_12363()) {
			case field_12975 -> field_14140.method_37413(false);
			case field_12970 -> field_14140.method_37413(true);
			default -> {
			}
		}
	}

	public void method_14364(class_2596 packet) {
		Host.print("[packet " + field_14140.method_5820() + "] " + packet);
	}
}
