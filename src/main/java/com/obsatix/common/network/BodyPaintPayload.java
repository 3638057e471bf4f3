/*
 * Carries one entity id and one packed color under chameleon:body_paint, letting the server tell
 * clients which solid color an entity is painted.
 */
package com.obsatix.common.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record BodyPaintPayload(int entityId, int color) implements class_8710 {
    public static final class_8710.class_9154<BodyPaintPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("chameleon", "body_paint"));
    /**
     * On the wire entityId comes first and color second; swapping the two codec pairs would make
     * each side read the other's value.
     */
    public static final class_9139<class_9129, BodyPaintPayload> CODEC = class_9139.method_56435(
        class_9135.field_48550,
        BodyPaintPayload::entityId,
        class_9135.field_59990,
        BodyPaintPayload::color,
        BodyPaintPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
