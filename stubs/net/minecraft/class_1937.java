// Stand-in for Minecraft's World (class_1937): blocks with map colours, a tick clock, raycasts and sounds.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.Host;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
	public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
	private final class_5321<class_1937> key;
	protected final Map<class_2338, class_2680> blocks = new HashMap<>();
	private long time;

	protected class_1937(class_5321<class_1937> key) {
		this.key = key;
	}

	public abstract boolean method_8608();

	public abstract MinecraftServer method_8503();

	public abstract class_1297 method_8469(int id);

	public class_5321<class_1937> method_27983() {
		return key;
	}

	public long method_75260() {
		return time;
	}

	public void tickTime() {
		time++;
	}

	public class_2680 method_8320(class_2338 pos) {
		return blocks.getOrDefault(pos, class_2246.AIR_STATE);
	}

	public void setBlockState(class_2338 pos, class_2680 state) {
		blocks.put(pos, state);
	}

	/** Steps block by block along the segment; the first non-air block is hit where the segment enters it. */
	public class_3965 method_17742(class_3959 context) {
		class_243 start = context.start();
		class_243 end = context.end();
		class_243 step = end.method_1020(start);
		double length = step.method_1033();
		int samples = Math.max(1, (int) Math.ceil(length * 16.0D));
		class_2338 last = null;
		for (int i = 0; i <= samples; i++) {
			class_243 point = start.method_1019(step.method_1021(i / (double) samples));
			class_2338 pos = class_2338.ofFloored(point.field_1352, point.field_1351, point.field_1350);
			if (pos.equals(last)) {
				continue;
			}
			last = pos;
			if (method_8320(pos).method_26215()) {
				continue;
			}
			// Every non-air block counts as a full cube, and the context's shape and fluid
			// settings go unused; Minecraft tests each block's real shape and fluids as the
			// context asks.
			class_238 box = new class_238(pos.method_10263(), pos.method_10264(), pos.method_10260(), pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
			class_243 hit = box.method_992(start, end).orElse(point);
			return new class_3965(class_239.class_240.field_1332, hit, pos);
		}
		return new class_3965(class_239.class_240.field_1333, end, class_2338.ofFloored(end.field_1352, end.field_1351, end.field_1350));
	}

	/**
	 * Only prints a line; no sound is played to any player.
	 */
	public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
		Host.print(String.format(java.util.Locale.ROOT, "sound %s at %.1f %.1f %.1f", sound.method_14833(), x, y, z));
	}
}
