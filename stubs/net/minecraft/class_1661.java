// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots, the first 9 the hotbar.
package net.minecraft;

import java.util.function.Predicate;

public final class class_1661 extends class_1277 {
	private int selectedSlot;

	class_1661() {
		// Only the 36 main slots here; Minecraft's PlayerInventory also counts armour and offhand
		// slots.
		super(36);
	}

	public class_1799 method_7391() {
		return method_5438(selectedSlot);
	}

	public void setSelectedSlot(int slot) {
		this.selectedSlot = slot;
	}

	/** Adds to a matching stack below its maximum, else to the first empty slot. */
	public boolean method_7394(class_1799 stack) {
		for (int i = 0; i < method_5439() && !stack.method_7960(); i++) {
			class_1799 existing = method_5438(i);
			if (existing.method_7909() == stack.method_7909() && existing.method_7947() < existing.method_7909().maxCount()) {
				int moved = Math.min(stack.method_7947(), existing.method_7909().maxCount() - existing.method_7947());
				existing.method_7939(existing.method_7947() + moved);
				stack.method_7934(moved);
			}
		}
		for (int i = 0; i < method_5439() && !stack.method_7960(); i++) {
			if (method_5438(i).method_7960()) {
				method_5447(i, stack.method_7972());
				stack.method_7939(0);
			}
		}
		return stack.method_7960();
	}

	public int method_18861(class_1792 item) {
		int count = 0;
		for (int i = 0; i < method_5439(); i++) {
			if (method_5438(i).method_31574(item)) {
				count += method_5438(i).method_7947();
			}
		}
		return count;
	}

	/** Removes up to maxCount matching items from these slots (the crafting grid is always empty here); returns how many. */
	public int method_29280(Predicate<class_1799> shouldRemove, int maxCount, class_1263 craftingInventory) {
		int removed = 0;
		for (int i = 0; i < method_5439() && removed < maxCount; i++) {
			class_1799 stack = method_5438(i);
			if (!stack.method_7960() && shouldRemove.test(stack)) {
				int taken = Math.min(maxCount - removed, stack.method_7947());
				stack.method_7934(taken);
				removed += taken;
			}
		}
		return removed;
	}
}
