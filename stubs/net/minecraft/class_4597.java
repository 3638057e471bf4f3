// Stand-in for Minecraft's VertexConsumerProvider (class_4597): a vertex consumer per render layer; class_4598 (Immediate) keeps one BufferBuilder a layer.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public interface class_4597 {
	class_4588 method_73477(class_12249 layer);

	class class_4598 implements class_4597 {
		private final Map<class_12249, class_287> buffers = new LinkedHashMap<>();

		@Override
		public class_4588 method_73477(class_12249 layer) {
			return buffers.computeIfAbsent(layer, key -> new class_287());
		}

		public Map<class_12249, class_287> buffers() {
			return buffers;
		}
	}
}
