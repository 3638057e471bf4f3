/*
 * Handles body paint on the server. It stores each player's paint in the game manager's state as a
 * packed color plus a 64 by 64 texture, empties four specific equipment items, and sends the
 * result to every online client that can receive the matching payload. Solid colors from a caller,
 * the white preset or block sampling all pass through paintBody, while whole textures enter
 * through applyTexturePaint. syncAllPaintTo replays stored paint to one receiver, and clearPaint
 * and clearAllPaint erase state and send clear packets.
 */
package com.obsatix.common.paint;

import com.obsatix.common.game.ChameleonGameManager;
import com.obsatix.common.network.BodyPaintClearPayload;
import com.obsatix.common.network.BodyPaintPayload;
import com.obsatix.common.network.BodyPaintTexturePayload;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3620;
import net.minecraft.class_3965;
import net.minecraft.server.MinecraftServer;

public final class BodyPaintService {
    /**
     * Packed as 0xRRGGBB with no alpha; filledTexture adds the alpha when it builds pixels.
     */
    public static final int WHITE_BODY = 0xFFFFFF;

    /**
     * Returns 1 after storing and broadcasting the paint, or 0 when the game manager forbids
     * painting; paintWhite and sampleBlock pass that value straight through.
     */
    public static int paintBody(class_3222 player, int color, String label) {
        if (!ChameleonGameManager.get().canPlayerPaint(player)) {
            player.method_7353(class_2561.method_43470("Painting is disabled during the waiting lobby.").method_27692(class_124.field_1054), true);
            return 0;
        }

        ChameleonGameManager.get().state().setBodyPaintColor(player.method_5667(), color);
        // The solid color is also stored as a texture filled with that color, so syncAllPaintTo
        // later resends it through the texture loop, not the color loop.
        ChameleonGameManager.get().state().setBodyPaintTexture(player.method_5667(), filledTexture(color));
        clearOldPaintArmor(player);
        // Clients get the color payload first and then the full texture, which is built as a fresh
        // filled array for sending.
        syncPaintToPlayers(player, color);
        syncTextureToPlayers(player, filledTexture(color));
        player.method_7353(class_2561.method_43470("Painted body state: " + label + " #" + hex(color)).method_27692(class_124.field_1060), false);
        return 1;
    }

    /**
     * Unlike paintBody, success sends no chat message and no color payload, and the stored color
     * is the average of the texture.
     */
    public static void applyTexturePaint(class_3222 player, int[] pixels) {
        if (!ChameleonGameManager.get().canPlayerPaint(player)) {
            player.method_7353(class_2561.method_43470("Painting is disabled during the waiting lobby.").method_27692(class_124.field_1054), true);
            return;
        }

        // Any array other than 4096 pixels is refused here, before BodyPaintTexturePayload's
        // constructor would throw on it.
        if (pixels.length != BodyPaintTexturePayload.PIXEL_COUNT) {
            player.method_7353(class_2561.method_43470("Paint texture rejected: expected 64x64 skin pixels.").method_27692(class_124.field_1061), false);
            return;
        }

        ChameleonGameManager.get().state().setBodyPaintTexture(player.method_5667(), pixels);
        ChameleonGameManager.get().state().setBodyPaintColor(player.method_5667(), averageColor(pixels));
        clearOldPaintArmor(player);
        syncTextureToPlayers(player, pixels);
    }

    /**
     * Brings one receiver up to date with all stored paint; entries whose player lookup yields
     * null are skipped.
     */
    public static void syncAllPaintTo(class_3222 receiver) {
        MinecraftServer server = receiver.method_51469().method_8503();
        for (Map.Entry<UUID, int[]> entry : ChameleonGameManager.get().state().bodyPaintTextures().entrySet()) {
            class_3222 paintedPlayer = server.method_3760().method_14602(entry.getKey());
            if (paintedPlayer != null) {
                syncTextureToPlayer(receiver, paintedPlayer, entry.getValue());
            }
        }

        for (Map.Entry<UUID, Integer> entry : ChameleonGameManager.get().state().bodyPaintColors().entrySet()) {
            // Players with a texture were already synced above
            if (ChameleonGameManager.get().state().bodyPaintTextureOf(entry.getKey()) != null) {
                continue;
            }

            class_3222 paintedPlayer = server.method_3760().method_14602(entry.getKey());
            if (paintedPlayer != null) {
                syncPaintToPlayer(receiver, paintedPlayer, entry.getValue());
            }
        }
    }

    public static int paintWhite(class_3222 player) {
        return paintBody(player, WHITE_BODY, "plain white body");
    }

    /**
     * Clear packets go to every online player that can receive them, the painted player included,
     * and carry the painted player's entity id.
     */
    public static void clearPaint(class_3222 player) {
        ChameleonGameManager.get().state().clearBodyPaint(player.method_5667());
        clearOldPaintArmor(player);

        for (class_3222 receiver : player.method_51469().method_8503().method_3760().method_14571()) {
            if (ServerPlayNetworking.canSend(receiver, BodyPaintClearPayload.ID)) {
                ServerPlayNetworking.send(receiver, new BodyPaintClearPayload(player.method_5628()));
            }
        }
    }

    /**
     * Wiping state first also drops entries for offline players; clearPaint then empties the items
     * and notifies clients for each online player.
     */
    public static void clearAllPaint(MinecraftServer server) {
        ChameleonGameManager.get().state().clearAllBodyPaint();
        for (class_3222 player : server.method_3760().method_14571()) {
            clearPaint(player);
        }
    }

    /**
     * Casts up to 8 blocks ahead; a result that is not a block hit, or has the
     * class_240.field_1333 type, gets an error message and returns 0.
     */
    public static int sampleLookedAtBlock(class_3222 player) {
        class_239 hit = player.method_5745(8.0D, 0.0F, false);
        if (hit instanceof class_3965 blockHit && hit.method_17783() != class_239.class_240.field_1333) {
            return sampleBlock(player, blockHit.method_17777(), "eyedropper");
        }

        player.method_7353(class_2561.method_43470("No block in eyedropper range.").method_27692(class_124.field_1061), false);
        return 0;
    }

    public static int sampleFloorBlock(class_3222 player) {
        return sampleBlock(player, player.method_24515().method_10074(), "floor sample");
    }

    /**
     * Nothing is clamped: each argument must be 0 to 255 or its bits spill into the next channel.
     * For example, rgb(0x12, 0x34, 0x56) gives 0x123456.
     */
    public static int rgb(int red, int green, int blue) {
        return (red << 16) | (green << 8) | blue;
    }

    private static int sampleBlock(class_3222 player, class_2338 pos, String label) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        // The mask keeps the low 24 bits, so the sampled map color has the 0xRRGGBB form paintBody
        // expects.
        int color = state.method_26205(world, pos).method_15820(class_3620.class_6594.field_34760) & 0xFFFFFF;
        // The block's name is appended to the label, so it shows in the confirmation message.
        return paintBody(player, color, label + " " + state.method_26204().method_9518().getString());
    }

    /**
     * Each of the four slots is emptied only if it holds its paired item; any other equipment is
     * left alone.
     */
    private static void clearOldPaintArmor(class_3222 player) {
        clearSlotIfOldPaintArmor(player, class_1304.field_6169, class_1802.field_8267);
        clearSlotIfOldPaintArmor(player, class_1304.field_6174, class_1802.field_8577);
        clearSlotIfOldPaintArmor(player, class_1304.field_6172, class_1802.field_8570);
        clearSlotIfOldPaintArmor(player, class_1304.field_6166, class_1802.field_8370);
    }

    private static void syncPaintToPlayers(class_3222 paintedPlayer, int color) {
        for (class_3222 receiver : paintedPlayer.method_51469().method_8503().method_3760().method_14571()) {
            syncPaintToPlayer(receiver, paintedPlayer, color);
        }
    }

    private static void syncPaintToPlayer(class_3222 receiver, class_3222 paintedPlayer, int color) {
        if (ServerPlayNetworking.canSend(receiver, BodyPaintPayload.ID)) {
            ServerPlayNetworking.send(receiver, new BodyPaintPayload(paintedPlayer.method_5628(), color));
        }
    }

    private static void syncTextureToPlayers(class_3222 paintedPlayer, int[] pixels) {
        for (class_3222 receiver : paintedPlayer.method_51469().method_8503().method_3760().method_14571()) {
            syncTextureToPlayer(receiver, paintedPlayer, pixels);
        }
    }

    private static void syncTextureToPlayer(class_3222 receiver, class_3222 paintedPlayer, int[] pixels) {
        if (ServerPlayNetworking.canSend(receiver, BodyPaintTexturePayload.ID)) {
            ServerPlayNetworking.send(receiver, new BodyPaintTexturePayload(paintedPlayer.method_5628(), pixels));
        }
    }

    private static int[] filledTexture(int color) {
        int[] pixels = new int[BodyPaintTexturePayload.PIXEL_COUNT];
        // Every pixel gets full alpha, so color 0x3366CC fills all 4096 entries with 0xFF3366CC.
        Arrays.fill(pixels, 0xFF000000 | (color & 0xFFFFFF));
        return pixels;
    }

    /**
     * Averages each channel with truncating integer division and ignores alpha. For example,
     * pixels 0xFF0000 and 0x0000FF give 127 red and 127 blue, which is 0x7F007F. Math.max stops an
     * empty array from dividing by zero, and the result is then 0.
     */
    private static int averageColor(int[] pixels) {
        long red = 0L;
        long green = 0L;
        long blue = 0L;
        for (int pixel : pixels) {
            red += (pixel >> 16) & 0xFF;
            green += (pixel >> 8) & 0xFF;
            blue += pixel & 0xFF;
        }

        int count = Math.max(1, pixels.length);
        return (int) (red / count) << 16 | (int) (green / count) << 8 | (int) (blue / count);
    }

    private static void clearSlotIfOldPaintArmor(class_3222 player, class_1304 slot, class_1792 item) {
        if (player.method_6118(slot).method_31574(item)) {
            player.method_5673(slot, class_1802.field_8162.method_7854());
        }
    }

    private static String hex(int color) {
        // Zero-padded to six uppercase digits, so 0x00FF00 prints as 00FF00.
        return String.format("%06X", color & 0xFFFFFF);
    }

    private BodyPaintService() {
    }
}
