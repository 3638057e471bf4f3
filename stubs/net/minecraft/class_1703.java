// Stand-in for Minecraft's ScreenHandler (class_1703): a menu's slots, cursor stack and click handling.
package net.minecraft;

public abstract class class_1703 {
	private final int syncId;
	private class_1799 cursorStack = class_1799.field_8037;

	protected class_1703(int syncId) {
		this.syncId = syncId;
	}

	public int syncId() {
		return syncId;
	}

	/** A plain menu picks up nothing; the mod's menus override this. */
	public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
	}

	public abstract class_1799 method_7601(class_1657 player, int slot);

	public void method_7623() {
	}

	public void method_34254(class_1799 stack) {
		this.cursorStack = stack;
	}

	public class_1799 method_34255() {
		return cursorStack;
	}
}
