package com.obsatix;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.Knot;

/**
 * Starts the game as the launcher does (Knot applies the mixins and runs the mod's entrypoints, then the host
 * starts), once per test JVM, in a temporary game dir, and feeds it typed lines.
 */
public final class Game {
	/**
	 * Both are set once and kept for the whole JVM. reset clears game state, never these.
	 */
	private static Path gameDir;
	private static ClassLoader loader;

	private Game() {
	}

	/** The game dir; files put here before the first line are there when the game starts. */
	public static synchronized Path dir() {
		try {
			if (gameDir == null) {
				// Created on first use, so a test can place files here before boot() starts the
				// game.
				gameDir = Files.createTempDirectory("chameleon-game");
			}
			return gameDir;
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	public static synchronized ClassLoader boot() {
		if (loader == null) {
			try {
				// The loader is stored before the host starts. host() calls boot() again, finds it
				// set and returns it instead of booting a second time.
				loader = Knot.boot(dir());
				host().getMethod("start").invoke(null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return loader;
	}

	@SuppressWarnings("unchecked")
	public static List<String> run(String... lines) {
		// The cast makes the array a single argument, not spread out as the varargs themselves.
		return (List<String>) invoke(host(), "run", new Class<?>[] {String[].class}, (Object) lines);
	}

	/** Runs a static method of a test class as loaded through the launcher, where it sees the running game. */
	public static Object inside(Class<?> type, String method, String... args) {
		try {
			Class<?>[] parameters = new Class<?>[args.length];
			java.util.Arrays.fill(parameters, String.class);
			// The class is loaded by name through the game's loader. The Class given by the test
			// belongs to the test runner's loader and would not see the running game.
			return invoke(Class.forName(type.getName(), true, boot()), method, parameters, (Object[]) args);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The match stops, every player leaves and the maps are deleted, so that the next test starts afresh. */
	public static void reset() {
		run("/chameleon stop");
		inside(Scenario.class, "leaveAll");
		// Files.list throws if the folder is absent, so reset relies on the game having created
		// config/chameleon/maps. The reload that follows makes the manager forget the deleted
		// maps.
		try (var maps = Files.list(dir().resolve("config/chameleon/maps"))) {
			for (Path map : maps.toList()) {
				Files.delete(map);
			}
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		run("/chameleon map reload");
	}

	private static Class<?> host() {
		try {
			return Class.forName("net.minecraft.server.Host", true, boot());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object invoke(Class<?> type, String name, Class<?>[] parameters, Object... args) {
		try {
			Method method = type.getDeclaredMethod(name, parameters);
			method.setAccessible(true);
			return method.invoke(null, args);
		} catch (InvocationTargetException e) {
			// Errors, including failed assertions inside the game, are rethrown as they are so
			// they report as test failures. Other checked causes are wrapped.
			if (e.getCause() instanceof Error error) {
				throw error;
			}
			throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
