// Stand-in for Minecraft's EntityRenderer (class_897): turns an entity into a render state, and tells its shadow's radius and opacity.
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
	private final float shadowRadius;
	private final float shadowOpacity = 1.0F;

	protected class_897(class_5617.class_5618 context, float shadowRadius) {
		this.shadowRadius = shadowRadius;
	}

	public abstract S createRenderState();

	/**
	 * Sets only position; Minecraft's also fills age, size and more.
	 */
	public void updateRenderState(T entity, S state, float tickDelta) {
		class_243 pos = entity.method_30950(tickDelta);
		state.x = pos.field_1352;
		state.y = pos.field_1351;
		state.z = pos.field_1350;
	}

	public final S getAndUpdateRenderState(T entity, float tickDelta) {
		S state = createRenderState();
		updateRenderState(entity, state, tickDelta);
		return state;
	}

	protected float method_55831(S state) {
		return shadowRadius;
	}

	protected float method_65247(S state) {
		return shadowOpacity;
	}
}
