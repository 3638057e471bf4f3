// Stand-in for Minecraft's OverlayTexture (class_4608): packed overlay coordinates; field_21444 is "no overlay".
package net.minecraft;

public final class class_4608 {
	public static final int field_21444 = packUv(0, 10);

	private class_4608() {
	}

	public static int packUv(int u, int v) {
		return u | v << 16;
	}
}
