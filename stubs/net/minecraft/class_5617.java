// Stand-in for Minecraft's EntityRendererFactory (class_5617): class_5618 is the Context that entity renderers are built with.
package net.minecraft;

public interface class_5617 {
	final class class_5618 {
	}
}
