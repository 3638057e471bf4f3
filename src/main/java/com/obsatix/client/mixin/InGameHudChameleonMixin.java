/*
 * Cancels method_1760 of class_329 at its head, so none of its drawing happens, while
 * ClientGameState reports an active phase.
 */
package com.obsatix.client.mixin;

import com.obsatix.client.ClientGameState;

import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class InGameHudChameleonMixin {
    @Inject(method = "method_1760(Lnet/minecraft/class_332;)V", at = @At("HEAD"), cancellable = true)
    private void chameleon$hideStatusBars(class_332 context, CallbackInfo ci) {
        if (ClientGameState.isActive()) {
            ci.cancel();
        }
    }
}
