// Stand-in for Minecraft's Window (class_1041): the framebuffer size and the GUI scale that gives the scaled size.
package net.minecraft;

public final class class_1041 {
	private final int framebufferWidth;
	private final int framebufferHeight;
	private final int scaleFactor;

	public class_1041(int framebufferWidth, int framebufferHeight, int scaleFactor) {
		this.framebufferWidth = framebufferWidth;
		this.framebufferHeight = framebufferHeight;
		this.scaleFactor = scaleFactor;
	}

	public int method_4486() {
		return (int) Math.ceil(framebufferWidth / (double) scaleFactor);
	}

	public int method_4502() {
		return (int) Math.ceil(framebufferHeight / (double) scaleFactor);
	}

	public int scaleFactor() {
		return scaleFactor;
	}
}
