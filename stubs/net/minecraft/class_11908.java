// Stand-in for Minecraft's KeyInput (class_11908): one key event: the GLFW key code, its scancode and modifiers.
package net.minecraft;

public record class_11908(int key, int scancode, int modifiers) {
}
