/*
 * Registers every chameleon payload type with Fabric's play-phase registries, client-to-server and
 * server-to-client. The static registered flag turns every later call into a no-op.
 */
package com.obsatix.common.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public final class ChameleonNetworking {
    private static boolean registered;

    public static void registerPayloads() {
        if (registered) {
            return;
        }

        // The texture and pose payloads are registered in both directions, so either side may send
        // them.
        PayloadTypeRegistry.playC2S().register(BodyPaintTexturePayload.ID, BodyPaintTexturePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PlayerPosePayload.ID, PlayerPosePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BodyPaintPayload.ID, BodyPaintPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BodyPaintTexturePayload.ID, BodyPaintTexturePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BodyPaintClearPayload.ID, BodyPaintClearPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(GameStatePayload.ID, GameStatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SeekerSelectionPayload.ID, SeekerSelectionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PlayerPosePayload.ID, PlayerPosePayload.CODEC);
        // Set only after every registration returns, so a call that throws partway leaves the flag
        // false.
        registered = true;
    }

    private ChameleonNetworking() {
    }
}
