// Stand-in for Minecraft's NativeImage (class_1011): a width x height grid of ARGB pixels.
package net.minecraft;

public final class class_1011 implements AutoCloseable {
	private final int width;
	private final int height;
	private int[] pixels;

	/**
	 * useStb is ignored and the pixels sit in a Java int array; Minecraft's image allocates native
	 * memory instead.
	 */
	public class_1011(int width, int height, boolean useStb) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	public void method_61941(int x, int y, int argb) {
		checkBounds(x, y);
		pixels[y * width + x] = argb;
	}

	public int getColorArgb(int x, int y) {
		checkBounds(x, y);
		return pixels[y * width + x];
	}

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}

	private void checkBounds(int x, int y) {
		if (pixels == null) {
			throw new IllegalStateException("Image is not allocated.");
		}
		if (x < 0 || x >= width || y < 0 || y >= height) {
			throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
		}
	}

	@Override
	public void close() {
		pixels = null;
	}
}
