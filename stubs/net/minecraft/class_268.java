// Stand-in for Minecraft's Team (class_268): a named team with members and name-tag visibility.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_268 extends class_270 {
	private final String name;
	private final Set<String> holders = new LinkedHashSet<>();
	private class_270.class_272 nameTagVisibility = class_270.class_272.field_1442;

	public class_268(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	public Set<String> holders() {
		return holders;
	}

	/**
	 * Unlike Minecraft's, changing this notifies no scoreboard.
	 */
	public void method_1149(class_270.class_272 visibility) {
		this.nameTagVisibility = visibility;
	}

	@Override
	public class_270.class_272 method_1201() {
		return nameTagVisibility;
	}
}
