// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): draws players with the player model and a 0.5 shadow: setAngles, then each feature renderer.
package net.minecraft;

public class class_1007<T extends class_1657> extends class_922<T, class_10055, class_591> {
	public class_1007(class_5617.class_5618 context) {
		super(context, new class_591(), 0.5F);
	}

	@Override
	public class_10055 createRenderState() {
		return new class_10055();
	}

	@Override
	public void updateRenderState(T player, class_10055 state, float tickDelta) {
		super.updateRenderState(player, state, tickDelta);
		state.field_53528 = player.method_5628();
		state.name = player.method_5820();
		state.isInSneakingPose = player.method_5715();
	}

	public void render(class_10055 state, class_4587 matrices, class_11659 queue, int light) {
		model.method_17087(state);
		for (class_3887<class_10055, class_591> feature : features()) {
			feature.method_4199(matrices, queue, light, state, 0.0F, 0.0F);
		}
	}
}
