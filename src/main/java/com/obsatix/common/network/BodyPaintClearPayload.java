/*
 * Carries only an entity id under the chameleon:body_paint_clear id, so receivers can drop
 * whatever paint they show for that entity.
 */
package com.obsatix.common.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record BodyPaintClearPayload(int entityId) implements class_8710 {
    public static final class_8710.class_9154<BodyPaintClearPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("chameleon", "body_paint_clear"));
    /**
     * The codec writes and reads the single entityId field with class_9135.field_48550, so sender
     * and receiver must both use this codec.
     */
    public static final class_9139<class_9129, BodyPaintClearPayload> CODEC = class_9139.method_56434(
        class_9135.field_48550,
        BodyPaintClearPayload::entityId,
        BodyPaintClearPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
