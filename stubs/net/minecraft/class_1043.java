// Stand-in for Minecraft's NativeImageBackedTexture (class_1043): a texture made from an image; upload copies the image's pixels to the "GPU".
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 extends class_1044 {
	private final Supplier<String> nameSupplier;
	private class_1011 image;
	private int[] uploaded;

	public class_1043(Supplier<String> nameSupplier, class_1011 image) {
		this.nameSupplier = nameSupplier;
		this.image = image;
	}

	public void method_4524() {
		if (image == null) {
			throw new IllegalStateException("Trying to upload disposed texture " + nameSupplier.get());
		}
		uploaded = new int[image.width() * image.height()];
		for (int y = 0; y < image.height(); y++) {
			for (int x = 0; x < image.width(); x++) {
				uploaded[y * image.width() + x] = image.getColorArgb(x, y);
			}
		}
	}

	/** The pixels last uploaded, or null before the first upload. */
	public int[] uploadedPixels() {
		return uploaded;
	}

	public String name() {
		return nameSupplier.get();
	}

	@Override
	public void close() {
		if (image != null) {
			image.close();
			image = null;
		}
		uploaded = null;
	}
}
