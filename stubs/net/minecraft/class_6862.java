// Stand-in for Minecraft's TagKey (class_6862): a named set of entries.
package net.minecraft;

import java.util.Set;

public record class_6862<T>(class_2960 id, Set<T> entries) {
	public boolean contains(T entry) {
		return entries.contains(entry);
	}
}
