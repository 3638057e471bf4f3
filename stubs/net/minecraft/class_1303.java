// Stand-in for Minecraft's ExperienceOrbEntity (class_1303): an orb that a touching player picks up.
package net.minecraft;

import java.util.UUID;

public class class_1303 extends class_1297 {
	public class_1303(class_1937 world) {
		super(world, UUID.randomUUID(), "experience_orb");
	}

	public void method_5694(class_1657 player) {
		setAlive(false);
	}
}
