/*
 * Creates two sound events whose ids are in the "chameleon" namespace. register() adds them to the
 * sound registry under the same ids and has to run before they are played.
 */
package com.obsatix.common;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class ChameleonSounds {
	public static final class_3414 HIDER_TAUNT = class_3414.method_47908(id("hider_taunt"));
	public static final class_3414 SEEKER_BLASTER_SHOT = class_3414.method_47908(id("seeker_blaster_shot"));

	private ChameleonSounds() {
	}

	public static void register() {
		class_2378.method_10230(class_7923.field_41172, id("hider_taunt"), HIDER_TAUNT);
		class_2378.method_10230(class_7923.field_41172, id("seeker_blaster_shot"), SEEKER_BLASTER_SHOT);
	}

	private static class_2960 id(String path) {
		return class_2960.method_60655("chameleon", path);
	}
}
