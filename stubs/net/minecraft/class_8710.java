// Stand-in for Minecraft's CustomPayload (class_8710): a mod payload with its id and codec.
package net.minecraft;

public interface class_8710 {
	class_9154<? extends class_8710> method_56479();

	static <B extends class_2540, T extends class_8710> class_9139<B, T> method_56484(class_9139.Encoder<B, T> encoder, class_9139.Decoder<B, T> decoder) {
		return new class_9139<>() {
			@Override
			public T decode(B buf) {
				return decoder.decode(buf);
			}

			@Override
			public void encode(B buf, T value) {
				encoder.encode(value, buf);
			}
		};
	}

	record class_9154<T extends class_8710>(class_2960 id) {
	}
}
