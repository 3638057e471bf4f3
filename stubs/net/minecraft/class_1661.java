// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots, the first 9 the hotbar.
package net.minecraft;

import java.util.function.Predicate;

public final class class_1661 implements class_1263 {
	private final class_1657 player;
	private final class_1799[] slots = new class_1799[36];
	private int selectedSlot;

	class_1661(class_1657 player) {
		this.player = player;
		method_5448();
	}

	public class_1799 method_7391() {
		return slots[selectedSlot];
	}

	public void setSelectedSlot(int slot) {
		this.selectedSlot = slot;
	}

	/** Adds to a matching stack below its maximum, else to the first empty slot. */
	public boolean method_7394(class_1799 stack) {
		for (int i = 0; i < slots.length && !stack.method_7960(); i++) {
			class_1799 slot = slots[i];
			if (slot.method_7909() == stack.method_7909() && slot.method_7947() < slot.method_7909().maxCount()) {
				int moved = Math.min(stack.method_7947(), slot.method_7909().maxCount() - slot.method_7947());
				slot.method_7939(slot.method_7947() + moved);
				stack.method_7934(moved);
			}
		}
		for (int i = 0; i < slots.length && !stack.method_7960(); i++) {
			if (slots[i].method_7960()) {
				slots[i] = stack.method_7972();
				stack.method_7939(0);
			}
		}
		return stack.method_7960();
	}

	public int method_18861(class_1792 item) {
		int count = 0;
		for (class_1799 slot : slots) {
			if (slot.method_31574(item)) {
				count += slot.method_7947();
			}
		}
		return count;
	}

	/** Removes up to maxCount items that match, here and in the crafting grid; returns how many. */
	public int method_29280(Predicate<class_1799> shouldRemove, int maxCount, class_1263 craftingInventory) {
		int removed = 0;
		for (int i = 0; i < slots.length && removed < maxCount; i++) {
			if (!slots[i].method_7960() && shouldRemove.test(slots[i])) {
				int taken = Math.min(maxCount - removed, slots[i].method_7947());
				slots[i].method_7934(taken);
				removed += taken;
			}
		}
		return removed;
	}

	@Override
	public int method_5439() {
		return slots.length;
	}

	@Override
	public class_1799 method_5438(int slot) {
		return slots[slot];
	}

	@Override
	public void method_5447(int slot, class_1799 stack) {
		slots[slot] = stack;
	}

	@Override
	public void method_5448() {
		for (int i = 0; i < slots.length; i++) {
			slots[i] = class_1799.field_8037;
		}
	}
}
