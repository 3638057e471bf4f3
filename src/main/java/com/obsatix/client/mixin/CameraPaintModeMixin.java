/*
 * Overrides the camera pose at the end of method_19321 in two cases. A seeker whose movement pose
 * is SEEKER_PRONE gets a point 0.35 above the entity, with the camera pulled back 2.5 along a
 * fixed pitch of 12 in third person or placed right at that point in first person. Otherwise,
 * while frozen painting in third person, the camera orbits a point at 0.65 of method_5751 above
 * the entity, using the yaw and pitch offsets and the distance kept in ChameleonClientState.
 */
package com.obsatix.client.mixin;

import com.obsatix.client.ClientGameState;
import com.obsatix.client.paint.ChameleonClientState;
import com.obsatix.common.game.GameRole;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4184.class)
public abstract class CameraPaintModeMixin {
    @Shadow
    protected abstract void method_19325(float yaw, float pitch);

    @Shadow
    protected abstract void method_19322(class_243 pos);

    @Inject(method = "method_19321(Lnet/minecraft/class_1937;Lnet/minecraft/class_1297;ZZF)V", at = @At("TAIL"))
    private void chameleon$orbitCameraWhilePainting(class_1937 area, class_1297 focusedEntity, boolean thirdPerson,
                                                    boolean inverseView, float tickDelta, CallbackInfo ci) {
        // This branch returns before the painting check, so a prone seeker's camera wins even
        // while frozen painting.
        if (ClientGameState.role() == GameRole.SEEKER && "SEEKER_PRONE".equals(ChameleonClientState.seekerMovementPose())) {
            class_243 target = focusedEntity.method_30950(tickDelta).method_1031(0.0D, 0.35D, 0.0D);
            if (thirdPerson) {
                float yaw = focusedEntity.method_5705(tickDelta) + 180.0F;
                float pitch = 12.0F;
                class_243 direction = class_243.method_1030(pitch, yaw);
                // The camera sits at target minus direction scaled by 2.5, that is 2.5 back along
                // the view line, then its rotation is set to match.
                this.method_19322(target.method_1020(direction.method_1021(2.5D)));
                this.method_19325(yaw, pitch);
            } else {
                this.method_19322(target);
            }
            return;
        }
        if (!ChameleonClientState.frozenPainting() || !thirdPerson) {
            return;
        }

        // Adding 180 turns the view around from the entity's yaw; e.g. an entity yaw of 30 and an
        // offset of 15 give a camera yaw of 225.
        float yaw = focusedEntity.method_5705(tickDelta) + 180.0F + ChameleonClientState.cameraYawOffset();
        float pitch = ChameleonClientState.cameraPitchOffset();
        class_243 target = focusedEntity.method_30950(tickDelta).method_1031(0.0D, focusedEntity.method_5751() * 0.65D, 0.0D);
        class_243 direction = class_243.method_1030(pitch, yaw);
        this.method_19322(target.method_1020(direction.method_1021(ChameleonClientState.cameraDistance())));
        this.method_19325(yaw, pitch);
    }
}
