/*
 * Client entry point for a hide-and-seek game. It registers payload types and receivers, a
 * body-paint feature renderer, seven key bindings, an end-of-tick handler, a HUD callback and a
 * world render hook. Each tick, hiders can toggle freeze and paint mode, taunt and pick a pose
 * from a hold-and-release wheel. Seekers get crouch and prone poses from taps of the `field_1832`
 * binding, and a frozen player is pinned back to the captured view and position. Server packets
 * update `ClientGameState`, paint state and entity poses, and start timed roll animations for
 * seeker and map selection. All of this lives in static fields shared by the tick, network and
 * render callbacks; network work is passed to `context.client().execute`, and a disconnect resets
 * most of it.
 */
package com.obsatix.client;

import com.obsatix.client.mixin.CameraAccessor;
import com.obsatix.client.paint.ChameleonClientCommands;
import com.obsatix.client.paint.ChameleonClientState;
import com.obsatix.client.paint.ClientPaintState;
import com.obsatix.client.paint.PaintScreen;
import com.obsatix.client.render.BodyPaintFeatureRenderer;
import com.obsatix.common.game.GamePhase;
import com.obsatix.common.game.GameRole;
import com.obsatix.common.network.BodyPaintClearPayload;
import com.obsatix.common.network.BodyPaintPayload;
import com.obsatix.common.network.BodyPaintTexturePayload;
import com.obsatix.common.network.ChameleonNetworking;
import com.obsatix.common.network.GameStatePayload;
import com.obsatix.common.network.PlayerPosePayload;
import com.obsatix.common.network.SeekerSelectionPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_1007;
import net.minecraft.class_10444;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_12249;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_5498;
import net.minecraft.class_640;
import net.minecraft.class_7833;
import net.minecraft.class_9296;
import net.minecraft.class_9334;
import org.lwjgl.glfw.GLFW;

public final class ChameleonClientMod implements ClientModInitializer {
    /**
     * Category shared by every binding made through `register` and `registerMouse`, keyed by the
     * identifier built from "chameleon" and "controls".
     */
    private static final class_304.class_11900 CHAMELEON_CATEGORY = class_304.class_11900.method_74698(class_2960.method_60655("chameleon", "controls"));
    /**
     * Order matters: `renderPoseWheel` places entry i at angle -π/2 + i·45°, which is clockwise
     * from the top on screen, and `poseAtCursor` maps cursor angles back to the same indices, so
     * STAND sits at the top.
     */
    private static final String[] POSES = {"STAND", "SIT", "LAY", "SIDE", "LEAN", "FLEX", "CURL", "TUCK"};
    private static class_304 freezeBody;
    private static class_304 paintMode;
    private static class_304 poseWheel;
    private static class_304 taunt;
    private static class_304 paintEyedropper;
    private static class_304 undoPaint;
    private static class_304 exportSkin;
    /**
     * Perspective saved just before a freeze forces `field_26665`; `toggleFreeze`,
     * `clearLocalFreeze` and `restorePerspective` write it back.
     */
    private static class_5498 previousPerspective = class_5498.field_26664;
    /**
     * Drawn near the top of the HUD whenever it is not blank.
     */
    private static String openWheel = "";
    /**
     * Wheel key state from the previous tick, used to detect the press edge (reset the cursor) and
     * the release edge (commit the pose).
     */
    private static boolean poseWheelHeld;
    private static boolean crouchHeld;
    /**
     * Wall-clock time of the last crouch press; a new press within 350 ms of it counts as a double
     * tap.
     */
    private static long lastCrouchPressMillis;
    /**
     * Ticks since the seeker pose was last resent; at 10 the current pose is sent again even if
     * unchanged.
     */
    private static int seekerPoseSyncTicks;
    private static long lastTauntCommandMillis;
    /**
     * Round index and map name of the last map roll that was started, so repeated state packets
     * for the same round and map do not restart the animation; -1 lets the first intermission
     * always roll.
     */
    private static int lastMapRollRoundIndex = -1;
    private static String lastMapRollName = "";
    private static String lastSeekerMovementPose = "STAND";
    /**
     * The EMPTY rolls have `startedAtMillis` 0, which `active()` treats as not running.
     */
    private static SeekerRoll seekerRoll = SeekerRoll.EMPTY;
    private static TextRoll mapRoll = TextRoll.EMPTY;
    private static TextRoll itemRoll = TextRoll.EMPTY;
    /**
     * Per-player head item cache; `RESOLVED_HEAD_STACKS` marks entries built from a player list
     * entry rather than from a bare name, so a name-only stack is rebuilt once an entry appears.
     */
    private static final Map<UUID, class_1799> HEAD_STACKS = new HashMap<>();
    private static final Set<UUID> RESOLVED_HEAD_STACKS = new HashSet<>();
    private static final class_10444 HEAD_RENDER_STATE = new class_10444();

    @Override
    public void onInitializeClient() {
        // Payload types are registered before `registerPaintNetworking` attaches receivers to
        // their IDs.
        ChameleonNetworking.registerPayloads();
        registerPaintNetworking();
        registerPaintRenderer();
        // Defaults are GLFW keys F, G, R, Q, Z and H, plus the middle mouse button for the
        // eyedropper.
        freezeBody = register("key.chameleon.freeze_body", GLFW.GLFW_KEY_F);
        paintMode = register("key.chameleon.paint_mode", GLFW.GLFW_KEY_G);
        poseWheel = register("key.chameleon.pose_wheel", GLFW.GLFW_KEY_R);
        taunt = register("key.chameleon.taunt", GLFW.GLFW_KEY_Q);
        paintEyedropper = registerMouse("key.chameleon.paint_eyedropper", GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
        undoPaint = register("key.chameleon.undo_paint", GLFW.GLFW_KEY_Z);
        exportSkin = register("key.chameleon.export_skin", GLFW.GLFW_KEY_H);

        // Order within a tick: key toggles first, then the pose wheel sees any freeze just set,
        // and `lockFrozenBody` runs last so it overrides whatever else moved the player this tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each loop keeps calling its handler for as long as `method_1436` returns true, so
            // several true results in one tick each run the handler.
            while (freezeBody.method_1436()) {
                toggleFreeze(client);
            }
            while (paintMode.method_1436()) {
                togglePaint(client);
            }
            while (taunt.method_1436()) {
                taunt(client);
            }
            updatePoseWheel(client);
            updateSeekerMovementPose(client);
            lockFrozenBody(client);
        });

        // Two-dimensional overlay: counter, rolls and pose wheel; the 3D head wheel is drawn after
        // entities by `renderSeekerWheel3d`.
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> renderHud(drawContext));
        WorldRenderEvents.AFTER_ENTITIES.register(ChameleonClientMod::renderSeekerWheel3d);
    }

    private static void toggleFreeze(class_310 client) {
        if (client.field_1724 == null) {
            return;
        }
        // The two guards give the same result for every toggle: nothing happens in the waiting
        // phase or for a non-hider, and only the reason is reported through `method_7353`.
        if (ClientGameState.phase() == GamePhase.WAITING) {
            client.field_1724.method_7353(class_2561.method_43470("Waiting lobby: painting is disabled until roles are chosen."), true);
            return;
        }
        if (ClientGameState.role() != GameRole.HIDER) {
            client.field_1724.method_7353(class_2561.method_43470("Only hiders can freeze."), true);
            return;
        }
        // Freezing saves the perspective, switches to `field_26665`, captures yaw with pitch
        // forced to 0 and the current x, y and z, marks the state frozen, then tells the server
        // with the "chameleon freeze" command.
        if (!ChameleonClientState.frozenPainting()) {
            previousPerspective = client.field_1690.method_31044();
            client.field_1690.method_31043(class_5498.field_26665);
            ChameleonClientState.captureFrozenView(client.field_1724.method_36454(), 0.0F, new class_243(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321()));
            ChameleonClientState.setFrozenPainting(true);
            ChameleonClientCommands.send("chameleon freeze");
        } else {
            // Any open `PaintScreen` is closed before the unfreeze is sent.
            if (client.field_1755 instanceof PaintScreen) {
                client.method_1507(null);
            }
            ChameleonClientCommands.send("chameleon unfreeze");
            ChameleonClientState.setFrozenPainting(false);
            // Undoes the `method_5875(true)` and zero velocity that `lockFrozenBody` applies every
            // tick while frozen, then restores the saved perspective.
            client.field_1724.method_5875(false);
            client.field_1724.method_18800(0.0D, 0.0D, 0.0D);
            client.field_1690.method_31043(previousPerspective);
        }
    }

    /**
     * Acts as a toggle: if `PaintScreen` is already open it only closes it and leaves the body
     * frozen; otherwise it freezes first (same steps as `toggleFreeze`) when needed and then opens
     * the screen.
     */
    private static void togglePaint(class_310 client) {
        if (client.field_1724 == null) {
            return;
        }
        if (ClientGameState.phase() == GamePhase.WAITING) {
            client.field_1724.method_7353(class_2561.method_43470("Waiting lobby: painting is disabled until roles are chosen."), true);
            return;
        }
        if (ClientGameState.role() != GameRole.HIDER) {
            client.field_1724.method_7353(class_2561.method_43470("Only hiders can paint."), true);
            return;
        }
        if (client.field_1755 instanceof PaintScreen) {
            client.method_1507(null);
            return;
        }
        // Skipped when already frozen, so `previousPerspective` is not overwritten with the forced
        // `field_26665` view.
        if (!ChameleonClientState.frozenPainting()) {
            previousPerspective = client.field_1690.method_31044();
            client.field_1690.method_31043(class_5498.field_26665);
            ChameleonClientState.captureFrozenView(client.field_1724.method_36454(), 0.0F, new class_243(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321()));
            ChameleonClientState.setFrozenPainting(true);
            ChameleonClientCommands.send("chameleon freeze");
        }
        client.method_1507(new PaintScreen());
    }

    /**
     * Rate-limited by wall clock: a press at 10,000 ms is sent, one at 10,400 ms is dropped, and
     * one at 11,000 ms is sent again, since the gap is not under 1000.
     */
    private static void taunt(class_310 client) {
        if (client.field_1724 == null || ClientGameState.role() != GameRole.HIDER) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastTauntCommandMillis < 1000L) {
            return;
        }
        lastTauntCommandMillis = now;
        ChameleonClientCommands.send("chameleon taunt");
    }

    /**
     * Runs every tick while frozen. It reapplies the captured yaw through three setters and the
     * captured pitch, clears velocity and `field_6017`, sets `method_5875(true)` and moves the
     * player back to the frozen position.
     */
    private static void lockFrozenBody(class_310 client) {
        if (!ChameleonClientState.frozenPainting() || client.field_1724 == null) {
            return;
        }
        float yaw = ChameleonClientState.frozenYaw();
        float pitch = ChameleonClientState.frozenPitch();
        client.field_1724.method_36456(yaw);
        client.field_1724.method_36457(pitch);
        client.field_1724.method_5847(yaw);
        client.field_1724.method_5636(yaw);
        client.field_1724.method_18800(0.0D, 0.0D, 0.0D);
        client.field_1724.method_5875(true);
        client.field_1724.field_6017 = 0.0D;
        class_243 frozenPosition = ChameleonClientState.frozenPosition();
        // This is a reference comparison, so the move is skipped only when `frozenPosition()`
        // returns the `field_1353` instance itself.
        if (frozenPosition != class_243.field_1353) {
            client.field_1724.method_5814(frozenPosition.field_1352, frozenPosition.field_1351, frozenPosition.field_1350);
        }
    }

    /**
     * The wheel works only for a frozen hider with a window. In every other case it is closed and
     * the held flag is cleared, so leaving that state while holding the key commits nothing.
     */
    private static void updatePoseWheel(class_310 client) {
        if (client.field_1724 == null || client.method_22683() == null || ClientGameState.role() != GameRole.HIDER || !ChameleonClientState.frozenPainting()) {
            ChameleonClientState.setPoseWheelOpen(false);
            poseWheelHeld = false;
            return;
        }

        boolean down = poseWheel.method_1434();
        ChameleonClientState.setPoseWheelOpen(down);
        // On the press edge the cursor is recentred, so each opening starts inside the 12-unit
        // dead zone and keeps the current selection.
        if (!poseWheelHeld && down) {
            ChameleonClientState.resetPoseCursor();
        }
        // While held, the hovered pose is written as a live preview; nothing is sent to the server
        // until release.
        if (down) {
            ChameleonClientState.setSelectedPose(poseAtCursor());
        }
        // On the release edge the hovered pose is applied to the local entity and, if the server
        // accepts `PlayerPosePayload`, sent with this player's entity id.
        if (poseWheelHeld && !down) {
            String pose = poseAtCursor();
            ChameleonClientState.setSelectedPose(pose);
            ChameleonClientState.setEntityPose(client.field_1724.method_5628(), pose);
            if (ClientPlayNetworking.canSend(PlayerPosePayload.ID)) {
                ClientPlayNetworking.send(new PlayerPosePayload(client.field_1724.method_5628(), pose));
            }
        }
        poseWheelHeld = down;
    }

    /**
     * For a non-seeker, the tap tracking is reset and the pose is forced to STAND;
     * `setSeekerMovementPose` does nothing if STAND is already current.
     */
    private static void updateSeekerMovementPose(class_310 client) {
        if (client.field_1724 == null || ClientGameState.role() != GameRole.SEEKER) {
            crouchHeld = false;
            lastCrouchPressMillis = 0;
            setSeekerMovementPose(client, "STAND");
            seekerPoseSyncTicks = 0;
            return;
        }

        // Only edges matter: a press picks crouch or prone and a release returns to STAND; holding
        // adds nothing.
        boolean down = client.field_1690.field_1832.method_1434();
        if (down && !crouchHeld) {
            long now = System.currentTimeMillis();
            // Example: a press at 1000 ms gives SEEKER_CROUCH, and a release then a press at 1300
            // ms gives SEEKER_PRONE, since 300 ≤ 350. The timestamp is updated on every press, so
            // a third quick tap is also prone.
            String pose = now - lastCrouchPressMillis <= 350L ? "SEEKER_PRONE" : "SEEKER_CROUCH";
            lastCrouchPressMillis = now;
            setSeekerMovementPose(client, pose);
        } else if (!down && crouchHeld) {
            setSeekerMovementPose(client, "STAND");
        }
        crouchHeld = down;

        // The periodic resend every 10 ticks repeats the current pose even without a change.
        seekerPoseSyncTicks++;
        if (seekerPoseSyncTicks >= 10) {
            seekerPoseSyncTicks = 0;
            syncSeekerMovementPose(client, lastSeekerMovementPose);
        }
    }

    /**
     * Change-only path: the same pose string returns early, while a new one is stored, applied
     * locally and sent at once.
     */
    private static void setSeekerMovementPose(class_310 client, String pose) {
        if (pose.equals(lastSeekerMovementPose)) {
            return;
        }
        lastSeekerMovementPose = pose;
        ChameleonClientState.setSeekerMovementPose(pose);
        syncSeekerMovementPose(client, pose);
    }

    /**
     * Sets the pose on this player's own entity id locally, and sends it only when the server has
     * a receiver for `PlayerPosePayload`.
     */
    private static void syncSeekerMovementPose(class_310 client, String pose) {
        if (client.field_1724 == null) {
            return;
        }
        ChameleonClientState.setEntityPose(client.field_1724.method_5628(), pose);
        if (ClientPlayNetworking.canSend(PlayerPosePayload.ID)) {
            ClientPlayNetworking.send(new PlayerPosePayload(client.field_1724.method_5628(), pose));
        }
    }

    /**
     * Cursor offsets are relative to the wheel centre in screen space, where y grows downward.
     */
    private static String poseAtCursor() {
        double x = ChameleonClientState.poseCursorX();
        double y = ChameleonClientState.poseCursorY();
        // Inside a 12-unit radius the current selection is kept, so small movements do not change
        // the pose.
        if (Math.hypot(x, y) < 12.0D) {
            return ChameleonClientState.selectedPose();
        }
        // Adding π/2 turns "straight up" (atan2 = -π/2) into angle 0, and adding 2π keeps the
        // value positive before the modulo.
        double angle = Math.atan2(y, x) + (Math.PI * 2.0D) + (Math.PI / 2.0D);
        // Each of the 8 poses owns a 45° sector centred on its label; +0.5 rounds to the nearest
        // centre. Example: (0, -20) gives angle 2π → 8 → floor(8.5) = 8 → 8 % 8 = 0 (STAND); (20,
        // 0) gives 2.5π → 10 → 10 (LAY); (20, 20) gives 2.75π → 11 → 11 (SIDE).
        int index = (int) Math.floor(angle / (Math.PI * 2.0D) * POSES.length + 0.5D) % POSES.length;
        return POSES[index];
    }

    private static void registerPaintNetworking() {
        // Every receiver hands its work to `context.client().execute`, so state is changed on the
        // client thread rather than the network thread.
        ClientPlayNetworking.registerGlobalReceiver(BodyPaintPayload.ID, (payload, context) -> context.client().execute(() -> ClientPaintState.setBodyColor(payload.entityId(), payload.color())));
        ClientPlayNetworking.registerGlobalReceiver(BodyPaintTexturePayload.ID, (payload, context) -> context.client().execute(() -> ClientPaintState.setBodyTexture(payload.entityId(), payload.pixels())));
        ClientPlayNetworking.registerGlobalReceiver(BodyPaintClearPayload.ID, (payload, context) -> context.client().execute(() -> ClientPaintState.clearBodyTexture(payload.entityId())));
        ClientPlayNetworking.registerGlobalReceiver(GameStatePayload.ID, (payload, context) -> context.client().execute(() -> {
            ClientGameState.update(payload.phase(), payload.role(), payload.secondsRemaining(), payload.roundIndex(), payload.hiderCount(), payload.seekerCount(), payload.selectedMapName());
            // A local freeze is dropped without any command sent back whenever the player is no
            // longer a hider, or the match is waiting or over.
            if (payload.role() != GameRole.HIDER || payload.phase() == GamePhase.WAITING || payload.phase() == GamePhase.MATCH_END) {
                clearLocalFreeze(context.client());
            }
            // Poses and paint are wiped between rounds and outside a match, but kept during HIDING
            // and SEEKING.
            if (payload.phase() == GamePhase.WAITING || payload.phase() == GamePhase.INTERMISSION || payload.phase() == GamePhase.ROUND_END || payload.phase() == GamePhase.MATCH_END) {
                ChameleonClientState.clearEntityPoses();
                ClientPaintState.clear();
            }
            // A map roll starts only in intermission with a non-blank map name, and only when the
            // round index or the map name differs from the last roll.
            if (payload.phase() == GamePhase.INTERMISSION
                    && payload.selectedMapName() != null
                    && !payload.selectedMapName().isBlank()
                    && (payload.roundIndex() != lastMapRollRoundIndex
                    || !payload.selectedMapName().equals(lastMapRollName))) {
                // Fixed list of four names; `TextRoll.start` appends the server's map if it is not
                // among them, so the roll can always land on it.
                mapRoll = TextRoll.start("Map Selected", List.of("The Sewer", "Mines", "Backrooms", "The Town"), payload.selectedMapName());
                lastMapRollRoundIndex = payload.roundIndex();
                lastMapRollName = payload.selectedMapName();
            }
        }));
        // Each selection packet restarts the seeker roll from the current time, replacing any roll
        // in progress.
        ClientPlayNetworking.registerGlobalReceiver(SeekerSelectionPayload.ID, (payload, context) -> context.client().execute(() -> seekerRoll = SeekerRoll.from(payload)));
        ClientPlayNetworking.registerGlobalReceiver(PlayerPosePayload.ID, (payload, context) -> context.client().execute(() -> ChameleonClientState.setEntityPose(payload.entityId(), payload.pose())));
        // Clears paint, poses, rolls, the taunt cooldown and map-roll tracking, and sets the game
        // state to WAITING with role NONE, so the next server starts fresh.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ClientPaintState.clear();
            ChameleonClientState.clearEntityPoses();
            seekerRoll = SeekerRoll.EMPTY;
            mapRoll = TextRoll.EMPTY;
            itemRoll = TextRoll.EMPTY;
            lastTauntCommandMillis = 0;
            lastMapRollRoundIndex = -1;
            lastMapRollName = "";
            ClientGameState.update(GamePhase.WAITING, GameRole.NONE, 0, 0, 0, 0, "");
        });
    }

    /**
     * Only renderers that are `class_1007` instances get a `BodyPaintFeatureRenderer`; all other
     * entity renderers are left unchanged.
     */
    private static void registerPaintRenderer() {
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, entityRenderer, registrationHelper, context) -> {
            if (entityRenderer instanceof class_1007<?> playerRenderer) {
                registrationHelper.register(new BodyPaintFeatureRenderer(playerRenderer));
            }
        });
    }

    /**
     * Restores whatever perspective was saved at the last freeze, or `field_26664` if no freeze
     * has happened yet.
     */
    public static void restorePerspective() {
        class_310.method_1551().field_1690.method_31043(previousPerspective);
    }

    /**
     * Local-only teardown for packet-driven resets. Unlike `toggleFreeze` it sends no unfreeze
     * command, and it tolerates a null player while still restoring the perspective and closing
     * `PaintScreen`.
     */
    private static void clearLocalFreeze(class_310 client) {
        if (!ChameleonClientState.frozenPainting()) {
            return;
        }
        ChameleonClientState.setFrozenPainting(false);
        if (client.field_1724 != null) {
            client.field_1724.method_5875(false);
            client.field_1724.method_18800(0.0D, 0.0D, 0.0D);
        }
        client.field_1690.method_31043(previousPerspective);
        if (client.field_1755 instanceof PaintScreen) {
            client.method_1507(null);
        }
    }

    /**
     * Keyboard bindings use `field_1668` as the input type with a GLFW key code.
     */
    private static class_304 register(String translationKey, int keyCode) {
        return KeyBindingHelper.registerKeyBinding(new class_304(translationKey, class_3675.class_307.field_1668, keyCode, CHAMELEON_CATEGORY));
    }

    /**
     * Same as `register`, but with `field_1672` as the input type, so the code given is a GLFW
     * mouse button.
     */
    private static class_304 registerMouse(String translationKey, int buttonCode) {
        return KeyBindingHelper.registerKeyBinding(new class_304(translationKey, class_3675.class_307.field_1672, buttonCode, CHAMELEON_CATEGORY));
    }

    /**
     * These matchers return false until `onInitializeClient` has assigned the binding.
     */
    public static boolean matchesPaintModeKey(class_11908 keyInput) {
        return paintMode != null && paintMode.method_1417(keyInput);
    }

    public static boolean matchesPaintEyedropper(class_11909 click) {
        return paintEyedropper != null && paintEyedropper.method_1433(click);
    }

    public static boolean matchesUndoPaintKey(class_11908 keyInput) {
        return undoPaint != null && undoPaint.method_1417(keyInput);
    }

    public static boolean matchesExportSkinKey(class_11908 keyInput) {
        return exportSkin != null && exportSkin.method_1417(keyInput);
    }

    /**
     * Skips drawing entirely when there is no player or `field_1772` is null, since every part
     * below needs the font.
     */
    private static void renderHud(class_332 context) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1772 == null) {
            return;
        }
        if (ClientGameState.isActive()) {
            renderTopCounter(context, client);
        }
        renderSeekerRoll(context, client);
        // Each text roll gets a setter lambda so that, once expired, `renderTextRoll` can reset
        // the matching static field to EMPTY; map text sits at y 76 and item text at y 100.
        renderTextRoll(context, client, mapRoll, 76, roll -> mapRoll = roll);
        renderTextRoll(context, client, itemRoll, 100, roll -> itemRoll = roll);
        if (!openWheel.isBlank()) {
            context.method_25300(client.field_1772, openWheel, client.method_22683().method_4486() / 2, 24, 0xFFFFFF66);
        }
        if (ChameleonClientState.poseWheelOpen()) {
            renderPoseWheel(context, client);
        }
    }

    /**
     * Lays out "Hiders: n  |  m:ss  |  Seekers: k" centred on screen, but draws the three parts
     * separately so each gets its own colour.
     */
    private static void renderTopCounter(class_332 context, class_310 client) {
        int centerX = client.method_22683().method_4486() / 2;
        String label = switch (ClientGameState.phase()) {
            case HIDING -> "Hide Time";
            case SEEKING -> "Search Time";
            case ROUND_END, INTERMISSION -> "Intermission";
            default -> "";
        };
        String left = "Hiders: " + ClientGameState.hiderCount();
        String middle = formatTime(ClientGameState.secondsRemaining());
        String right = "Seekers: " + ClientGameState.seekerCount();
        String line = left + "  |  " + middle + "  |  " + right;
        int width = client.field_1772.method_1727(line);
        int x = centerX - width / 2;
        int y = 10;
        // The backdrop runs from 4 px above the line to y + 24, covering both the counter row and
        // the phase label drawn at y + 12.
        context.method_25294(x - 8, y - 4, x + width + 8, y + 24, 0x88000000);
        context.method_51433(client.field_1772, left, x, y, 0xFFFFFFFF, true);
        // Each part's x is found by measuring the preceding text plus the separator, so it lands
        // where it would in the full measured line. Only the parts are drawn, leaving gaps where
        // the separators are.
        int middleX = x + client.field_1772.method_1727(left + "  |  ");
        int timerColor = ClientGameState.phase() == GamePhase.SEEKING ? 0xFFFFCC55 : 0xFF55E879;
        context.method_51433(client.field_1772, middle, middleX, y, timerColor, true);
        int rightX = middleX + client.field_1772.method_1727(middle + "  |  ");
        context.method_51433(client.field_1772, right, rightX, y, 0xFFFF5555, true);
        context.method_25300(client.field_1772, label, centerX, y + 12, 0xFFECECEC);
    }

    /**
     * Negative input clamps to 0; for example, 125 seconds gives "2:05", and -3 gives "0:00".
     */
    private static String formatTime(int seconds) {
        int clamped = Math.max(0, seconds);
        return (clamped / 60) + ":" + String.format("%02d", clamped % 60);
    }

    /**
     * The roll lasts DURATION_MILLIS of spin plus REVEAL_MILLIS of hold (7 s total); after that
     * the field is reset here to EMPTY, which also stops the 3D wheel.
     */
    private static void renderSeekerRoll(class_332 context, class_310 client) {
        if (!seekerRoll.active()) {
            return;
        }
        long elapsed = System.currentTimeMillis() - seekerRoll.startedAtMillis();
        if (elapsed > SeekerRoll.DURATION_MILLIS + SeekerRoll.REVEAL_MILLIS) {
            seekerRoll = SeekerRoll.EMPTY;
            return;
        }
        int centerX = client.method_22683().method_4486() / 2;
        int y = 52;
        // Progress runs 0 to 1 over 5 s, and 1 - (1 - p)² eases out, so the spin slows toward the
        // end.
        float progress = Math.min(1.0F, elapsed / (float) SeekerRoll.DURATION_MILLIS);
        float eased = 1.0F - (1.0F - progress) * (1.0F - progress);
        float spin = seekerRoll.rollPosition(eased);
        // Example: with 3 candidates and the selected player at index 1, the target is 3·4 + 1 =
        // 13. At p = 0.5, eased is 0.75 and spin 9.75, which rounds to 10 → candidate 10 mod 3 =
        // 1; at p = 1 the spin is 13 → candidate 1.
        int baseIndex = seekerRoll.centerIndex(spin);

        List<SeekerRoll.Candidate> candidates = seekerRoll.candidates();
        if (candidates.isEmpty()) {
            return;
        }
        SeekerRoll.Candidate centerCandidate = candidates.get(Math.floorMod(baseIndex, candidates.size()));
        // Once spinning ends, the text switches to "SEEKER: " plus the selected name in the second
        // colour, drawn 86 px below y.
        int nameColor = progress >= 1.0F ? 0xFFFF5555 : 0xFFFFFFFF;
        context.method_25300(client.field_1772, progress >= 1.0F ? "SEEKER: " + seekerRoll.selected().name() : centerCandidate.name(), centerX, y + 86, nameColor);
    }

    /**
     * Same timing and easing as the seeker roll, but the caller supplies the y position and the
     * setter used to clear its own field on expiry.
     */
    private static void renderTextRoll(class_332 context, class_310 client, TextRoll roll, int y, Consumer<TextRoll> updater) {
        if (!roll.active()) {
            return;
        }
        long elapsed = System.currentTimeMillis() - roll.startedAtMillis();
        if (elapsed > TextRoll.DURATION_MILLIS + TextRoll.REVEAL_MILLIS) {
            updater.accept(TextRoll.EMPTY);
            return;
        }
        List<String> candidates = roll.candidates();
        if (candidates.isEmpty()) {
            return;
        }
        float progress = Math.min(1.0F, elapsed / (float) TextRoll.DURATION_MILLIS);
        float eased = 1.0F - (1.0F - progress) * (1.0F - progress);
        int index = roll.centerIndex(roll.rollPosition(eased));
        String value = candidates.get(Math.floorMod(index, candidates.size()));
        int centerX = client.method_22683().method_4486() / 2;
        // When finished, the text reads label plus value, for example "Map Selected: The Town", in
        // the highlight colour.
        context.method_25300(client.field_1772, progress >= 1.0F ? roll.label() + ": " + value : value, centerX, y, progress >= 1.0F ? 0xFFFFEE66 : 0xFFFFFFFF);
    }

    /**
     * Draws up to five skin heads on a curved arc in front of the camera, centred on the candidate
     * the spin currently rounds to.
     */
    private static void renderSeekerWheel3d(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null || !seekerRoll.active()) {
            return;
        }
        long elapsed = System.currentTimeMillis() - seekerRoll.startedAtMillis();
        // Unlike the HUD roll, expiry here only returns; resetting `seekerRoll` is left to
        // `renderSeekerRoll`.
        if (elapsed > SeekerRoll.DURATION_MILLIS + SeekerRoll.REVEAL_MILLIS) {
            return;
        }
        List<SeekerRoll.Candidate> candidates = seekerRoll.candidates();
        if (candidates.isEmpty()) {
            return;
        }

        float progress = Math.min(1.0F, elapsed / (float) SeekerRoll.DURATION_MILLIS);
        float eased = 1.0F - (1.0F - progress) * (1.0F - progress);
        float spin = seekerRoll.rollPosition(eased);
        // Settle shrinks from 1 to 0 with progress, so the slide offset fades and the heads lock
        // into place at the end.
        float settle = (1.0F - progress) * (1.0F - progress);
        int baseIndex = seekerRoll.centerIndex(spin);
        // (baseIndex - spin) lies between -0.5 and 0.5, so early on the heads slide between slots
        // instead of jumping. Example: spin 9.75 rounds to 10, giving an offset of 0.25 × settle.
        float offset = (baseIndex - spin) * settle;
        class_4184 camera = client.field_1773.method_19418();
        // The camera position is read through the `CameraAccessor` mixin.
        class_243 cameraPos = ((CameraAccessor) camera).chameleon$getPos();
        class_243 forward = class_243.method_1030(camera.method_19329(), camera.method_19330()).method_1029();
        // Right is built from yaw + 90° with zero pitch, so it stays horizontal; up is right ×
        // forward, normalised.
        class_243 right = class_243.method_1030(0.0F, camera.method_19330() + 90.0F).method_1029();
        class_243 up = right.method_1036(forward).method_1029();
        class_243 center = cameraPos.method_1019(forward.method_1021(3.65D));

        // Outer slots are drawn first and the centre slot last.
        int[] drawOrder = {-2, 2, -1, 1, 0};
        for (int slot : drawOrder) {
            // After the spin ends, only the centre slot (the selected player) is drawn.
            if (progress >= 1.0F && slot != 0) {
                continue;
            }
            // Each slot is 0.58 rad apart around the arc.
            double angle = (slot + offset) * 0.58D;
            if (Math.abs(angle) > 1.55D) {
                continue;
            }
            double side = Math.sin(angle);
            double depth = Math.cos(angle);
            // Sine spreads heads sideways by up to 4.7 blocks, and 1 - cos pushes outer heads back
            // by up to 1.7 and up by up to 0.36. Example: slot 1 with no offset sits about 2.58
            // right, 0.28 farther and 0.06 higher than the centre 3.65 blocks ahead.
            class_243 position = center.method_1019(right.method_1021(side * 4.7D)).method_1019(forward.method_1021((1.0D - depth) * 1.7D)).method_1019(up.method_1021((1.0D - depth) * 0.36D));
            SeekerRoll.Candidate candidate = candidates.get(Math.floorMod(baseIndex + slot, candidates.size()));
            // The position is passed relative to the camera, since the translation in
            // `renderHeadModel` is applied to the context's matrices.
            renderHeadModel(context, client, candidate, position.method_1020(cameraPos), camera.method_19330(), slot, progress);
        }
    }

    /**
     * Heads without a skin texture (no player list entry) are skipped. Each head is rotated by the
     * negative camera yaw plus 10° per slot, and the revealed centre head is scaled to 2.5 instead
     * of 2.1.
     */
    private static void renderHeadModel(WorldRenderContext context, class_310 client, SeekerRoll.Candidate candidate, class_243 relativePosition, float cameraYaw, int slot, float progress) {
        class_2960 texture = playerSkinTexture(client, candidate);
        if (texture == null) {
            return;
        }
        class_4587 matrices = context.matrices();
        matrices.method_22903();
        matrices.method_22904(relativePosition.field_1352, relativePosition.field_1351, relativePosition.field_1350);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-cameraYaw + slot * 10.0F));
        float scale = progress >= 1.0F && slot == 0 ? 2.5F : 2.1F;
        matrices.method_22905(scale, scale, scale);

        var layer = class_12249.method_75994(texture);
        class_4588 vertices = context.consumers().method_73477(layer);
        // The overlay cube is slightly larger (0.86 against 0.78), so the skin's second layer sits
        // outside the base head.
        renderSkinHeadCube(matrices, vertices, 0.78F, false);
        renderSkinHeadCube(matrices, vertices, 0.86F, true);
        matrices.method_22909();
    }

    /**
     * Returns null when there is no `method_1562` handler or no player list entry for the
     * candidate's UUID.
     */
    private static class_2960 playerSkinTexture(class_310 client, SeekerRoll.Candidate candidate) {
        class_640 entry = client.method_1562() == null ? null : client.method_1562().method_2871(candidate.playerId());
        return entry == null ? null : entry.method_52810().comp_1626().comp_3627();
    }

    /**
     * Builds six faces of a cube centred on the origin. Each face takes an 8×8 pixel region from
     * the skin's head area; the overlay uses the same layout shifted 32 px right.
     */
    private static void renderSkinHeadCube(class_4587 matrices, class_4588 vertices, float size, boolean overlay) {
        float half = size * 0.5F;
        int x = overlay ? 32 : 0;
        int y = 0;
        cubeFace(matrices, vertices, -half, -half, -half, half, -half, -half, half, half, -half, -half, half, -half, x + 8, y + 8, x + 16, y + 16, 0.0F, 0.0F, -1.0F);
        cubeFace(matrices, vertices, half, -half, half, -half, -half, half, -half, half, half, half, half, half, x + 24, y + 8, x + 32, y + 16, 0.0F, 0.0F, 1.0F);
        cubeFace(matrices, vertices, -half, -half, half, -half, -half, -half, -half, half, -half, -half, half, half, x + 0, y + 8, x + 8, y + 16, -1.0F, 0.0F, 0.0F);
        cubeFace(matrices, vertices, half, -half, -half, half, -half, half, half, half, half, half, half, -half, x + 16, y + 8, x + 24, y + 16, 1.0F, 0.0F, 0.0F);
        cubeFace(matrices, vertices, -half, half, -half, half, half, -half, half, half, half, -half, half, half, x + 8, y + 0, x + 16, y + 8, 0.0F, 1.0F, 0.0F);
        cubeFace(matrices, vertices, -half, -half, half, half, -half, half, half, -half, -half, -half, -half, -half, x + 16, y + 0, x + 24, y + 8, 0.0F, -1.0F, 0.0F);
    }

    /**
     * Pixel coordinates become 0..1 UVs by dividing by `SKIN_SIZE`. The corners get (u1, v2), (u2,
     * v2), (u2, v1), (u1, v1) in that order, with the same colour, overlay, light value and face
     * normal on all four.
     */
    private static void cubeFace(class_4587 matrices, class_4588 vertices, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4, int u1Pixels, int v1Pixels, int u2Pixels, int v2Pixels, float normalX, float normalY, float normalZ) {
        float u1 = u1Pixels / (float) BodyPaintTexturePayload.SKIN_SIZE;
        float v1 = v1Pixels / (float) BodyPaintTexturePayload.SKIN_SIZE;
        float u2 = u2Pixels / (float) BodyPaintTexturePayload.SKIN_SIZE;
        float v2 = v2Pixels / (float) BodyPaintTexturePayload.SKIN_SIZE;
        class_4587.class_4665 entry = matrices.method_23760();
        vertices.method_56824(entry, x1, y1, z1).method_39415(-1).method_22913(u1, v2).method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, normalX, normalY, normalZ);
        vertices.method_56824(entry, x2, y2, z2).method_39415(-1).method_22913(u2, v2).method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, normalX, normalY, normalZ);
        vertices.method_56824(entry, x3, y3, z3).method_39415(-1).method_22913(u2, v1).method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, normalX, normalY, normalZ);
        vertices.method_56824(entry, x4, y4, z4).method_39415(-1).method_22913(u1, v1).method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, normalX, normalY, normalZ);
    }

    /**
     * Scales a 16-pixel item render to the requested size around (x, y) inside a pushed and popped
     * matrix.
     */
    private static void drawPlayerHeadItem(class_332 context, SeekerRoll.Candidate candidate, int x, int y, int size) {
        class_1799 stack = headStack(candidate);
        float scale = size / 16.0F;
        context.method_51448().pushMatrix();
        context.method_51448().translate(x, y);
        context.method_51448().scale(scale, scale);
        context.method_51445(stack, 0, 0);
        context.method_51448().popMatrix();
    }

    /**
     * Returns the cached stack when one exists and either there is no list entry to improve on, or
     * the stack was already built from an entry.
     */
    private static class_1799 headStack(SeekerRoll.Candidate candidate) {
        class_310 client = class_310.method_1551();
        class_640 entry = client.method_1562() == null ? null : client.method_1562().method_2871(candidate.playerId());
        class_1799 cached = HEAD_STACKS.get(candidate.playerId());
        if (cached != null && (entry == null || RESOLVED_HEAD_STACKS.contains(candidate.playerId()))) {
            return cached;
        }
        class_1799 item = new class_1799(class_1802.field_8575);
        // With a list entry the head is built from `method_2966` and marked resolved; without one
        // it is built from the candidate's name and left unresolved, so a later call with an entry
        // rebuilds it.
        if (entry != null) {
            item.method_57379(class_9334.field_49617, class_9296.method_73307(entry.method_2966()));
            RESOLVED_HEAD_STACKS.add(candidate.playerId());
        } else {
            item.method_57379(class_9334.field_49617, class_9296.method_74889(candidate.name()));
        }
        HEAD_STACKS.put(candidate.playerId(), item);
        return item;
    }

    /**
     * Draws a square panel of half-width 86 with a smaller centre square. Pose labels sit 62 px
     * from the centre, clockwise from the top in `POSES` order, matching the sectors used by
     * `poseAtCursor`.
     */
    private static void renderPoseWheel(class_332 context, class_310 client) {
        int centerX = client.method_22683().method_4486() / 2;
        int centerY = client.method_22683().method_4502() / 2;
        int radius = 86;
        context.method_25294(centerX - radius, centerY - radius, centerX + radius, centerY + radius, 0xAA050509);
        context.method_25294(centerX - 24, centerY - 24, centerX + 24, centerY + 24, 0xAAFFFFFF);
        String hovered = poseAtCursor();
        for (int i = 0; i < POSES.length; i++) {
            double angle = -Math.PI / 2.0D + (Math.PI * 2.0D * i / POSES.length);
            int x = centerX + (int) Math.round(Math.cos(angle) * 62.0D);
            int y = centerY + (int) Math.round(Math.sin(angle) * 62.0D);
            boolean selected = POSES[i].equals(ChameleonClientState.selectedPose());
            boolean active = POSES[i].equals(hovered);
            if (active) {
                context.method_25294(x - 24, y - 8, x + 24, y + 18, 0xAA2F7D64);
            }
            // The hover colour takes precedence over the selected colour, which takes precedence
            // over the default.
            int color = active ? 0xFFFFEE66 : selected ? 0xFF55FFAA : 0xFFFFFFFF;
            context.method_25300(client.field_1772, POSES[i], x, y, color);
        }
        // Cursor offsets are rounded to whole pixels before drawing the drag line and the
        // two-square marker.
        int cursorX = centerX + Math.round(ChameleonClientState.poseCursorX());
        int cursorY = centerY + Math.round(ChameleonClientState.poseCursorY());
        drawDragLine(context, centerX, centerY, cursorX, cursorY);
        context.method_25294(cursorX - 3, cursorY - 3, cursorX + 4, cursorY + 4, 0xFFFFEE66);
        context.method_25294(cursorX - 1, cursorY - 1, cursorX + 2, cursorY + 2, 0xFF101014);
        context.method_25300(client.field_1772, hovered, centerX, centerY + radius + 10, 0xFFFFFF66);
    }

    /**
     * Steps along the longer axis with integer division, so a zero-length line returns early and
     * never divides by zero. Example: (0, 0) to (4, 2) gives steps 4 and squares at (0,0), (1,0),
     * (2,1), (3,1), (4,2).
     */
    private static void drawDragLine(class_332 context, int startX, int startY, int endX, int endY) {
        int steps = Math.max(Math.abs(endX - startX), Math.abs(endY - startY));
        if (steps == 0) {
            return;
        }
        for (int i = 0; i <= steps; i++) {
            int x = startX + (endX - startX) * i / steps;
            int y = startY + (endY - startY) * i / steps;
            context.method_25294(x, y, x + 2, y + 2, 0xCCFFFF66);
        }
    }

    /**
     * Immutable snapshot of one seeker selection: the candidate list, the chosen player, and the
     * start time that drives every animation frame.
     */
    private record SeekerRoll(Candidate selected, List<Candidate> candidates, int selectionIndex, int selectionCount, long startedAtMillis) {
        /**
         * Spin time, then how long the result stays on screen; expiry is checked against their
         * sum.
         */
        private static final long DURATION_MILLIS = 5000L;
        private static final long REVEAL_MILLIS = 2000L;
        private static final SeekerRoll EMPTY = new SeekerRoll(new Candidate(new UUID(0L, 0L), ""), List.of(), 0, 0, 0L);

        /**
         * Copies the wheel players and appends the selected player when no candidate shares its
         * UUID, so the spin can always land on the selection.
         */
        private static SeekerRoll from(SeekerSelectionPayload payload) {
            List<Candidate> candidates = new ArrayList<>();
            for (SeekerSelectionPayload.WheelPlayer player : payload.candidates()) {
                candidates.add(new Candidate(player.playerId(), player.name()));
            }
            Candidate selected = new Candidate(payload.selectedPlayerId(), payload.selectedName());
            if (candidates.stream().noneMatch(candidate -> candidate.playerId().equals(selected.playerId()))) {
                candidates.add(selected);
            }
            return new SeekerRoll(selected, List.copyOf(candidates), payload.selectionIndex(), payload.selectionCount(), System.currentTimeMillis());
        }

        /**
         * Running means any start time above 0; EMPTY uses 0.
         */
        private boolean active() {
            return startedAtMillis > 0L;
        }

        /**
         * Linear search by UUID; falls back to 0 if not found, which `from` prevents by appending
         * the selected player.
         */
        private int selectedIndex() {
            for (int i = 0; i < candidates.size(); i++) {
                if (candidates.get(i).playerId().equals(selected.playerId())) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Spins four full loops plus the selected index, so `eased` = 1 rounds exactly onto the
         * selected candidate after the modulo in the callers.
         */
        private float rollPosition(float eased) {
            if (candidates.isEmpty()) {
                return 0.0F;
            }
            int target = candidates.size() * 4 + selectedIndex();
            return eased * target;
        }

        /**
         * Rounds to the nearest slot; callers apply `floorMod` by the candidate count.
         */
        private int centerIndex(float rollPosition) {
            return Math.round(rollPosition);
        }

        private record Candidate(UUID playerId, String name) {
        }
    }

    /**
     * Text equivalent of `SeekerRoll`, with the same 5 s spin and 2 s hold, landing on
     * `selectedIndex` within `candidates`.
     */
    private record TextRoll(String label, List<String> candidates, int selectedIndex, long startedAtMillis) {
        private static final long DURATION_MILLIS = 5000L;
        private static final long REVEAL_MILLIS = 2000L;
        private static final TextRoll EMPTY = new TextRoll("", List.of(), 0, 0L);

        /**
         * Copies the candidates and appends the selected value only if it is non-blank and no
         * candidate matches it ignoring case. Example: "Caves" joins the four map names at index
         * 4, while "mines" matches "Mines" at index 1.
         */
        private static TextRoll start(String label, List<String> candidates, String selectedValue) {
            List<String> values = new ArrayList<>(candidates);
            if (selectedValue != null && !selectedValue.isBlank() && values.stream().noneMatch(value -> value.equalsIgnoreCase(selectedValue))) {
                values.add(selectedValue);
            }
            int selectedIndex = selectedIndex(values, selectedValue);
            return new TextRoll(label, List.copyOf(values), selectedIndex, System.currentTimeMillis());
        }

        private boolean active() {
            return startedAtMillis > 0L;
        }

        /**
         * Four loops plus the selected index. Example: four names with "Mines" selected gives
         * target 17, and 17 mod 4 = 1; five names with index 4 gives 24, and 24 mod 5 = 4.
         */
        private float rollPosition(float eased) {
            if (candidates.isEmpty()) {
                return 0.0F;
            }
            int target = candidates.size() * 4 + Math.floorMod(selectedIndex, candidates.size());
            return eased * target;
        }

        private int centerIndex(float rollPosition) {
            return Math.round(rollPosition);
        }

        /**
         * Case-insensitive lookup; a null or unmatched value falls back to index 0, since
         * `equalsIgnoreCase(null)` is false.
         */
        private static int selectedIndex(List<String> candidates, String selectedValue) {
            if (candidates.isEmpty()) {
                return 0;
            }
            for (int i = 0; i < candidates.size(); i++) {
                if (candidates.get(i).equalsIgnoreCase(selectedValue)) {
                    return i;
                }
            }
            return 0;
        }
    }
}
