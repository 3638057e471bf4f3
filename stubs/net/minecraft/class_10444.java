// Stand-in for Minecraft's ItemRenderState (class_10444): what an item model resolves to; nothing here fills it.
package net.minecraft;

public final class class_10444 {
}
