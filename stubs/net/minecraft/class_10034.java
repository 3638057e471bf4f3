// Stand-in for Minecraft's BipedEntityRenderState (class_10034): a biped's frame state, with whether it is in the sneaking pose.
package net.minecraft;

public class class_10034 extends class_10042 {
	public boolean isInSneakingPose;
}
