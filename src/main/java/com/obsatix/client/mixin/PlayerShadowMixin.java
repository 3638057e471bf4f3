/*
 * Forces two float results of class_897 to 0 for render states of type class_10055, the
 * method_55831 value and the method_65247 value, leaving every other render state to the vanilla
 * computation.
 */
package com.obsatix.client.mixin;

import net.minecraft.class_10017;
import net.minecraft.class_10055;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_897.class)
public abstract class PlayerShadowMixin {
    @Inject(method = "method_55831(Lnet/minecraft/class_10017;)F", at = @At("HEAD"), cancellable = true)
    private void chameleon$removePlayerShadow(class_10017 state, CallbackInfoReturnable<Float> cir) {
        // Setting a return value at HEAD cancels the original method, so none of its computation
        // runs for these states.
        if (state instanceof class_10055) {
            cir.setReturnValue(0.0F);
        }
    }

    @Inject(method = "method_65247(Lnet/minecraft/class_10017;)F", at = @At("HEAD"), cancellable = true)
    private void chameleon$removePlayerShadowOpacity(class_10017 state, CallbackInfoReturnable<Float> cir) {
        if (state instanceof class_10055) {
            cir.setReturnValue(0.0F);
        }
    }
}
