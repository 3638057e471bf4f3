// Stand-in for Minecraft's OtherClientPlayerEntity (class_745): another player as the client sees it, with the server player's id.
package net.minecraft;

import java.util.UUID;

public class class_745 extends class_1657 {
	public class_745(class_638 world, UUID uuid, String name, int id) {
		super(world, uuid, name, id);
	}
}
