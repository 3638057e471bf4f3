// Stand-in for Minecraft's ItemCooldownManager (class_1796): per-item cooldowns counted in world ticks.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1796 {
	private final class_1657 owner;
	private final Map<class_1792, Long> readyAt = new HashMap<>();

	class_1796(class_1657 owner) {
		this.owner = owner;
	}

	public boolean method_7904(class_1799 stack) {
		// This reads world time, where Minecraft's counts its own ticks.
		return readyAt.getOrDefault(stack.method_7909(), Long.MIN_VALUE) > owner.method_37908().method_75260();
	}

	public void method_62835(class_1799 stack, int ticks) {
		readyAt.put(stack.method_7909(), owner.method_37908().method_75260() + ticks);
	}
}
