// Stand-in for Minecraft's Registries (class_7923): the item and sound event registries.
package net.minecraft;

public final class class_7923 {
	public static final class_2378<class_1792> field_41178 = new class_2378<>(class_2960.method_60655("minecraft", "item"));
	public static final class_2378<class_3414> field_41172 = new class_2378<>(class_2960.method_60655("minecraft", "sound_event"));

	private class_7923() {
	}
}
