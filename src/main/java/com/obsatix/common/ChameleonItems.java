/*
 * Builds every mod item when the class loads, each with its stack size and registry key already
 * set in its settings. register() must run before the items are used: it puts them into the item
 * registry under the "chameleon" namespace and adds them to a creative tab. Powerup items are
 * created one per PowerupType and held in an EnumMap, which powerup() and isChameleonItem() read.
 */
package com.obsatix.common;

import com.obsatix.common.item.PowerupItem;
import com.obsatix.common.item.SeekerBlasterItem;
import com.obsatix.common.item.SeekerRevealItem;
import com.obsatix.common.powerup.PowerupType;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class ChameleonItems {
	/**
	 * The key comes from itemKey with the same path that register() later passes to id(), so the
	 * key set in the settings and the registry entry name stay identical.
	 */
	public static final class_1792 COLOR_DROPPER = new class_1792(new class_1792.class_1793().method_7889(1).method_63686(itemKey("color_dropper")));
	public static final class_1792 FILL_BUCKET = new class_1792(new class_1792.class_1793().method_7889(1).method_63686(itemKey("fill_bucket")));
	public static final class_1792 PAINT_BRUSH = new class_1792(new class_1792.class_1793().method_7889(1).method_63686(itemKey("paint_brush")));
	public static final class_1792 SEEKER_BLASTER = new SeekerBlasterItem(new class_1792.class_1793().method_7889(1).method_63686(itemKey("seeker_blaster")));
	public static final class_1792 SEEKER_REVEAL = new SeekerRevealItem(new class_1792.class_1793().method_7889(1).method_63686(itemKey("seeker_reveal")));

	/**
	 * The static block fills this map with one item for each PowerupType, so powerup() finds an
	 * entry for any non-null type.
	 */
	private static final Map<PowerupType, class_1792> POWERUPS = new EnumMap<>(PowerupType.class);

	static {
		for (PowerupType type : PowerupType.values()) {
			// Powerups stack to 3, while the tools above stack to 1. Each type's id() is used both
			// as the item key and as the registry path.
			POWERUPS.put(type, new PowerupItem(type, new class_1792.class_1793().method_7889(3).method_63686(itemKey(type.id()))));
		}
	}

	private ChameleonItems() {
	}

	public static void register() {
		class_2378.method_10230(class_7923.field_41178, id("color_dropper"), COLOR_DROPPER);
		class_2378.method_10230(class_7923.field_41178, id("fill_bucket"), FILL_BUCKET);
		class_2378.method_10230(class_7923.field_41178, id("paint_brush"), PAINT_BRUSH);
		class_2378.method_10230(class_7923.field_41178, id("seeker_blaster"), SEEKER_BLASTER);
		class_2378.method_10230(class_7923.field_41178, id("seeker_reveal"), SEEKER_REVEAL);

		for (PowerupType type : PowerupType.values()) {
			class_2378.method_10230(class_7923.field_41178, id(type.id()), POWERUPS.get(type));
		}

		// The listener appends the items in this order after the tab's existing entries: the five
		// tools, then the powerups in enum order.
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
			entries.method_45421(COLOR_DROPPER);
			entries.method_45421(FILL_BUCKET);
			entries.method_45421(PAINT_BRUSH);
			entries.method_45421(SEEKER_BLASTER);
			entries.method_45421(SEEKER_REVEAL);
			for (PowerupType type : PowerupType.values()) {
				entries.method_45421(POWERUPS.get(type));
			}
		});
	}

	public static class_1792 powerup(PowerupType type) {
		return POWERUPS.get(type);
	}

	/**
	 * Only the blaster, the reveal item and the powerups count here; the dropper, bucket and brush
	 * return false.
	 */
	public static boolean isChameleonItem(class_1799 stack) {
		if (stack.method_31574(SEEKER_BLASTER) || stack.method_31574(SEEKER_REVEAL)) {
			return true;
		}

		for (class_1792 item : POWERUPS.values()) {
			if (stack.method_31574(item)) {
				return true;
			}
		}
		return false;
	}

	private static class_2960 id(String path) {
		return class_2960.method_60655("chameleon", path);
	}

	private static class_5321<class_1792> itemKey(String path) {
		return class_5321.method_29179(class_7923.field_41178.method_46765(), id(path));
	}
}
