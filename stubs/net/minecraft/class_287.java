// Stand-in for Minecraft's BufferBuilder (class_287): collects one layer's vertices; each needs position, colour, uv, overlay, light and normal.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class class_287 implements class_4588 {
	private static final String[] ELEMENTS = {"color", "uv", "overlay", "light", "normal"};
	private static final int ALL_ELEMENTS = (1 << ELEMENTS.length) - 1;
	private final List<Vector3f> positions = new ArrayList<>();
	private int currentMask = ALL_ELEMENTS;

	@Override
	public class_4588 vertex(float x, float y, float z) {
		endVertex();
		positions.add(new Vector3f(x, y, z));
		currentMask = 0;
		return this;
	}

	@Override
	public class_4588 method_39415(int argb) {
		// Only records that a colour was given and drops the value, as the uv, overlay, light and
		// normal setters do; Minecraft stores each of them in the vertex.
		return element(0);
	}

	@Override
	public class_4588 method_22913(float u, float v) {
		return element(1);
	}

	@Override
	public class_4588 method_22922(int overlay) {
		return element(2);
	}

	@Override
	public class_4588 method_60803(int light) {
		return element(3);
	}

	@Override
	public class_4588 normal(float x, float y, float z) {
		return element(4);
	}

	private class_4588 element(int index) {
		if (positions.isEmpty()) {
			throw new IllegalStateException("Not building a vertex");
		}
		currentMask |= 1 << index;
		return this;
	}

	private void endVertex() {
		if (currentMask != ALL_ELEMENTS) {
			List<String> missing = new ArrayList<>();
			for (int i = 0; i < ELEMENTS.length; i++) {
				if ((currentMask & 1 << i) == 0) {
					missing.add(ELEMENTS[i]);
				}
			}
			throw new IllegalStateException("Missing elements in vertex: " + String.join(", ", missing));
		}
	}

	/** Ends the last vertex (checking it) and returns every vertex position. */
	public List<Vector3f> build() {
		endVertex();
		return List.copyOf(positions);
	}
}
