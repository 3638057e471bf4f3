/*
 * Sends a command string through the client's method_1562 object, doing nothing when that object
 * is null.
 */
package com.obsatix.client.paint;

import net.minecraft.class_310;

public final class ChameleonClientCommands {
	public static void send(String command) {
		class_310 client = class_310.method_1551();
		if (client.method_1562() != null) {
			client.method_1562().method_45730(command);
		}
	}

	private ChameleonClientCommands() {
	}
}
