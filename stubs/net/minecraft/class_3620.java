// Stand-in for Minecraft's MapColor (class_3620): an RGB colour shaded by a brightness.
package net.minecraft;

public record class_3620(int color) {
	public int method_15820(class_6594 brightness) {
		int red = (color >> 16 & 0xFF) * brightness.factor / 255;
		int green = (color >> 8 & 0xFF) * brightness.factor / 255;
		int blue = (color & 0xFF) * brightness.factor / 255;
		// Colour 0 still gets full alpha here, unlike Minecraft's clear map colour, which gives 0.
		return 0xFF000000 | red << 16 | green << 8 | blue;
	}

	public enum class_6594 {
		field_34760(255);

		private final int factor;

		class_6594(int factor) {
			this.factor = factor;
		}
	}
}
