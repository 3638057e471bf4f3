// Stand-in for Minecraft's OrderedRenderCommandQueue (class_11659): where renderers submit draw commands; nothing submits to it here.
package net.minecraft;

public interface class_11659 {
}
