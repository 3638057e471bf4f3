// Stand-in for Minecraft's InGameHud (class_329): the HUD; renderStatusBars draws the health and food rows (10 icons each).
package net.minecraft;

import java.util.Locale;

import net.minecraft.server.Host;

public class class_329 {
	private final class_310 client;
	private String drawnStatusBars;

	public class_329(class_310 client) {
		this.client = client;
	}

	/** Draws the HUD and prints whether the status bars were drawn. */
	public void render(class_332 context, class_9779 tickCounter) {
		drawnStatusBars = null;
		method_1760(context);
		Host.print(drawnStatusBars != null ? "hud: status bars drawn (" + drawnStatusBars + ")" : "hud: status bars not drawn");
	}

	private void method_1760(class_332 context) {
		class_746 player = client.field_1724;
		if (player == null) {
			return;
		}
		int health = (int) Math.ceil(player.method_6032());
		int food = player.method_7344().method_7586();
		int left = client.method_22683().method_4486() / 2 - 91;
		int right = client.method_22683().method_4486() / 2 + 91;
		int top = client.method_22683().method_4502() - 39;
		for (int i = 0; i < 10; i++) {
			context.method_25294(left + i * 8, top, left + i * 8 + 9, top + 9, health > i * 2 ? 0xFFE02020 : 0xFF301010);
			context.method_25294(right - i * 8 - 9, top, right - i * 8, top + 9, food > i * 2 ? 0xFFC08040 : 0xFF302010);
		}
		drawnStatusBars = String.format(Locale.ROOT, "health %d/%d, food %d", health, (int) player.method_6063(), food);
	}
}
