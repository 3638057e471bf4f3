// Stand-in for Minecraft's Box (class_238): an axis-aligned box with segment intersection.
package net.minecraft;

import java.util.Optional;

public record class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
	public class_238 method_1014(double amount) {
		return new class_238(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
	}

	/** Where the segment from start to end first enters this box (slab method), if it does. */
	public Optional<class_243> method_992(class_243 start, class_243 end) {
		double[] from = {start.field_1352, start.field_1351, start.field_1350};
		double[] delta = {end.field_1352 - from[0], end.field_1351 - from[1], end.field_1350 - from[2]};
		double[] min = {minX, minY, minZ};
		double[] max = {maxX, maxY, maxZ};
		// Because enter starts at 0, a segment that starts inside the box hits at its own start
		// here. Minecraft's Box.raycast gives empty in that case.
		double enter = 0.0D;
		double exit = 1.0D;
		for (int axis = 0; axis < 3; axis++) {
			if (Math.abs(delta[axis]) < 1.0E-9D) {
				if (from[axis] < min[axis] || from[axis] > max[axis]) {
					return Optional.empty();
				}
				continue;
			}
			double t1 = (min[axis] - from[axis]) / delta[axis];
			double t2 = (max[axis] - from[axis]) / delta[axis];
			enter = Math.max(enter, Math.min(t1, t2));
			exit = Math.min(exit, Math.max(t1, t2));
		}
		if (enter > exit) {
			return Optional.empty();
		}
		return Optional.of(new class_243(from[0] + delta[0] * enter, from[1] + delta[1] * enter, from[2] + delta[2] * enter));
	}
}
