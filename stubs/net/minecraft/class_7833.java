// Stand-in for Minecraft's RotationAxis (class_7833): a rotation about an axis as a joml quaternion.
package net.minecraft;

import org.joml.Quaternionf;

@FunctionalInterface
public interface class_7833 {
	class_7833 field_40716 = radians -> new Quaternionf().rotationY(radians);

	Quaternionf rotation(float radians);

	default Quaternionf rotationDegrees(float degrees) {
		return rotation((float) Math.toRadians(degrees));
	}
}
