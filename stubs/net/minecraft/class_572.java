// Stand-in for Minecraft's BipedEntityModel (class_572): six parts; setAngles resets them, pitches the head and bends into the sneak pose (no walk swing).
package net.minecraft;

/**
 * Setting angles applies only head pitch and the sneak offsets after a reset, while Minecraft's
 * model also turns the head by its yaw and poses the arms.
 */
public class class_572<T extends class_10034> {
	public final class_630 field_3398 = new class_630(0.0F, 0.0F, 0.0F);
	public final class_630 field_3391 = new class_630(0.0F, 0.0F, 0.0F);
	public final class_630 field_3401 = new class_630(-5.0F, 2.0F, 0.0F);
	public final class_630 field_27433 = new class_630(5.0F, 2.0F, 0.0F);
	public final class_630 field_3392 = new class_630(-1.9F, 12.0F, 0.0F);
	public final class_630 field_3397 = new class_630(1.9F, 12.0F, 0.0F);

	public void method_17087(T state) {
		for (class_630 part : new class_630[] {field_3398, field_3391, field_3401, field_27433, field_3392, field_3397}) {
			part.resetTransform();
		}
		field_3398.field_3654 = state.pitch * ((float) Math.PI / 180.0F);
		if (state.isInSneakingPose) {
			field_3391.field_3654 = 0.5F;
			field_3401.field_3654 += 0.4F;
			field_27433.field_3654 += 0.4F;
			field_3392.field_3655 += 4.0F;
			field_3397.field_3655 += 4.0F;
			field_3392.field_3656 += 0.2F;
			field_3397.field_3656 += 0.2F;
			field_3398.field_3656 += 4.2F;
			field_3391.field_3656 += 3.2F;
			field_27433.field_3656 += 3.2F;
			field_3401.field_3656 += 3.2F;
		}
	}
}
