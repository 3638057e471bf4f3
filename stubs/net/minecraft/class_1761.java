// Stand-in for Minecraft's ItemGroup (class_1761): a creative inventory tab.
package net.minecraft;

public final class class_1761 {
	private class_1761() {
	}
}
