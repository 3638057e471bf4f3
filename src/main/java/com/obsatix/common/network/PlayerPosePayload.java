/*
 * Pairs an entity id with a pose name string under chameleon:player_pose; it is registered in both
 * directions, so either side can send it.
 */
package com.obsatix.common.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PlayerPosePayload(int entityId, String pose) implements class_8710 {
    public static final class_8710.class_9154<PlayerPosePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("chameleon", "player_pose"));
    public static final class_9139<class_9129, PlayerPosePayload> CODEC = class_8710.method_56484(
        PlayerPosePayload::write,
        PlayerPosePayload::new
    );

    private PlayerPosePayload(class_9129 buf) {
        // Reads the id before the string, matching write; changing only one of the two orders
        // would corrupt every pose packet.
        this(buf.method_10816(), buf.method_19772());
    }

    private void write(class_9129 buf) {
        buf.method_10804(entityId);
        buf.method_10814(pose);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
