/*
 * Holds a 64x64 ARGB pixel grid, row-major, that starts white and is changed by square brushes,
 * full fills or whole-array replacement. Written pixels are opaque, reads outside the grid return
 * plain white, and averageColor reduces the grid to one RGB value.
 */
package com.obsatix.client.paint;

import java.util.Arrays;

public final class PaintCanvas {
	public static final int SIZE = 64;
	private final int[] pixels = new int[SIZE * SIZE];

	public PaintCanvas() {
		Arrays.fill(this.pixels, 0xFFFFFFFF);
	}

	public int get(int x, int y) {
		if (!contains(x, y)) {
			// Outside the grid this returns 0xFFFFFF, whose top byte is zero, unlike stored
			// pixels.
			return 0xFFFFFF;
		}
		return this.pixels[index(x, y)];
	}

	public void brush(int centerX, int centerY, int radius, int color) {
		brushWithin(centerX, centerY, radius, color, 0, 0, SIZE, SIZE);
	}

	public void brushWithin(int centerX, int centerY, int radius, int color, int minX, int minY, int width, int height) {
		int maxX = minX + width;
		int maxY = minY + height;
		// The brush is a square of radius+1 pixels whose start sits half that width before the
		// center; for radius 2 the width is 3 and it covers center-1 to center+1, while radius 0
		// paints one pixel.
		int brushWidth = radius + 1;
		int startX = centerX - brushWidth / 2;
		int startY = centerY - brushWidth / 2;
		for (int y = startY; y < startY + brushWidth; y++) {
			for (int x = startX; x < startX + brushWidth; x++) {
				if (!contains(x, y)) {
					continue;
				}
				// Pixels outside the clip rectangle from (minX, minY) up to but not including
				// (minX+width, minY+height) are skipped.
				if (x < minX || x >= maxX || y < minY || y >= maxY) {
					continue;
				}
				// The incoming color's top byte is replaced, so painted pixels are opaque.
				this.pixels[index(x, y)] = 0xFF000000 | (color & 0xFFFFFF);
			}
		}
	}

	public void fill(int color) {
		Arrays.fill(this.pixels, 0xFF000000 | (color & 0xFFFFFF));
	}

	public int[] copyPixels() {
		return this.pixels.clone();
	}

	public void replacePixels(int[] source) {
		// An array of the wrong length is ignored without error.
		if (source.length != this.pixels.length) {
			return;
		}
		System.arraycopy(source, 0, this.pixels, 0, this.pixels.length);
	}

	public int averageColor() {
		long red = 0;
		long green = 0;
		long blue = 0;
		for (int color : this.pixels) {
			red += (color >> 16) & 0xFF;
			green += (color >> 8) & 0xFF;
			blue += color & 0xFF;
		}

		int count = this.pixels.length;
		// Alpha is ignored and each channel average is truncated by integer division.
		return (int) (red / count) << 16 | (int) (green / count) << 8 | (int) (blue / count);
	}

	private static boolean contains(int x, int y) {
		return x >= 0 && x < SIZE && y >= 0 && y < SIZE;
	}

	private static int index(int x, int y) {
		return y * SIZE + x;
	}
}
