/*
 * Holds the round state last pushed to this client in static fields, so mixins and other client
 * code can read phase, role, timer, round index, team counts and map name without passing an
 * object around. Each call to update replaces all seven values at once; nothing merges a partial
 * update, and each getter returns the current field as it stands. Before the first update the
 * phase is WAITING and the role NONE, so isActive is false.
 */
package com.obsatix.client;

import com.obsatix.common.game.GamePhase;
import com.obsatix.common.game.GameRole;

public final class ClientGameState {
    private static GamePhase phase = GamePhase.WAITING;
    private static GameRole role = GameRole.NONE;
    /**
     * These four counters stay 0 until the first update.
     */
    private static int secondsRemaining;
    private static int roundIndex;
    private static int hiderCount;
    private static int seekerCount;
    /**
     * Kept non-null: update maps a null name to the empty string.
     */
    private static String selectedMapName = "";

    public static GamePhase phase() {
        return phase;
    }

    public static GameRole role() {
        return role;
    }

    public static int secondsRemaining() {
        return secondsRemaining;
    }

    public static int roundIndex() {
        return roundIndex;
    }

    public static int hiderCount() {
        return hiderCount;
    }

    public static int seekerCount() {
        return seekerCount;
    }

    public static String selectedMapName() {
        return selectedMapName;
    }

    /**
     * True for every phase except WAITING and MATCH_END; InGameHudChameleonMixin reads this to
     * decide whether method_1760 runs.
     */
    public static boolean isActive() {
        return phase != GamePhase.WAITING && phase != GamePhase.MATCH_END;
    }

    public static void update(
        GamePhase phase,
        GameRole role,
        int secondsRemaining,
        int roundIndex,
        int hiderCount,
        int seekerCount,
        String selectedMapName
    ) {
        ClientGameState.phase = phase;
        ClientGameState.role = role;
        ClientGameState.secondsRemaining = secondsRemaining;
        ClientGameState.roundIndex = roundIndex;
        ClientGameState.hiderCount = hiderCount;
        ClientGameState.seekerCount = seekerCount;
        ClientGameState.selectedMapName = selectedMapName == null ? "" : selectedMapName;
    }

    private ClientGameState() {
    }
}
