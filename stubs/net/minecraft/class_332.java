// Stand-in for Minecraft's DrawContext (class_332): prints each text and item it draws through its 2D matrices, counts fills; alpha-0 text draws nothing (1.21.6+).
package net.minecraft;

import java.util.Locale;

import net.minecraft.server.Host;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Fills are only counted, and text and items are only printed at their transformed positions;
 * nothing is rendered as Minecraft's DrawContext does.
 */
public class class_332 {
	private final String label;
	private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
	private int fills;

	/** label starts each printed line, e.g. "hud" or "screen". */
	public class_332(String label) {
		this.label = label;
	}

	public Matrix3x2fStack method_51448() {
		return matrices;
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		fills++;
	}

	public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
		method_51433(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color, true);
	}

	public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
		Vector2f at = matrices.transformPosition(x, y, new Vector2f());
		String where = String.format(Locale.ROOT, "\"%s\" at %d,%d #%08X", text, Math.round(at.x), Math.round(at.y), color);
		if (color >>> 24 == 0) {
			Host.print(label + " text " + where + " not drawn: alpha 0");
			return;
		}
		Host.print(label + " text " + where);
	}

	public void method_51445(class_1799 stack, int x, int y) {
		Vector2f from = matrices.transformPosition(x, y, new Vector2f());
		Vector2f to = matrices.transformPosition(x + 16, y + 16, new Vector2f());
		class_9296 profile = stack.method_58694(class_9334.field_49617);
		String owner = profile == null ? "" : " of " + profile.profile().name();
		Host.print(String.format(Locale.ROOT, "%s item %s%s at %d,%d size %d", label, stack.method_7909(), owner, Math.round(from.x), Math.round(from.y), Math.round(to.x - from.x)));
	}

	public int fills() {
		return fills;
	}
}
