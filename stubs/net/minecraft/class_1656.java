// Stand-in for Minecraft's PlayerAbilities (class_1656): the flight flags.
package net.minecraft;

public final class class_1656 {
	public boolean field_7478;
	public boolean field_7479;
}
