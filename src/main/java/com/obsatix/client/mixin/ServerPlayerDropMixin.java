/*
 * Cancels class_3222's method_37413 at its head when ChameleonGameManager.shouldBlockItemDrop
 * agrees for this player and its method_6047 value; the boolean argument is never read.
 */
package com.obsatix.client.mixin;

import com.obsatix.common.game.ChameleonGameManager;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class ServerPlayerDropMixin {
	@Inject(method = "method_37413(Z)V", at = @At("HEAD"), cancellable = true)
	private void chameleon$preventChameleonItemDrop(boolean entireStack, CallbackInfo ci) {
		// The cast through Object lets the mixin use itself as the target player instance.
		class_3222 player = (class_3222) (Object) this;
		if (ChameleonGameManager.get().shouldBlockItemDrop(player, player.method_6047())) {
			ci.cancel();
		}
	}
}
