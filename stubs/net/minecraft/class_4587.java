// Stand-in for Minecraft's MatrixStack (class_4587): a stack of position and normal matrices (joml).
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
	private final Deque<class_4665> stack = new ArrayDeque<>();

	public class_4587() {
		stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
	}

	public void method_22904(double x, double y, double z) {
		stack.peek().position.translate((float) x, (float) y, (float) z);
	}

	public void method_22905(float x, float y, float z) {
		class_4665 entry = stack.peek();
		entry.position.scale(x, y, z);
		if (Math.abs(x) == Math.abs(y) && Math.abs(y) == Math.abs(z)) {
			// A uniform scale keeps normals' directions; a negative one flips them.
			if (x < 0.0F || y < 0.0F || z < 0.0F) {
				entry.normal.scale(Math.signum(x), Math.signum(y), Math.signum(z));
			}
			return;
		}
		entry.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
	}

	public void method_22907(Quaternionf rotation) {
		class_4665 entry = stack.peek();
		entry.position.rotate(rotation);
		entry.normal.rotate(rotation);
	}

	public void method_22903() {
		class_4665 top = stack.peek();
		stack.push(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
	}

	public void method_22909() {
		if (stack.size() == 1) {
			throw new IllegalStateException("Pop of the last matrix stack entry");
		}
		stack.pop();
	}

	public class_4665 method_23760() {
		return stack.peek();
	}

	public boolean isEmpty() {
		return stack.size() == 1;
	}

	public static final class class_4665 {
		private final Matrix4f position;
		private final Matrix3f normal;

		class_4665(Matrix4f position, Matrix3f normal) {
			this.position = position;
			this.normal = normal;
		}

		public Matrix4f positionMatrix() {
			return position;
		}

		public Matrix3f normalMatrix() {
			return normal;
		}
	}
}
