// Stand-in for Minecraft's LivingEntityRenderer (class_922): a renderer with a model and feature renderers; its shadow grows with the entity's scale.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, S extends class_10042, M> extends class_897<T, S> implements class_3883<S, M> {
	protected final M model;
	private final List<class_3887<S, M>> features = new ArrayList<>();

	protected class_922(class_5617.class_5618 context, M model, float shadowRadius) {
		super(context, shadowRadius);
		this.model = model;
	}

	@Override
	public M method_4038() {
		return model;
	}

	protected final boolean addFeature(class_3887<S, M> feature) {
		return features.add(feature);
	}

	public List<class_3887<S, M>> features() {
		return List.copyOf(features);
	}

	/**
	 * Fills in only position, body yaw, pitch and base scale, while Minecraft's
	 * LivingEntityRenderer also sets head yaw, limb swing, pose and more.
	 */
	@Override
	public void updateRenderState(T entity, S state, float tickDelta) {
		super.updateRenderState(entity, state, tickDelta);
		state.bodyYaw = entity.method_5705(tickDelta);
		state.pitch = entity.method_36455();
		state.baseScale = (float) entity.method_5996(class_5134.field_47760).method_6201();
	}

	@Override
	protected float method_55831(S state) {
		return super.method_55831(state) * state.baseScale;
	}
}
