// Stand-in for Minecraft's EntityAttributes (class_5134): the scale attribute.
package net.minecraft;

public final class class_5134 {
	public static final class_1320 field_47760 = new class_1320("scale");

	private class_5134() {
	}
}
