// Stand-in for Minecraft's Screen (class_437): a GUI screen: its size, init, render, mouse and key events; Escape closes it.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
	private final class_2561 title;
	public int field_22789;
	public int field_22790;
	protected class_310 field_22787;

	protected class_437(class_2561 title) {
		this.title = title;
	}

	/** Called by the client when the screen opens (and on resize): sets the size, then method_25426. */
	public final void init(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22789 = width;
		this.field_22790 = height;
		this.method_25426();
	}

	protected void method_25426() {
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
	}

	public boolean method_25402(class_11909 click, boolean doubled) {
		return false;
	}

	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		return false;
	}

	public boolean method_25406(class_11909 click) {
		return false;
	}

	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}

	public boolean method_25404(class_11908 keyInput) {
		if (keyInput.key() == GLFW.GLFW_KEY_ESCAPE) {
			this.method_25419();
			return true;
		}
		return false;
	}

	public void method_25419() {
		this.field_22787.method_1507(null);
	}

	public void method_25432() {
	}

	public class_2561 title() {
		return title;
	}
}
