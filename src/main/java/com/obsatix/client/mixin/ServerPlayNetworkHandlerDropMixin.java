/*
 * Hooks the start of class_3244's method_12066 so that, for two of the packet's action values, the
 * handler can be cancelled before it runs, with ChameleonGameManager.shouldBlockItemDrop deciding.
 */
package com.obsatix.client.mixin;

import com.obsatix.common.game.ChameleonGameManager;

import net.minecraft.class_2846;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
public abstract class ServerPlayNetworkHandlerDropMixin {
	@Shadow
	public class_3222 field_14140;

	@Inject(method = "method_12066(Lnet/minecraft/class_2846;)V", at = @At("HEAD"), cancellable = true)
	private void chameleon$preventDropPacket(class_2846 packet, CallbackInfo ci) {
		class_2846.class_2847 action = packet.method_12363();
		// Only the field_12975 and field_12970 actions are checked; every other action passes
		// through, and the manager is not called for them because the condition short-circuits.
		if ((action == class_2846.class_2847.field_12975 || action == class_2846.class_2847.field_12970)
			&& ChameleonGameManager.get().shouldBlockItemDrop(this.field_14140, this.field_14140.method_6047())) {
			// Runs on the blocked path only, before the cancel.
			this.field_14140.field_7512.method_7623();
			ci.cancel();
		}
	}
}
