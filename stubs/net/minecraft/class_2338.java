// Stand-in for Minecraft's BlockPos (class_2338): an integer block position.
package net.minecraft;

public record class_2338(int method_10263, int method_10264, int method_10260) {
	public static class_2338 ofFloored(double x, double y, double z) {
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public class_2338 method_10074() {
		return new class_2338(method_10263, method_10264 - 1, method_10260);
	}

	@Override
	public String toString() {
		// This prints x y z; Minecraft's prints BlockPos{x=…, y=…, z=…}.
		return method_10263 + " " + method_10264 + " " + method_10260;
	}
}
