// Stand-in for Minecraft's Vec3d (class_243): an immutable 3D vector.
package net.minecraft;

public class class_243 {
	public static final class_243 field_1353 = new class_243(0.0D, 0.0D, 0.0D);
	public final double field_1352;
	public final double field_1351;
	public final double field_1350;

	public class_243(double x, double y, double z) {
		this.field_1352 = x;
		this.field_1351 = y;
		this.field_1350 = z;
	}

	/** The unit vector that a pitch and a yaw (degrees) look along. */
	public static class_243 method_1030(float pitch, float yaw) {
		// This uses exact double trig, where Minecraft uses its float sine table.
		double yawRad = Math.toRadians(-yaw) - Math.PI;
		double pitchRad = Math.toRadians(-pitch);
		double horizontal = -Math.cos(pitchRad);
		return new class_243(Math.sin(yawRad) * horizontal, Math.sin(pitchRad), Math.cos(yawRad) * horizontal);
	}

	public static class_243 method_24953(class_2338 pos) {
		return new class_243(pos.method_10263() + 0.5D, pos.method_10264() + 0.5D, pos.method_10260() + 0.5D);
	}

	public class_243 method_1019(class_243 other) {
		return method_1031(other.field_1352, other.field_1351, other.field_1350);
	}

	public class_243 method_1031(double x, double y, double z) {
		return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
	}

	public class_243 method_1020(class_243 other) {
		return method_1031(-other.field_1352, -other.field_1351, -other.field_1350);
	}

	public class_243 method_1021(double factor) {
		return new class_243(field_1352 * factor, field_1351 * factor, field_1350 * factor);
	}

	public double method_1033() {
		return Math.sqrt(field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350);
	}

	public class_243 method_1029() {
		double length = method_1033();
		return length < 1.0E-5D ? field_1353 : method_1021(1.0D / length);
	}

	public double method_1025(class_243 other) {
		double dx = field_1352 - other.field_1352;
		double dy = field_1351 - other.field_1351;
		double dz = field_1350 - other.field_1350;
		return dx * dx + dy * dy + dz * dz;
	}

	public class_243 method_1036(class_243 other) {
		return new class_243(
				field_1351 * other.field_1350 - field_1350 * other.field_1351,
				field_1350 * other.field_1352 - field_1352 * other.field_1350,
				field_1352 * other.field_1351 - field_1351 * other.field_1352);
	}

	@Override
	public String toString() {
		// This rounds to two decimals; Minecraft's prints the full doubles.
		return String.format(java.util.Locale.ROOT, "(%.2f, %.2f, %.2f)", field_1352, field_1351, field_1350);
	}
}
