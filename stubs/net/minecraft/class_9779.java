// Stand-in for Minecraft's RenderTickCounter (class_9779): the frame's tick timing; nothing here reads it.
package net.minecraft;

public interface class_9779 {
}
