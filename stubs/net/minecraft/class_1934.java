// Stand-in for Minecraft's GameMode (class_1934).
package net.minecraft;

/**
 * Creative is absent here.
 */
public enum class_1934 {
	field_9215("survival"),
	field_9216("adventure"),
	field_9219("spectator");

	private final String id;

	class_1934(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return id;
	}
}
