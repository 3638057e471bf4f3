// Stand-in for Minecraft's StatusEffectInstance (class_1293): an effect with duration and amplifier.
package net.minecraft;

public final class class_1293 {
	private final class_1291 effect;
	private int duration;
	private final int amplifier;

	public class_1293(class_1291 effect, int duration, int amplifier) {
		this(effect, duration, amplifier, false, true, true);
	}

	/**
	 * ambient, showParticles and showIcon are dropped in this stub; Minecraft keeps them on the
	 * instance.
	 */
	public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public class_1291 method_5579() {
		return effect;
	}

	public int method_5584() {
		return duration;
	}

	public int method_5578() {
		return amplifier;
	}

	boolean tickDown() {
		return --duration <= 0;
	}

	@Override
	public String toString() {
		return effect + " " + (amplifier + 1) + " for " + duration + " ticks";
	}
}
