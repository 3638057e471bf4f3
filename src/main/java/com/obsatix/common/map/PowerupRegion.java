/*
 * Builds an axis-aligned box from any two corners by taking the smaller and larger of each of the
 * three coordinates, so (5, 70, -3) and (1, 64, 2) give min (1, 64, -3) and max (5, 70, 2).
 */
package com.obsatix.common.map;

import net.minecraft.class_2338;

public record PowerupRegion(class_2338 min, class_2338 max) {
	public static PowerupRegion between(class_2338 first, class_2338 second) {
		return new PowerupRegion(
			new class_2338(
				Math.min(first.method_10263(), second.method_10263()),
				Math.min(first.method_10264(), second.method_10264()),
				Math.min(first.method_10260(), second.method_10260())
			),
			new class_2338(
				Math.max(first.method_10263(), second.method_10263()),
				Math.max(first.method_10264(), second.method_10264()),
				Math.max(first.method_10260(), second.method_10260())
			)
		);
	}
}
