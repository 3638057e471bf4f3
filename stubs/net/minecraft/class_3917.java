// Stand-in for Minecraft's ScreenHandlerType (class_3917): the 9x3 and 9x6 chest menus.
package net.minecraft;

public enum class_3917 {
	field_17326,
	field_17327
}
