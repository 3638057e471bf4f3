package com.obsatix.client.render;

import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_591;

/**
 * A feature layer built from the renderer context passed to the constructor. Its render hook
 * receives the matrix stack, the queue, packed light, the render state and the two limb values,
 * but it issues no draw calls.
 */
public final class BodyPaintFeatureRenderer extends class_3887<class_10055, class_591> {
	private static final class_2960 WHITE_BODY_TEXTURE = class_2960.method_60655("chameleon", "textures/entity/white_body.png");
	private static final int PAINT_LIGHT = 0x00F000F0;

	public BodyPaintFeatureRenderer(class_3883<class_10055, class_591> context) {
		super(context);
	}

	@Override
	public void method_4199(class_4587 matrices, class_11659 queue, int light, class_10055 state, float limbAngle, float limbDistance) {
		// No overlay is drawn; player skins render unchanged.
	}
}
