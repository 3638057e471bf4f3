// Stand-in for Minecraft's GameOptions (class_315): the camera perspective and the sneak key.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_315 {
	public final class_304 field_1832 = new class_304("key.sneak", class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_SHIFT, class_304.class_11900.MOVEMENT);
	private class_5498 perspective = class_5498.field_26664;

	public class_5498 method_31044() {
		return perspective;
	}

	public void method_31043(class_5498 perspective) {
		this.perspective = perspective;
	}
}
