/*
 * Moves a whole 64 by 64 body texture, one int per pixel, for one entity id. The record clones the
 * array on construction and again in its accessor, so neither the caller's array nor a returned
 * array can change the stored pixels.
 */
package com.obsatix.common.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BodyPaintTexturePayload(int entityId, int[] pixels) implements class_8710 {
    public static final int SKIN_SIZE = 64;
    /**
     * 4096 pixels, the only array length the compact constructor accepts.
     */
    public static final int PIXEL_COUNT = SKIN_SIZE * SKIN_SIZE;
    public static final class_8710.class_9154<BodyPaintTexturePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("chameleon", "body_paint_texture"));
    public static final class_9139<class_9129, BodyPaintTexturePayload> CODEC = class_8710.method_56484(
        BodyPaintTexturePayload::write,
        BodyPaintTexturePayload::new
    );

    public BodyPaintTexturePayload {
        if (pixels.length != PIXEL_COUNT) {
            throw new IllegalArgumentException("Body paint texture must be exactly " + PIXEL_COUNT + " pixels");
        }

        pixels = pixels.clone();
    }

    private BodyPaintTexturePayload(class_9129 buf) {
        // Reads in the same order write sends: the entity id, then the pixel array, whose read is
        // given PIXEL_COUNT as its limit; a wrong length still fails in the compact constructor.
        this(buf.method_10816(), buf.method_10799(PIXEL_COUNT));
    }

    private void write(class_9129 buf) {
        buf.method_10804(entityId);
        buf.method_10806(pixels);
    }

    public int[] pixels() {
        return pixels.clone();
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
