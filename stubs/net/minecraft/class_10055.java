// Stand-in for Minecraft's PlayerEntityRenderState (class_10055): a player's frame state, with the entity id and name.
package net.minecraft;

public class class_10055 extends class_10034 {
	public int field_53528;
	public String name = "";
}
