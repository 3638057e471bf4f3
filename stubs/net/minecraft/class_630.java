// Stand-in for Minecraft's ModelPart (class_630): one part's rotation (radians) and pivot, and the default it resets to.
package net.minecraft;

public final class class_630 {
	public float field_3657;
	public float field_3656;
	public float field_3655;
	public float field_3654;
	public float field_3675;
	public float field_3674;
	private final float defaultX;
	private final float defaultY;
	private final float defaultZ;

	public class_630(float pivotX, float pivotY, float pivotZ) {
		this.defaultX = pivotX;
		this.defaultY = pivotY;
		this.defaultZ = pivotZ;
		resetTransform();
	}

	public void method_2851(float x, float y, float z) {
		this.field_3657 = x;
		this.field_3656 = y;
		this.field_3655 = z;
	}

	public void resetTransform() {
		method_2851(defaultX, defaultY, defaultZ);
		field_3654 = 0.0F;
		field_3675 = 0.0F;
		field_3674 = 0.0F;
	}
}
