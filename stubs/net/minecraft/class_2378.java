// Stand-in for Minecraft's Registry (class_2378): ids to entries, in registration order.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
	private final class_5321<class_2378<T>> key;
	private final Map<class_2960, T> entries = new LinkedHashMap<>();

	public class_2378(class_2960 id) {
		this.key = new class_5321<>(class_2960.method_60655("minecraft", "root"), id);
	}

	/**
	 * Unlike Minecraft's, this registry is never frozen, so only a duplicate id fails.
	 */
	public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
		if (registry.entries.putIfAbsent(id, entry) != null) {
			throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.value());
		}
		return entry;
	}

	public class_5321<class_2378<T>> method_46765() {
		return key;
	}

	public T method_10223(class_2960 id) {
		return entries.get(id);
	}

	public class_2960 method_10221(T entry) {
		for (Map.Entry<class_2960, T> registered : entries.entrySet()) {
			if (registered.getValue() == entry) {
				return registered.getKey();
			}
		}
		return null;
	}
}
