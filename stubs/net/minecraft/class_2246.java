// Stand-in for Minecraft's Blocks (class_2246): air and the containers Chameleon names.
package net.minecraft;

public final class class_2246 {
	/**
	 * Names are literal here; Minecraft's blocks carry translation keys.
	 */
	public static final class_2248 field_10124 = new class_2248("Air");
	public static final class_2248 field_10034 = new class_2248("Chest");
	public static final class_2248 field_10380 = new class_2248("Trapped Chest");
	public static final class_2248 field_16328 = new class_2248("Barrel");
	public static final class_2248 field_10443 = new class_2248("Ender Chest");
	public static final class_2680 AIR_STATE = new class_2680(field_10124, new class_3620(0));

	private class_2246() {
	}
}
