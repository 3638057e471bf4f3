/*
 * Holds client-only static state for painting: a frozen-view flag with its captured yaw, pitch and
 * position, a clamped orbit camera, a clamped pose-wheel cursor, and per-entity pose names.
 * Callers read and write it through static accessors; nothing here is synchronized. Turning frozen
 * painting off resets the camera, the wheel and the frozen position together, while poses are
 * cleared separately by clearEntityPoses.
 */
package com.obsatix.client.paint;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_243;

public final class ChameleonClientState {
	private static boolean frozenPainting;
	private static boolean poseWheelOpen;
	private static float cameraYawOffset;
	private static float cameraPitchOffset;
	/**
	 * Starts at 4.0, stays within 0.65 to 7.0 through zoomCamera, and goes back to 4.0 when frozen
	 * painting is switched off.
	 */
	private static float cameraDistance = 4.0F;
	private static float frozenYaw;
	private static float frozenPitch;
	private static class_243 frozenPosition = class_243.field_1353;
	private static float poseCursorX;
	private static float poseCursorY;
	private static String selectedPose = "STAND";
	private static String seekerMovementPose = "STAND";
	/**
	 * Holds only non-STAND poses; a missing id reads back as STAND.
	 */
	private static final Map<Integer, String> ENTITY_POSES = new HashMap<>();

	public static boolean frozenPainting() {
		return frozenPainting;
	}

	public static void setFrozenPainting(boolean frozenPainting) {
		ChameleonClientState.frozenPainting = frozenPainting;
		// Switching off restores the camera offsets, distance, wheel flag and frozen position, but
		// leaves frozenYaw, frozenPitch, the pose cursor and all poses unchanged.
		if (!frozenPainting) {
			cameraYawOffset = 0.0F;
			cameraPitchOffset = 0.0F;
			cameraDistance = 4.0F;
			poseWheelOpen = false;
			frozenPosition = class_243.field_1353;
		}
	}

	public static void captureFrozenView(float yaw, float pitch, class_243 position) {
		frozenYaw = yaw;
		frozenPitch = pitch;
		frozenPosition = position;
	}

	public static float frozenYaw() {
		return frozenYaw;
	}

	public static float frozenPitch() {
		return frozenPitch;
	}

	public static class_243 frozenPosition() {
		return frozenPosition;
	}

	public static boolean poseWheelOpen() {
		return poseWheelOpen;
	}

	public static void setPoseWheelOpen(boolean poseWheelOpen) {
		ChameleonClientState.poseWheelOpen = poseWheelOpen;
	}

	public static void resetPoseCursor() {
		poseCursorX = 0.0F;
		poseCursorY = 0.0F;
	}

	public static void movePoseCursor(float deltaX, float deltaY) {
		// Each axis is clamped on its own to [-80, 80], so the cursor stays inside a square; for
		// example x at 75 plus a delta of 10 ends at 80.
		poseCursorX = Math.max(-80.0F, Math.min(80.0F, poseCursorX + deltaX));
		poseCursorY = Math.max(-80.0F, Math.min(80.0F, poseCursorY + deltaY));
	}

	public static float poseCursorX() {
		return poseCursorX;
	}

	public static float poseCursorY() {
		return poseCursorY;
	}

	public static String selectedPose() {
		return selectedPose;
	}

	/**
	 * Unlike the seeker and entity setters, this stores the value without normalizing it, so null
	 * or blank is kept as given.
	 */
	public static void setSelectedPose(String selectedPose) {
		ChameleonClientState.selectedPose = selectedPose;
	}

	public static String seekerMovementPose() {
		return seekerMovementPose;
	}

	public static void setSeekerMovementPose(String seekerMovementPose) {
		ChameleonClientState.seekerMovementPose = normalizePose(seekerMovementPose);
	}

	public static void setEntityPose(int entityId, String pose) {
		// Null or blank becomes STAND, and STAND removes the entry instead of storing it.
		pose = normalizePose(pose);
		if ("STAND".equals(pose)) {
			ENTITY_POSES.remove(entityId);
		} else {
			ENTITY_POSES.put(entityId, pose);
		}
	}

	public static String entityPose(int entityId) {
		return ENTITY_POSES.getOrDefault(entityId, "STAND");
	}

	public static void clearEntityPoses() {
		ENTITY_POSES.clear();
		// Clearing poses also resets the seeker pose to STAND.
		seekerMovementPose = "STAND";
	}

	public static float cameraYawOffset() {
		return cameraYawOffset;
	}

	public static float cameraPitchOffset() {
		return cameraPitchOffset;
	}

	public static float cameraDistance() {
		return cameraDistance;
	}

	public static void rotateCamera(float yawDelta, float pitchDelta) {
		cameraYawOffset += yawDelta;
		// Yaw accumulates without bounds or wrapping; only pitch is clamped, to [-88, 88].
		cameraPitchOffset = Math.max(-88.0F, Math.min(88.0F, cameraPitchOffset + pitchDelta));
	}

	public static void zoomCamera(float scrollAmount) {
		// Each scroll unit shortens the distance by 0.35, so 4.0 with a scroll of 1 becomes 3.65,
		// then the result is clamped to [0.65, 7.0].
		cameraDistance = Math.max(0.65F, Math.min(7.0F, cameraDistance - scrollAmount * 0.35F));
	}

	private static String normalizePose(String pose) {
		return pose == null || pose.isBlank() ? "STAND" : pose;
	}

	private ChameleonClientState() {
	}
}
