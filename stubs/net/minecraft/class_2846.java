// Stand-in for Minecraft's PlayerActionC2SPacket (class_2846): a player's drop actions.
package net.minecraft;

public record class_2846(class_2847 method_12363) implements class_2596 {
	public enum class_2847 {
		field_12970,
		field_12975
	}
}
