/*
 * Runs after the model's own setup method (method_17087) and may overwrite the angles and pivots
 * of six parts with a fixed pose when the render state is a class_10055. For the local player the
 * pose name comes from the seeker movement pose or, while frozen painting, the selected pose; for
 * other entities it comes from ChameleonClientState by entity id. A pose is applied in a fixed
 * order: lockIdle resets pivots and zeroes angles, one pose method sets angles and the body pivot,
 * attachLimbsToBody moves the four limb pivots with the body's rotation, and groundPose shifts
 * every part so the lowest corner rests at y = 24. When no pose applies, only the sprint angles
 * may change.
 */
package com.obsatix.client.mixin;

import com.obsatix.client.paint.ChameleonClientState;

import net.minecraft.class_10034;
import net.minecraft.class_10055;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_572;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_572.class)
public abstract class BipedPaintPoseMixin {
    /**
     * The six parts this mixin rewrites; field_3654, field_3675 and field_3674 are the pitch, yaw
     * and roll that setPart writes, in radians since rotatePoint feeds them to cos and sin, and
     * field_3657, field_3656, field_3655 are the pivot x, y and z that method_2851 sets.
     */
    @Shadow @Final public class_630 field_3398;
    @Shadow @Final public class_630 field_3391;
    @Shadow @Final public class_630 field_3401;
    @Shadow @Final public class_630 field_27433;
    @Shadow @Final public class_630 field_3392;
    @Shadow @Final public class_630 field_3397;

    /**
     * TAIL makes these writes land after everything the target method set; require = 0 lets the
     * game run on if the injection point is not found.
     */
    @Inject(method = "method_17087(Lnet/minecraft/class_10034;)V", at = @At("TAIL"), require = 0)
    private void chameleon$applyFrozenPaintPose(class_10034 state, CallbackInfo ci) {
        // Other render states keep the vanilla pose.
        if (!(state instanceof class_10055 playerState)) {
            return;
        }

        boolean localPlayer = isLocalPlayer(playerState);
        String pose = ChameleonClientState.entityPose(playerState.field_53528);
        if (localPlayer) {
            String seekerMovementPose = ChameleonClientState.seekerMovementPose();
            // The seeker movement pose wins whenever it is not STAND, even while frozen; e.g.
            // SEEKER_CROUCH is used as is, while STAND plus frozen painting yields the selected
            // pose such as SIT, and STAND with no painting stays STAND.
            pose = !"STAND".equals(seekerMovementPose)
                ? seekerMovementPose
                : ChameleonClientState.frozenPainting() ? ChameleonClientState.selectedPose() : "STAND";
        }
        // Reads as (localPlayer && frozenPainting) || pose is not STAND: a frozen local player
        // always goes through the full pipeline, even with STAND, which then falls to standPose;
        // other players need a non-STAND pose.
        boolean shouldApplyPose = localPlayer && ChameleonClientState.frozenPainting() || !"STAND".equals(pose);
        if (!shouldApplyPose) {
            // Here lockIdle has not run, so sprintPose only overrides arm angles on top of the
            // vanilla result and leaves pivots alone.
            if (isSprinting(playerState)) {
                sprintPose();
            }
            return;
        }

        // Must come first: each pose sets only some angles and relies on the rest being zero and
        // the pivots being back at their defaults.
        lockIdle();
        switch (pose) {
            case "SEEKER_CROUCH" -> seekerCrouchPose();
            case "SEEKER_PRONE" -> seekerPronePose();
            case "SIT" -> sitPose();
            case "LAY" -> layPose();
            case "SIDE" -> sidePose();
            case "LEAN" -> leanPose();
            case "FLEX" -> flexPose();
            case "CURL" -> curlPose();
            case "TUCK" -> tuckPose();
            // Catches STAND and any pose name not listed above.
            default -> standPose();
        }
        // Limbs are placed only after the pose has fixed the body's angles and pivot, and
        // grounding comes last because it measures the final pivots and angles.
        attachLimbsToBody();
        groundPose();
    }

    /**
     * Matches by entity id against field_1724's method_5628; false whenever field_1724 is null.
     */
    private static boolean isLocalPlayer(class_10055 state) {
        class_310 client = class_310.method_1551();
        return client.field_1724 != null && state.field_53528 == client.field_1724.method_5628();
    }

    /**
     * Looks the entity up by id in field_1687; false when that is null, the entity is not a
     * class_1309, or method_5624 returns false.
     */
    private static boolean isSprinting(class_10055 state) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return false;
        return client.field_1687.method_8469(state.field_53528) instanceof class_1309 living
            && living.method_5624();
    }

    /**
     * Leaves every part at its default pivot with all three angles zero, the base that each pose
     * method builds on.
     */
    private void lockIdle() {
        resetOrigins();
        setPart(field_3398, 0, 0, 0);
        setPart(field_3391, 0, 0, 0);
        setPart(field_3401, 0, 0, 0);
        setPart(field_27433, 0, 0, 0);
        setPart(field_3392, 0, 0, 0);
        setPart(field_3397, 0, 0, 0);
    }

    private void standPose() {
        anchorPose(0);
    }

    /**
     * Only field_3401 and field_27433 change, with yaw and roll of opposite sign so the pair
     * mirrors.
     */
    private void sprintPose() {
        field_3401.field_3654 = -2.55F;
        field_27433.field_3654 = -2.55F;
        field_3401.field_3675 = -0.12F;
        field_27433.field_3675 = 0.12F;
        field_3401.field_3674 = -0.46F;
        field_27433.field_3674 = 0.46F;
    }

    /**
     * As in most poses, the field_3401/field_27433 and field_3392/field_3397 pairs share pitch and
     * take opposite yaw and roll so the model stays symmetric.
     */
    private void sitPose() {
        anchorPose(0);
        field_3391.field_3654 = 0.02F;
        field_3398.field_3654 = -0.05F;
        field_3401.field_3654 = 0.18F;
        field_27433.field_3654 = 0.18F;
        field_3401.field_3675 = 0.05F;
        field_27433.field_3675 = -0.05F;
        field_3401.field_3674 = 0.06F;
        field_27433.field_3674 = -0.06F;
        field_3392.field_3654 = -1.58F;
        field_3397.field_3654 = -1.58F;
        field_3392.field_3675 = 0.08F;
        field_3397.field_3675 = -0.08F;
    }

    private void seekerCrouchPose() {
        anchorPose(2.5F);
        field_3391.field_3654 = 0.35F;
        field_3398.field_3654 = -0.25F;
        field_3401.field_3654 = -0.20F;
        field_27433.field_3654 = -0.20F;
        field_3401.field_3674 = 0.10F;
        field_27433.field_3674 = -0.10F;
        field_3392.field_3654 = -0.72F;
        field_3397.field_3654 = -0.72F;
        field_3392.field_3675 = 0.06F;
        field_3397.field_3675 = -0.06F;
    }

    /**
     * Body pitch 1.57 lays field_3391 flat: attachLimbsToBody turns the leg offset (-1.9, 12, 0)
     * into about (-1.9, 0.01, 12), so the legs follow to the far end of the body.
     */
    private void seekerPronePose() {
        anchorPose(0);
        field_3391.field_3654 = 1.57F;
        field_3398.field_3654 = 1.36F;
        field_3401.field_3654 = 1.82F;
        field_27433.field_3654 = 1.82F;
        field_3401.field_3675 = -0.30F;
        field_27433.field_3675 = 0.30F;
        field_3401.field_3674 = -0.12F;
        field_27433.field_3674 = 0.12F;
        field_3392.field_3654 = 1.50F;
        field_3397.field_3654 = 1.50F;
        field_3392.field_3675 = -0.12F;
        field_3397.field_3675 = 0.12F;
    }

    /**
     * The roll of 1.57 on field_3391 tips the body sideways, and the limb pivots follow it through
     * attachLimbsToBody.
     */
    private void sidePose() {
        anchorPose(0);
        field_3391.field_3654 = 0.0F;
        field_3391.field_3675 = 0.0F;
        field_3391.field_3674 = 1.57F;
        field_3398.field_3654 = 0.02F;
        field_3398.field_3675 = 0.18F;
        field_3398.field_3674 = 1.52F;
        field_3401.field_3654 = 1.58F;
        field_3401.field_3675 = -1.40F;
        field_3401.field_3674 = 3.00F;
        field_27433.field_3654 = -1.58F;
        field_27433.field_3675 = -1.40F;
        field_27433.field_3674 = -3.00F;
        field_3392.field_3654 = 0.08F;
        field_3392.field_3675 = 0.06F;
        field_3392.field_3674 = 1.48F;
        field_3397.field_3654 = 0.08F;
        field_3397.field_3675 = -0.06F;
        field_3397.field_3674 = 1.42F;
    }

    private void layPose() {
        anchorPose(0);
        field_3391.field_3654 = 1.57F;
        field_3391.field_3675 = 0.0F;
        field_3391.field_3674 = 0.0F;
        field_3398.field_3654 = 1.50F;
        field_3398.field_3675 = 0.0F;
        field_3398.field_3674 = 0.0F;
        field_3401.field_3654 = 1.48F;
        field_3401.field_3675 = -1.03F;
        field_3401.field_3674 = 0.0F;
        field_27433.field_3654 = 1.48F;
        field_27433.field_3675 = 1.03F;
        field_27433.field_3674 = 0.12F;
        field_3392.field_3654 = 1.42F;
        field_3392.field_3675 = -0.58F;
        field_3392.field_3674 = -0.08F;
        field_3397.field_3654 = 1.42F;
        field_3397.field_3675 = 0.58F;
        field_3397.field_3674 = 0.08F;
    }

    private void leanPose() {
        anchorPose(0);
        field_3391.field_3654 = 0.92F;
        field_3398.field_3654 = 0.78F;
        field_3398.field_3675 = 0.0F;
        field_3401.field_3654 = -1.56F;
        field_27433.field_3654 = -1.56F;
        field_3401.field_3675 = 0.0F;
        field_27433.field_3675 = 0.0F;
        field_3401.field_3674 = 0.0F;
        field_27433.field_3674 = 0.0F;
        field_3392.field_3654 = 0.08F;
        field_3397.field_3654 = 0.08F;
        field_3392.field_3675 = 0.05F;
        field_3397.field_3675 = -0.05F;
    }

    private void flexPose() {
        anchorPose(0);
        field_3398.field_3654 = -0.04F;
        field_3401.field_3654 = -1.36F;
        field_27433.field_3654 = -1.36F;
        field_3401.field_3675 = -0.18F;
        field_27433.field_3675 = 0.18F;
        field_3401.field_3674 = -1.34F;
        field_27433.field_3674 = 1.34F;
        field_3392.field_3675 = 0.10F;
        field_3397.field_3675 = -0.10F;
    }

    private void curlPose() {
        anchorPose(0);
        field_3391.field_3654 = 1.88F;
        field_3391.field_3675 = 0.0F;
        field_3391.field_3674 = 0.0F;
        field_3398.field_3654 = 2.10F;
        field_3398.field_3675 = 0.0F;
        field_3398.field_3674 = 0.0F;
        field_3401.field_3654 = 0.96F;
        field_3401.field_3675 = 0.10F;
        field_3401.field_3674 = 0.32F;
        field_27433.field_3654 = 0.96F;
        field_27433.field_3675 = -0.10F;
        field_27433.field_3674 = -0.32F;
        field_3392.field_3654 = -0.78F;
        field_3392.field_3675 = 0.18F;
        field_3392.field_3674 = -0.18F;
        field_3397.field_3654 = -0.78F;
        field_3397.field_3675 = -0.18F;
        field_3397.field_3674 = 0.18F;
    }

    private void tuckPose() {
        anchorPose(0);
        field_3398.field_3654 = -0.10F;
        field_3401.field_3654 = -2.72F;
        field_27433.field_3654 = -2.72F;
        field_3401.field_3675 = 0.04F;
        field_27433.field_3675 = -0.04F;
        field_3401.field_3674 = -0.42F;
        field_27433.field_3674 = 0.42F;
        field_3392.field_3675 = 0.04F;
        field_3397.field_3675 = -0.04F;
    }

    private static void setPart(class_630 part, float pitch, float yaw, float roll) {
        part.field_3654 = pitch;
        part.field_3675 = yaw;
        part.field_3674 = roll;
    }

    /**
     * Puts the body pivot at (0, yOffset, 0) and copies that pivot to field_3398, so both share
     * one origin before the limbs are attached.
     */
    private void anchorPose(float yOffset) {
        field_3391.method_2851(0, yOffset, 0);
        field_3398.method_2851(field_3391.field_3657, field_3391.field_3656, field_3391.field_3655);
    }

    /**
     * Limb pivots match the offsets attachLimbsToBody uses, so with zero body angles the limbs
     * land exactly here.
     */
    private void resetOrigins() {
        field_3398.method_2851(0, 0, 0);
        field_3391.method_2851(0, 0, 0);
        field_3401.method_2851(-5.0F, 2.0F, 0);
        field_27433.method_2851(5.0F, 2.0F, 0);
        field_3392.method_2851(-1.9F, 12.0F, 0);
        field_3397.method_2851(1.9F, 12.0F, 0);
    }

    private void attachLimbsToBody() {
        placeOnBody(field_3401, -5.0F, 2.0F, 0);
        placeOnBody(field_27433, 5.0F, 2.0F, 0);
        placeOnBody(field_3392, -1.9F, 12.0F, 0);
        placeOnBody(field_3397, 1.9F, 12.0F, 0);
    }

    // Moves a limb pivot so it follows the body's rotation.
    private void placeOnBody(class_630 part, float x, float y, float z) {
        // With all body angles zero, rotatePoint returns the offset unchanged and the limb lands
        // at the body pivot plus (x, y, z).
        float[] point = rotatePoint(x, y, z, field_3391.field_3654, field_3391.field_3675, field_3391.field_3674);
        part.method_2851(field_3391.field_3657 + point[0], field_3391.field_3656 + point[1], field_3391.field_3655 + point[2]);
    }

    // Shifts the whole model so its lowest rotated corner rests on the ground (y = 24).
    private void groundPose() {
        // Each box is a part's extent around its own pivot; in the neutral pose the leg box
        // reaches 12 below its pivot at y = 12, so maxY = 24 and the shift is 0.
        float maxY = Math.max(
            Math.max(maxPartY(field_3398, -4, 4, -8, 0, -4, 4), maxPartY(field_3391, -4, 4, 0, 12, -2, 2)),
            Math.max(
                Math.max(maxPartY(field_3401, -2, 2, -2, 10, -2, 2), maxPartY(field_27433, -2, 2, -2, 10, -2, 2)),
                Math.max(maxPartY(field_3392, -2, 2, 0, 12, -2, 2), maxPartY(field_3397, -2, 2, 0, 12, -2, 2))
            )
        );

        // y grows downward here, so a pose whose lowest corner ends at 14 gets an offset of 10
        // that moves every pivot 10 down onto the ground.
        shiftPoseY(24.0F - maxY);
    }

    private float maxPartY(
        class_630 part,
        float minX,
        float maxX,
        float minY,
        float maxY,
        float minZ,
        float maxZ
    ) {
        // Starting at negative infinity lets the first of the eight corners set the value; each
        // corner is rotated about the part's pivot and only its y, plus the pivot y, counts.
        float result = Float.NEGATIVE_INFINITY;
        for (float x : new float[] {minX, maxX}) {
            for (float y : new float[] {minY, maxY}) {
                for (float z : new float[] {minZ, maxZ}) {
                    result = Math.max(result, part.field_3656 + rotatePoint(
                        x,
                        y,
                        z,
                        part.field_3654,
                        part.field_3675,
                        part.field_3674
                    )[1]);
                }
            }
        }
        return result;
    }

    /**
     * Only pivots move; angles are kept, and the same offset on all six parts keeps their layout
     * unchanged.
     */
    private void shiftPoseY(float offset) {
        field_3398.method_2851(field_3398.field_3657, field_3398.field_3656 + offset, field_3398.field_3655);
        field_3391.method_2851(field_3391.field_3657, field_3391.field_3656 + offset, field_3391.field_3655);
        field_3401.method_2851(field_3401.field_3657, field_3401.field_3656 + offset, field_3401.field_3655);
        field_27433.method_2851(field_27433.field_3657, field_27433.field_3656 + offset, field_27433.field_3655);
        field_3392.method_2851(field_3392.field_3657, field_3392.field_3656 + offset, field_3392.field_3655);
        field_3397.method_2851(field_3397.field_3657, field_3397.field_3656 + offset, field_3397.field_3655);
    }

    // Rotates a point around X (pitch), then Y (yaw), then Z (roll).
    private static float[] rotatePoint(float x, float y, float z, float pitch, float yaw, float roll) {
        // The pitch step rotates y and z about the x axis; e.g. (0, 12, 0) with pitch 1.57 gives y
        // about 0.01 and z about 12.
        float cosPitch = (float) Math.cos(pitch);
        float sinPitch = (float) Math.sin(pitch);
        float ry = y * cosPitch - z * sinPitch;
        float rz = y * sinPitch + z * cosPitch;

        float cosYaw = (float) Math.cos(yaw);
        float sinYaw = (float) Math.sin(yaw);
        float rx = x * cosYaw + rz * sinYaw;
        // rx must be computed before rz is overwritten, because both read the z left by the pitch
        // step.
        rz = -x * sinYaw + rz * cosYaw;

        float cosRoll = (float) Math.cos(roll);
        float sinRoll = (float) Math.sin(roll);
        // The roll step uses ry from the pitch step, since the yaw step does not change y.
        float fx = rx * cosRoll - ry * sinRoll;
        float fy = rx * sinRoll + ry * cosRoll;

        return new float[] {fx, fy, rz};
    }
}
