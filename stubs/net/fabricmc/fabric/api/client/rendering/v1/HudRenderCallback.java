// Stand-in for Fabric API's HudRenderCallback: draws on the HUD after the game's own HUD.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@FunctionalInterface
public interface HudRenderCallback {
	Event<HudRenderCallback> EVENT = new Event<>(listeners -> (drawContext, tickCounter) -> listeners.forEach(listener -> listener.onHudRender(drawContext, tickCounter)));

	void onHudRender(class_332 drawContext, class_9779 tickCounter);
}
