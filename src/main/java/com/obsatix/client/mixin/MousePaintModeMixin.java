/*
 * Takes over class_312 mouse handling for two ChameleonClientState modes. While the pose wheel is
 * open, accumulated movement drives the pose cursor instead of the view; while frozen painting
 * with field_1755 of the client null, movement orbits the frozen camera and scrolling zooms it.
 * Each intercepted call cancels the vanilla handler.
 */
package com.obsatix.client.mixin;

import com.obsatix.client.paint.ChameleonClientState;

import net.minecraft.class_310;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public abstract class MousePaintModeMixin {
    @Shadow @Final private class_310 field_1779;
    @Shadow private boolean field_1788;
    @Shadow private double field_1789;
    @Shadow private double field_1787;

    @Inject(method = "method_1606(D)V", at = @At("HEAD"), cancellable = true)
    private void chameleon$orbitFrozenCamera(double timeDelta, CallbackInfo ci) {
        if (ChameleonClientState.poseWheelOpen()) {
            // Deltas are scaled by 0.55, so a movement of 10 moves the cursor 5.5.
            ChameleonClientState.movePoseCursor((float) field_1789 * 0.55F, (float) field_1787 * 0.55F);
            // Zeroing the accumulated deltas keeps them from being applied on a later call.
            field_1789 = 0;
            field_1787 = 0;
            ci.cancel();
            return;
        }

        if (!ChameleonClientState.frozenPainting() || field_1779.field_1755 != null) {
            return;
        }

        // Rotation happens only while field_1788 is true, but the deltas are cleared and the call
        // cancelled either way, so the view never turns while frozen.
        if (field_1788) {
            ChameleonClientState.rotateCamera((float) field_1789 * 0.35F, (float) field_1787 * 0.35F);
        }
        field_1789 = 0;
        field_1787 = 0;
        ci.cancel();
    }

    @Inject(method = "method_1598(JDD)V", at = @At("HEAD"), cancellable = true)
    private void chameleon$zoomFrozenCamera(long window, double horizontal, double vertical, CallbackInfo ci) {
        if (!ChameleonClientState.frozenPainting() || field_1779.field_1755 != null) {
            return;
        }

        // Only the vertical scroll amount reaches zoomCamera; horizontal scroll is dropped.
        ChameleonClientState.zoomCamera((float) vertical);
        ci.cancel();
    }
}
