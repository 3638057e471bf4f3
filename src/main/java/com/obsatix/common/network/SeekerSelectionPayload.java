/*
 * Describes one step of choosing a seeker: the chosen player's UUID and name, the candidate list,
 * and which selection out of how many this is. UUIDs are hand-written as two longs, and the
 * candidate list is prefixed with its count so the reader knows how many entries follow.
 */
package com.obsatix.common.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SeekerSelectionPayload(
    UUID selectedPlayerId,
    String selectedName,
    List<WheelPlayer> candidates,
    int selectionIndex,
    int selectionCount
) implements class_8710 {
    public static final class_8710.class_9154<SeekerSelectionPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("chameleon", "seeker_selection"));
    public static final class_9139<class_9129, SeekerSelectionPayload> CODEC = class_8710.method_56484(
        SeekerSelectionPayload::write,
        SeekerSelectionPayload::new
    );

    /**
     * List.copyOf keeps an unmodifiable copy and throws NullPointerException for a null list or
     * null entries.
     */
    public SeekerSelectionPayload {
        candidates = List.copyOf(candidates);
    }

    private SeekerSelectionPayload(class_9129 buf) {
        this(
            readUuid(buf),
            buf.method_19772(),
            readCandidates(buf),
            buf.method_10816(),
            buf.method_10816()
        );
    }

    private void write(class_9129 buf) {
        buf.method_52974(selectedPlayerId.getMostSignificantBits());
        buf.method_52974(selectedPlayerId.getLeastSignificantBits());
        buf.method_10814(selectedName);
        // This is the count prefix. For example, three candidates go out as 3 followed by three
        // groups of high bits, low bits and name.
        buf.method_10804(candidates.size());
        for (WheelPlayer candidate : candidates) {
            buf.method_52974(candidate.playerId().getMostSignificantBits());
            buf.method_52974(candidate.playerId().getLeastSignificantBits());
            buf.method_10814(candidate.name());
        }
        buf.method_10804(selectionIndex);
        buf.method_10804(selectionCount);
    }

    private static UUID readUuid(class_9129 buf) {
        // The two readLong calls are evaluated left to right, so the first becomes the most
        // significant bits, matching write.
        return new UUID(buf.readLong(), buf.readLong());
    }

    private static List<WheelPlayer> readCandidates(class_9129 buf) {
        int count = buf.method_10816();
        List<WheelPlayer> candidates = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            candidates.add(new WheelPlayer(readUuid(buf), buf.method_19772()));
        }
        return candidates;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public record WheelPlayer(UUID playerId, String name) {
    }
}
