// Stand-in for Minecraft's Click (class_11909): one mouse button event at a point of the scaled screen.
package net.minecraft;

public record class_11909(double x, double y, int button) {
}
