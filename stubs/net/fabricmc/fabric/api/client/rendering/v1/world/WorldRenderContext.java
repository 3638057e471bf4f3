// Stand-in for Fabric API's WorldRenderContext: the matrices and vertex consumers a world render hook draws with.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_4587;
import net.minecraft.class_4597;

public interface WorldRenderContext {
	class_4587 matrices();

	class_4597 consumers();
}
