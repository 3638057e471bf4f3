// Stand-in for Minecraft's Items (class_1802): the vanilla items Chameleon names (icons, the sword, old paint armour).
package net.minecraft;

/**
 * Only the items listed below exist in this stub; Minecraft's Items holds every vanilla item.
 */
public final class class_1802 {
	public static final class_1792 field_8162 = item("air");
	public static final class_1792 field_8258 = item("oak_door");
	public static final class_1792 field_20392 = item("cobblestone");
	public static final class_1792 field_8403 = item("iron_pickaxe");
	public static final class_1792 field_19048 = item("yellow_wool");
	public static final class_1792 field_20390 = item("bricks");
	public static final class_1792 field_8465 = item("writable_book");
	public static final class_1792 field_8634 = item("ender_pearl");
	public static final class_1792 field_19049 = item("lime_banner");
	public static final class_1792 field_19058 = item("red_banner");
	public static final class_1792 field_8251 = item("compass");
	public static final class_1792 field_8287 = item("experience_bottle");
	public static final class_1792 field_8407 = item("paper");
	public static final class_1792 field_8077 = item("barrier");
	public static final class_1792 field_8857 = item("comparator");
	public static final class_1792 field_8839 = item("lime_dye");
	public static final class_1792 field_8197 = item("red_dye");
	public static final class_1792 field_8695 = item("gold_ingot");
	public static final class_1792 field_8626 = item("tnt");
	public static final class_1792 field_8643 = item("note_block");
	public static final class_1792 field_8565 = item("jukebox");
	public static final class_1792 field_8107 = item("arrow");
	public static final class_1792 field_8236 = item("spectral_arrow");
	public static final class_1792 field_8802 = item("diamond_sword");
	public static final class_1792 field_8575 = item("player_head");
	public static final class_1792 field_8267 = item("leather_helmet");
	public static final class_1792 field_8577 = item("leather_chestplate");
	public static final class_1792 field_8570 = item("leather_leggings");
	public static final class_1792 field_8370 = item("leather_boots");

	private static class_1792 item(String path) {
		class_2960 id = class_2960.method_60655("minecraft", path);
		// Every item is a plain item with only its registry key set; Minecraft registers block
		// items tied to their block, so cobblestone or bricks differ there.
		return class_2378.method_10230(class_7923.field_41178, id, new class_1792(new class_1792.class_1793().method_63686(class_5321.method_29179(class_7923.field_41178.method_46765(), id))));
	}

	private class_1802() {
	}
}
