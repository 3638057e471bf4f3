/*
 * Gives the game manager first say when an experience orb meets a player: at the head of
 * method_5694 the orb and player go to handlePowerupOrbCollision, and a true result cancels the
 * vanilla handling for that call.
 */
package com.obsatix.client.mixin;

import com.obsatix.common.game.ChameleonGameManager;

import net.minecraft.class_1303;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1303.class)
public abstract class ExperienceOrbPowerupMixin {
    @Inject(method = "method_5694(Lnet/minecraft/class_1657;)V", at = @At("HEAD"), cancellable = true)
    private void chameleon$handlePowerupOrb(class_1657 player, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not declared as a
        // class_1303.
        class_1303 orb = (class_1303) (Object) this;
        if (ChameleonGameManager.get().handlePowerupOrbCollision(orb, player)) {
            ci.cancel();
        }
    }
}
