// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a connected player on the server.
package net.minecraft;

import java.util.OptionalInt;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.Host;
import net.minecraft.server.MinecraftServer;

/**
 * Dropping an item only shrinks the selected stack and prints it, with no item entity spawned as
 * in Minecraft, and teleporting just swaps the world field and position, ignoring the flags and
 * resetCamera arguments.
 */
public class class_3222 extends class_1657 {
	private final MinecraftServer server;
	public class_3244 field_13987;
	private class_1934 gameMode = class_1934.field_9215;
	private class_1297 cameraEntity = this;
	private int experienceLevel;
	private int experiencePoints;
	private int nextSyncId;

	public class_3222(MinecraftServer server, class_3218 world, UUID uuid, String name) {
		super(world, uuid, name);
		this.server = server;
	}

	/** The server world; generic so that Java 17 takes both an assignment to class_3218 and an instanceof class_3218 test of it. */
	@SuppressWarnings("unchecked")
	public <W extends class_1937> W method_51469() {
		return (W) world;
	}

	public MinecraftServer server() {
		return server;
	}

	/** Drops the selected stack, or one item of it. */
	public void method_37413(boolean entireStack) {
		class_1799 stack = method_31548().method_7391();
		if (stack.method_7960()) {
			return;
		}
		int count = entireStack ? stack.method_7947() : 1;
		String dropped = count + " " + stack.displayName();
		stack.method_7934(count);
		Host.print(method_5820() + " dropped " + dropped);
	}

	public boolean method_7336(class_1934 gameMode) {
		if (this.gameMode == gameMode) {
			return false;
		}
		this.gameMode = gameMode;
		Host.print(method_5820() + " game mode: " + gameMode);
		return true;
	}

	public class_1934 gameMode() {
		return gameMode;
	}

	@Override
	public boolean method_7325() {
		return gameMode == class_1934.field_9219;
	}

	public void method_14224(class_1297 entity) {
		this.cameraEntity = entity == null ? this : entity;
	}

	public class_1297 method_14242() {
		return cameraEntity;
	}

	public void method_14252(int level) {
		this.experienceLevel = level;
	}

	public void method_14228(int points) {
		this.experiencePoints = points;
	}

	public int experienceLevel() {
		return experienceLevel;
	}

	public boolean method_48105(class_3218 world, double x, double y, double z, Set<?> flags, float yaw, float pitch, boolean resetCamera) {
		this.world = world;
		method_5814(x, y, z);
		method_36456(yaw);
		method_36457(pitch);
		Host.print(String.format(java.util.Locale.ROOT, "%s teleported to %.1f %.1f %.1f in %s", method_5820(), x, y, z, world.method_27983().method_29177()));
		return true;
	}

	public class_2168 method_64396() {
		return new class_2168(server, this);
	}

	/** Opens a chest menu made by the factory and shows its slots. */
	public OptionalInt method_17355(class_747 factory) {
		// Sync ids count up without limit here, whereas Minecraft wraps them to stay within 1 to
		// 100.
		int syncId = ++nextSyncId;
		field_7512 = factory.factory().createMenu(syncId, method_31548(), this);
		Host.printMenu(this, factory.title(), field_7512);
		return OptionalInt.of(syncId);
	}
}
