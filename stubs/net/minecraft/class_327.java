// Stand-in for Minecraft's TextRenderer (class_327): text widths, 6 pixels a character.
package net.minecraft;

public final class class_327 {
	public int method_1727(String text) {
		return text.length() * 6;
	}
}
