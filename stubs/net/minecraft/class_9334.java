// Stand-in for Minecraft's DataComponentTypes (class_9334): custom name and player head profile.
package net.minecraft;

public final class class_9334 {
	public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
	public static final class_9331<class_9296> field_49617 = new class_9331<>("profile");

	private class_9334() {
	}
}
