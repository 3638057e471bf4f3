/*
 * Lists three paint tools, each with a display label returned by label().
 */
package com.obsatix.client.paint;

public enum PaintTool {
	BRUSH("Brush"),
	FILL("Fill"),
	DROPPER("Dropper");

	private final String label;

	PaintTool(String label) {
		this.label = label;
	}

	public String label() {
		return this.label;
	}
}
