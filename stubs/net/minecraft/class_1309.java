// Stand-in for Minecraft's LivingEntity (class_1309): health, status effects, attributes and equipment.
package net.minecraft;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public abstract class class_1309 extends class_1297 {
	private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
	private final Map<class_1320, class_1324> attributes = new LinkedHashMap<>();
	private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
	private float health = 20.0F;

	protected class_1309(class_1937 world, UUID uuid, String name) {
		this(world, uuid, name, -1);
	}

	protected class_1309(class_1937 world, UUID uuid, String name, int id) {
		super(world, uuid, name, id);
		attributes.put(class_5134.field_47760, new class_1324(class_5134.field_47760, 1.0D));
	}

	/**
	 * Always replaces any instance of the same effect and returns true; Minecraft can refuse an
	 * effect or merge it with the one already active.
	 */
	public boolean method_6092(class_1293 effect) {
		effects.put(effect.method_5579(), effect);
		net.minecraft.server.Host.print(method_5820() + " gets effect " + effect);
		return true;
	}

	public boolean method_6012() {
		boolean had = !effects.isEmpty();
		effects.clear();
		return had;
	}

	public boolean method_6059(class_1291 effect) {
		return effects.containsKey(effect);
	}

	public void method_6033(float health) {
		this.health = Math.max(0.0F, Math.min(method_6063(), health));
	}

	public float method_6032() {
		return health;
	}

	/**
	 * Fixed at 20 in this stub; Minecraft reads the max-health attribute.
	 */
	public float method_6063() {
		return 20.0F;
	}

	public class_1324 method_5996(class_1320 attribute) {
		return attributes.get(attribute);
	}

	@Override
	protected float scale() {
		return (float) attributes.get(class_5134.field_47760).method_6201();
	}

	public class_1799 method_6118(class_1304 slot) {
		return equipment.getOrDefault(slot, class_1799.field_8037);
	}

	public void method_5673(class_1304 slot, class_1799 stack) {
		equipment.put(slot, stack);
	}

	public class_1799 method_6047() {
		return method_5998(class_1268.field_5808);
	}

	public abstract class_1799 method_5998(class_1268 hand);

	/** Counts effect durations down; ended effects drop off. */
	public void tickEffects() {
		effects.values().removeIf(class_1293::tickDown);
	}
}
