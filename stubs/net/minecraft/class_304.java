// Stand-in for Minecraft's KeyBinding (class_304): a key or mouse button, whether it is down and how many presses are not yet taken.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
	private static final List<class_304> ALL = new ArrayList<>();
	private final String translationKey;
	private final class_3675.class_307 type;
	private final int code;
	private final class_11900 category;
	private boolean pressed;
	private int timesPressed;

	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		this.translationKey = translationKey;
		this.type = type;
		this.code = code;
		this.category = category;
		ALL.add(this);
	}

	/** Takes one press, if one is waiting. */
	public boolean method_1436() {
		if (timesPressed == 0) {
			return false;
		}
		timesPressed--;
		return true;
	}

	public boolean method_1434() {
		return pressed;
	}

	public boolean method_1417(class_11908 keyInput) {
		return type == class_3675.class_307.field_1668 && code == keyInput.key();
	}

	public boolean method_1433(class_11909 click) {
		return type == class_3675.class_307.field_1672 && code == click.button();
	}

	public String translationKey() {
		return translationKey;
	}

	public class_11900 category() {
		return category;
	}

	/** A key or button went down: every binding on it counts one press. */
	public static void onKeyPressed(class_3675.class_307 type, int code) {
		for (class_304 binding : ALL) {
			if (binding.type == type && binding.code == code) {
				binding.timesPressed++;
			}
		}
	}

	public static void setKeyPressed(class_3675.class_307 type, int code, boolean pressed) {
		for (class_304 binding : ALL) {
			if (binding.type == type && binding.code == code) {
				binding.pressed = pressed;
			}
		}
	}

	/** Lets go of every binding and drops their waiting presses, as when a screen opens. */
	public static void unpressAll() {
		for (class_304 binding : ALL) {
			binding.pressed = false;
			binding.timesPressed = 0;
		}
	}

	public record class_11900(class_2960 id) {
		private static final List<class_11900> CATEGORIES = new ArrayList<>();
		public static final class_11900 MOVEMENT = method_74698(class_2960.method_60655("minecraft", "movement"));

		public static class_11900 method_74698(class_2960 id) {
			for (class_11900 category : CATEGORIES) {
				if (category.id().equals(id)) {
					throw new IllegalArgumentException("Category '" + id + "' is already registered.");
				}
			}
			class_11900 category = new class_11900(id);
			CATEGORIES.add(category);
			return category;
		}
	}
}
