// Stand-in for Minecraft's BlockState (class_2680): a block with its map colour.
package net.minecraft;

public record class_2680(class_2248 block, class_3620 mapColor) {
	public boolean method_27852(class_2248 other) {
		return block == other;
	}

	public boolean method_26164(class_6862<class_2248> tag) {
		return tag.contains(block);
	}

	public boolean method_26215() {
		return block == class_2246.field_10124;
	}

	public class_3620 method_26205(class_1937 world, class_2338 pos) {
		return mapColor;
	}

	public class_2248 method_26204() {
		return block;
	}
}
