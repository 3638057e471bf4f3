// Stand-in for Minecraft's PacketByteBuf (class_2540): a growable byte buffer with var-ints, strings and int arrays.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class class_2540 {
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	/**
	 * Reads come only from the array given to the constructor, never from bytes written to this
	 * instance; Minecraft's buffer reads back what was written.
	 */
	private byte[] readable;
	private int readIndex;

	public class_2540() {
	}

	public class_2540(byte[] bytes) {
		this.readable = bytes;
	}

	public byte[] toByteArray() {
		return written.toByteArray();
	}

	public void writeByte(int value) {
		written.write(value);
	}

	public int readByte() {
		if (readIndex >= readable.length) {
			throw new IndexOutOfBoundsException("Read past the end of a " + readable.length + "-byte packet");
		}
		return readable[readIndex++] & 0xFF;
	}

	public class_2540 method_10804(int value) {
		while ((value & ~0x7F) != 0) {
			writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		writeByte(value);
		return this;
	}

	public int method_10816() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 35) {
				throw new IllegalStateException("VarInt too big");
			}
			int part = readByte();
			value |= (part & 0x7F) << shift;
			if ((part & 0x80) == 0) {
				return value;
			}
		}
	}

	public class_2540 method_52974(long value) {
		for (int shift = 56; shift >= 0; shift -= 8) {
			writeByte((int) (value >>> shift) & 0xFF);
		}
		return this;
	}

	public long readLong() {
		long value = 0L;
		for (int i = 0; i < 8; i++) {
			value = value << 8 | readByte();
		}
		return value;
	}

	public void writeInt(int value) {
		// Takes eight bytes here, written as a long; Minecraft writes an int in four bytes.
		method_52974(value & 0xFFFFFFFFL);
	}

	public int readInt() {
		return (int) readLong();
	}

	public class_2540 method_10814(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		method_10804(bytes.length);
		written.write(bytes, 0, bytes.length);
		return this;
	}

	public String method_19772() {
		int length = method_10816();
		String value = new String(readable, readIndex, length, StandardCharsets.UTF_8);
		readIndex += length;
		return value;
	}

	public class_2540 method_10806(int[] values) {
		method_10804(values.length);
		for (int value : values) {
			method_10804(value);
		}
		return this;
	}

	public int[] method_10799(int maxSize) {
		int length = method_10816();
		if (length > maxSize) {
			throw new IllegalStateException("VarIntArray with size " + length + " is bigger than allowed " + maxSize);
		}
		int[] values = new int[length];
		for (int i = 0; i < length; i++) {
			values[i] = method_10816();
		}
		return values;
	}
}
