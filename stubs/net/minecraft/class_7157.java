// Stand-in for Minecraft's CommandRegistryAccess (class_7157); commands here need no registry lookups.
package net.minecraft;

public final class class_7157 {
}
