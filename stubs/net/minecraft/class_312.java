// Stand-in for Minecraft's Mouse (class_312): locked-cursor look deltas (0.15 degrees a unit), or a pointer whose buttons and drags go to the screen or the key bindings.
package net.minecraft;

public class class_312 {
	private final class_310 field_1779;
	private boolean field_1788;
	private double field_1789;
	private double field_1787;
	private double x;
	private double y;
	private int activeButton = -1;

	public class_312(class_310 client) {
		this.field_1779 = client;
	}

	public void method_1606(double timeDelta) {
		class_746 player = field_1779.field_1724;
		if (field_1788 && player != null) {
			player.method_36456(player.method_36454() + (float) field_1789 * 0.15F);
			player.method_36457(player.method_36455() + (float) field_1787 * 0.15F);
		}
		field_1789 = 0.0D;
		field_1787 = 0.0D;
	}

	private void method_1598(long window, double horizontal, double vertical) {
		class_437 screen = field_1779.field_1755;
		if (screen != null) {
			screen.method_25401(x, y, horizontal, vertical);
		}
		// With no screen the hotbar would scroll; this stand-in has no hotbar selection to move.
	}

	/** Raw mouse motion, then the frame's updateMouse. */
	public void move(double deltaX, double deltaY) {
		if (field_1788) {
			field_1789 += deltaX;
			field_1787 += deltaY;
		} else {
			double scale = field_1779.method_22683().scaleFactor();
			moveTo(x + deltaX / scale, y + deltaY / scale);
		}
		method_1606(0.0D);
	}

	public void scroll(double vertical) {
		method_1598(0L, 0.0D, vertical);
	}

	/** Moves the pointer on the scaled screen; a held button drags on the open screen. */
	public void moveTo(double newX, double newY) {
		double deltaX = newX - x;
		double deltaY = newY - y;
		x = newX;
		y = newY;
		class_437 screen = field_1779.field_1755;
		if (screen != null && activeButton != -1) {
			screen.method_25403(new class_11909(x, y, activeButton), deltaX, deltaY);
		}
	}

	public void button(int button, boolean pressed) {
		class_437 screen = field_1779.field_1755;
		boolean handled = false;
		if (pressed) {
			activeButton = button;
			if (screen == null) {
				if (!field_1788 && field_1779.field_1724 != null) {
					lockCursor();
				}
			} else {
				handled = screen.method_25402(new class_11909(x, y, button), false);
			}
		} else {
			if (activeButton == button) {
				activeButton = -1;
			}
			if (screen != null) {
				handled = screen.method_25406(new class_11909(x, y, button));
			}
		}
		if (!handled && field_1779.field_1755 == null) {
			class_304.setKeyPressed(class_3675.class_307.field_1672, button, pressed);
			if (pressed) {
				class_304.onKeyPressed(class_3675.class_307.field_1672, button);
			}
		}
	}

	public boolean isButtonHeld(int button) {
		return activeButton == button;
	}

	public boolean isCursorLocked() {
		return field_1788;
	}

	public double x() {
		return x;
	}

	public double y() {
		return y;
	}

	void lockCursor() {
		if (!field_1788) {
			field_1788 = true;
			centerPointer();
		}
	}

	void unlockCursor() {
		if (field_1788) {
			field_1788 = false;
			centerPointer();
		}
	}

	private void centerPointer() {
		x = field_1779.method_22683().method_4486() / 2.0D;
		y = field_1779.method_22683().method_4502() / 2.0D;
		field_1789 = 0.0D;
		field_1787 = 0.0D;
	}
}
