// Stand-in for Minecraft's VertexConsumer (class_4588): takes vertices element by element; the matrix forms transform by a stack entry.
package net.minecraft;

import org.joml.Vector3f;

public interface class_4588 {
	class_4588 vertex(float x, float y, float z);

	class_4588 method_39415(int argb);

	class_4588 method_22913(float u, float v);

	class_4588 method_22922(int overlay);

	class_4588 method_60803(int light);

	class_4588 normal(float x, float y, float z);

	default class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
		Vector3f position = entry.positionMatrix().transformPosition(x, y, z, new Vector3f());
		return vertex(position.x, position.y, position.z);
	}

	default class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
		Vector3f normal = entry.normalMatrix().transform(x, y, z, new Vector3f()).normalize();
		return normal(normal.x, normal.y, normal.z);
	}
}
