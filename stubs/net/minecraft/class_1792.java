// Stand-in for Minecraft's Item (class_1792): a registry key, a stack size and a right-click action.
package net.minecraft;

public class class_1792 {
	private final class_5321<class_1792> key;
	private final int maxCount;

	public class_1792(class_1793 settings) {
		this.key = settings.key;
		this.maxCount = settings.maxCount;
	}

	public int maxCount() {
		return maxCount;
	}

	/** Right-click in the air: a plain item does nothing. */
	public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		return class_1269.field_5811;
	}

	public class_1799 method_7854() {
		return new class_1799(this);
	}

	@Override
	public String toString() {
		return key == null ? "minecraft:air" : key.method_29177().toString();
	}

	public static class class_1793 {
		private int maxCount = 64;
		private class_5321<class_1792> key;

		public class_1793 method_7889(int maxCount) {
			this.maxCount = maxCount;
			return this;
		}

		public class_1793 method_63686(class_5321<class_1792> key) {
			this.key = key;
			return this;
		}
	}
}
