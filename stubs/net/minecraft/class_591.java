// Stand-in for Minecraft's PlayerEntityModel (class_591): the biped model that players are drawn with.
package net.minecraft;

public class class_591 extends class_572<class_10055> {
}
