// Stand-in for Minecraft's Camera (class_4184): at the focused entity's eyes, or 4 blocks (times its scale) back along the view in third person; no block clipping.
package net.minecraft;

public class class_4184 {
	private class_243 field_18712 = class_243.field_1353;
	private float yaw;
	private float pitch;
	private class_1297 focusedEntity;
	private boolean thirdPerson;

	public void method_19321(class_1937 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
		this.focusedEntity = focusedEntity;
		this.thirdPerson = thirdPerson;
		// Pitch is read without tick interpolation here, unlike Minecraft, which interpolates it
		// by tickDelta as it does the yaw.
		this.method_19325(focusedEntity.method_5705(tickDelta), focusedEntity.method_36455());
		this.method_19322(focusedEntity.method_30950(tickDelta).method_1031(0.0D, focusedEntity.method_5751(), 0.0D));
		if (thirdPerson) {
			if (inverseView) {
				this.method_19325(this.yaw + 180.0F, -this.pitch);
			}
			double distance = 4.0D * focusedEntity.scale();
			this.method_19322(this.field_18712.method_1020(class_243.method_1030(this.pitch, this.yaw).method_1021(distance)));
		}
	}

	protected void method_19325(float yaw, float pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
	}

	protected void method_19322(class_243 pos) {
		this.field_18712 = pos;
	}

	public float method_19329() {
		return pitch;
	}

	public float method_19330() {
		return yaw;
	}

	public class_243 position() {
		return field_18712;
	}

	public class_1297 focusedEntity() {
		return focusedEntity;
	}

	public boolean isThirdPerson() {
		return thirdPerson;
	}
}
