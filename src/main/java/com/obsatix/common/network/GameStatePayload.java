/*
 * Packs a round snapshot (phase, role, countdown, round index, hider and seeker counts, and map
 * name) into one chameleon:game_state packet. The two enums travel as ordinals; the rest go as
 * ints and a string.
 */
package com.obsatix.common.network;

import com.obsatix.common.game.GamePhase;
import com.obsatix.common.game.GameRole;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record GameStatePayload(
    GamePhase phase,
    GameRole role,
    int secondsRemaining,
    int roundIndex,
    int hiderCount,
    int seekerCount,
    String selectedMapName
) implements class_8710 {
    public static final class_8710.class_9154<GameStatePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("chameleon", "game_state"));
    public static final class_9139<class_9129, GameStatePayload> CODEC = class_8710.method_56484(
        GameStatePayload::write,
        GameStatePayload::new
    );

    /**
     * Arguments are evaluated left to right, so the reads follow write's order. An ordinal outside
     * an enum's values throws ArrayIndexOutOfBoundsException, and reordering either enum's
     * constants breaks decoding on peers that use the old order.
     */
    private GameStatePayload(class_9129 buf) {
        this(
            GamePhase.values()[buf.method_10816()],
            GameRole.values()[buf.method_10816()],
            buf.method_10816(),
            buf.method_10816(),
            buf.method_10816(),
            buf.method_10816(),
            buf.method_19772()
        );
    }

    private void write(class_9129 buf) {
        buf.method_10804(phase.ordinal());
        buf.method_10804(role.ordinal());
        buf.method_10804(secondsRemaining);
        buf.method_10804(roundIndex);
        buf.method_10804(hiderCount);
        buf.method_10804(seekerCount);
        buf.method_10814(selectedMapName);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
