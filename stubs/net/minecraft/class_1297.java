// Stand-in for Minecraft's Entity (class_1297): id, name, position, rotation, motion and a box.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
	private final int id;
	private final UUID uuid;
	private final String name;
	protected class_1937 world;
	private double x;
	private double y;
	private double z;
	private float yaw;
	private float pitch;
	private float headYaw;
	private float bodyYaw;
	private class_243 velocity = class_243.field_1353;
	private boolean noGravity;
	private boolean sneaking;
	private boolean sprinting;
	private boolean alive = true;
	public double field_6017;

	protected class_1297(class_1937 world, UUID uuid, String name) {
		this(world, uuid, name, -1);
	}

	/** A client-side copy of an entity keeps the server entity's id; -1 takes a new one. */
	protected class_1297(class_1937 world, UUID uuid, String name, int id) {
		this.id = id < 0 ? NEXT_ID.getAndIncrement() : id;
		this.world = world;
		this.uuid = uuid;
		this.name = name;
	}

	public int method_5628() {
		return id;
	}

	public UUID method_5667() {
		return uuid;
	}

	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}

	public String method_5820() {
		return name;
	}

	public class_1937 method_37908() {
		return world;
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public float method_36454() {
		return yaw;
	}

	public float method_36455() {
		return pitch;
	}

	public void method_36456(float yaw) {
		this.yaw = yaw;
	}

	public void method_36457(float pitch) {
		this.pitch = Math.max(-90.0F, Math.min(90.0F, pitch));
	}

	public void method_5847(float headYaw) {
		this.headYaw = headYaw;
	}

	public void method_5636(float bodyYaw) {
		this.bodyYaw = bodyYaw;
	}

	public void method_5814(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void method_5859(double x, double y, double z) {
		method_5814(x, y, z);
	}

	public void method_18800(double x, double y, double z) {
		this.velocity = new class_243(x, y, z);
	}

	public class_243 method_18798() {
		return velocity;
	}

	public void method_5875(boolean noGravity) {
		this.noGravity = noGravity;
	}

	public boolean method_5740() {
		return noGravity;
	}

	public boolean method_5715() {
		return sneaking;
	}

	public void method_5660(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public boolean method_5624() {
		return sprinting;
	}

	public boolean method_5805() {
		return alive;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	public class_2338 method_24515() {
		return class_2338.ofFloored(x, y, z);
	}

	/**
	 * tickDelta is ignored and the current position comes back, where Minecraft interpolates from
	 * the last tick's position.
	 */
	public class_243 method_30950(float tickDelta) {
		return new class_243(x, y, z);
	}

	public float method_5705(float tickDelta) {
		return yaw;
	}

	/** Width and height of the entity before scaling. */
	protected float scale() {
		return 1.0F;
	}

	/**
	 * A fixed 1.62 times scale in this stub, whatever the pose; Minecraft's depends on entity type
	 * and pose.
	 */
	public float method_5751() {
		return 1.62F * scale();
	}

	/**
	 * Built on each call from a fixed 0.6 by 1.8 size; Minecraft returns the box stored from the
	 * entity's dimensions.
	 */
	public class_238 method_5829() {
		double half = 0.3D * scale();
		return new class_238(x - half, y, z - half, x + half, y + 1.8D * scale(), z + half);
	}

	public void method_18382() {
	}

	public class_243 method_5828(float tickDelta) {
		return class_243.method_1030(pitch, yaw);
	}

	public class_243 method_5836(float tickDelta) {
		return new class_243(x, y + method_5751(), z);
	}

	public double method_5858(class_1297 other) {
		double dx = x - other.x;
		double dy = y - other.y;
		double dz = z - other.z;
		return dx * dx + dy * dy + dz * dz;
	}

	/** The block that the entity looks at within maxDistance, or a miss. */
	public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
		class_243 start = method_5836(tickDelta);
		class_243 end = start.method_1019(method_5828(tickDelta).method_1021(maxDistance));
		// includeFluids is ignored here and one fixed fluid setting is always used; Minecraft
		// chooses fluid handling from that flag.
		return world.method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
	}
}
