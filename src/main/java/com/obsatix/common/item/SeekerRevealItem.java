/*
 * A consumable item for seekers. On the server it calls useSeekerReveal on the game manager. If
 * that returns false, the player gets an action-bar message, the use fails and the item is kept.
 */
package com.obsatix.common.item;

import com.obsatix.common.game.ChameleonGameManager;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class SeekerRevealItem extends class_1792 {
	public SeekerRevealItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		if (world.method_8608()) {
			return class_1269.field_5812;
		}
		if (user instanceof class_3222 seeker) {
			if (!ChameleonGameManager.get().useSeekerReveal(seeker)) {
				seeker.method_7353(class_2561.method_43470("Only seekers can use this during search time.").method_27692(class_124.field_1054), true);
				return class_1269.field_5814;
			}
			// One item is removed only after the reveal succeeds, and only when method_68878 is
			// false for the player.
			if (!seeker.method_68878()) {
				seeker.method_5998(hand).method_7934(1);
			}
			return class_1269.field_52422;
		}
		return class_1269.field_5811;
	}
}
