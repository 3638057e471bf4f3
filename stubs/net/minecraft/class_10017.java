// Stand-in for Minecraft's EntityRenderState (class_10017): what a renderer took from an entity for one frame.
package net.minecraft;

public class class_10017 {
	public double x;
	public double y;
	public double z;
}
