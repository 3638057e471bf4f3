/*
 * A consumable item bound to one PowerupType. On the server it asks the game manager to apply that
 * powerup for the player. A refusal shows an action-bar message and returns a failure, and the
 * item is kept. Success removes one item unless method_68878 is true for the player.
 */
package com.obsatix.common.item;

import com.obsatix.common.game.ChameleonGameManager;
import com.obsatix.common.powerup.PowerupType;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class PowerupItem extends class_1792 {
	private final PowerupType type;

	public PowerupItem(PowerupType type, class_1792.class_1793 settings) {
		super(settings);
		this.type = type;
	}

	public PowerupType type() {
		return type;
	}

	@Override
	public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		// On the client-side world the method returns at once, so the game logic runs only for the
		// server player.
		if (world.method_8608()) {
			return class_1269.field_5812;
		}
		if (user instanceof class_3222 player) {
			if (!ChameleonGameManager.get().usePowerup(player, this.type)) {
				player.method_7353(class_2561.method_43470("Only hiders can use powerups during a round.").method_27692(class_124.field_1054), true);
				return class_1269.field_5814;
			}

			// The item is consumed only after usePowerup succeeds, so a refused use costs nothing.
			if (!player.method_68878()) {
				user.method_5998(hand).method_7934(1);
			}
			return class_1269.field_52422;
		}
		return class_1269.field_5811;
	}
}
