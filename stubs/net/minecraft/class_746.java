// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player on the client, with the server player's id and uuid.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_1657 {
	public class_746(class_638 world, UUID uuid, String name, int id) {
		super(world, uuid, name, id);
	}
}
