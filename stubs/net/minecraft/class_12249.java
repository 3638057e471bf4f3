// Stand-in for Minecraft's RenderLayers (class_12249): makes the render layer that draws an entity texture; here the layer is itself a small value.
package net.minecraft;

public final class class_12249 {
	private final String name;
	private final class_2960 texture;

	private class_12249(String name, class_2960 texture) {
		this.name = name;
		this.texture = texture;
	}

	public static class_12249 method_75994(class_2960 texture) {
		return new class_12249("entity", texture);
	}

	public class_2960 texture() {
		return texture;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof class_12249 layer && layer.name.equals(name) && layer.texture.equals(texture);
	}

	@Override
	public int hashCode() {
		return name.hashCode() * 31 + texture.hashCode();
	}

	@Override
	public String toString() {
		return name + "(" + texture + ")";
	}
}
