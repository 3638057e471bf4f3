// Stand-in for Minecraft's LivingEntityRenderState (class_10042): a living entity's frame state: body yaw, head pitch, scale.
package net.minecraft;

public class class_10042 extends class_10017 {
	public float bodyYaw;
	public float pitch;
	public float baseScale = 1.0F;
}
