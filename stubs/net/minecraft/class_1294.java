// Stand-in for Minecraft's StatusEffects (class_1294): the effects Chameleon applies.
package net.minecraft;

/**
 * These are plain effects, not registry entries as in Minecraft.
 */
public final class class_1294 {
	public static final class_1291 field_5904 = new class_1291("speed");
	public static final class_1291 field_5909 = new class_1291("slowness");
	public static final class_1291 field_5901 = new class_1291("mining_fatigue");
	public static final class_1291 field_5905 = new class_1291("invisibility");
	public static final class_1291 field_5919 = new class_1291("blindness");
	public static final class_1291 field_5912 = new class_1291("glowing");

	private class_1294() {
	}
}
