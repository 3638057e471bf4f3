// Stand-in for Minecraft's PacketCodec (class_9139): writes a value to a buffer and reads it back.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface class_9139<B, V> {
	V decode(B buf);

	void encode(B buf, V value);

	static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> from1, Function<T1, C> to) {
		return new class_9139<>() {
			@Override
			public C decode(B buf) {
				return to.apply(codec1.decode(buf));
			}

			@Override
			public void encode(B buf, C value) {
				codec1.encode(buf, from1.apply(value));
			}
		};
	}

	static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2, BiFunction<T1, T2, C> to) {
		return new class_9139<>() {
			@Override
			public C decode(B buf) {
				T1 first = codec1.decode(buf);
				return to.apply(first, codec2.decode(buf));
			}

			@Override
			public void encode(B buf, C value) {
				codec1.encode(buf, from1.apply(value));
				codec2.encode(buf, from2.apply(value));
			}
		};
	}

	@FunctionalInterface
	interface Encoder<B, T> {
		void encode(T value, B buf);
	}

	@FunctionalInterface
	interface Decoder<B, T> {
		T decode(B buf);
	}
}
