// Stand-in for Minecraft's Text (class_2561): a literal string with an optional colour.
package net.minecraft;

public final class class_2561 {
	private final String text;
	private class_124 color;

	private class_2561(String text) {
		this.text = text;
	}

	public static class_2561 method_43470(String text) {
		return new class_2561(text);
	}

	public static class_2561 method_43473() {
		return new class_2561("");
	}

	/**
	 * This keeps only a colour, not Minecraft's full style.
	 */
	public class_2561 method_27692(class_124 formatting) {
		this.color = formatting;
		return this;
	}

	public String getString() {
		return text;
	}

	public class_124 color() {
		return color;
	}

	@Override
	public String toString() {
		return text;
	}
}
