/*
 * Exposes field_18712 of class_4184, a class_243, through chameleon$getPos.
 */
package com.obsatix.client.mixin;

import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_4184.class)
public interface CameraAccessor {
    @Accessor("field_18712")
    class_243 chameleon$getPos();
}
