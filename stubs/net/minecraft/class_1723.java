// Stand-in for Minecraft's PlayerScreenHandler (class_1723): the player's own menu with its crafting grid.
package net.minecraft;

public final class class_1723 extends class_1703 {
	private final class_1277 craftingInput = new class_1277(4);

	public class_1723() {
		super(0);
	}

	public class_1263 method_29281() {
		return craftingInput;
	}

	@Override
	public class_1799 method_7601(class_1657 player, int slot) {
		return class_1799.field_8037;
	}
}
