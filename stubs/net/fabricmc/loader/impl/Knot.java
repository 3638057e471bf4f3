// Stand-in for Fabric Loader (not the real program): the launcher. It reads fabric.mod.json, boots Mixin
// with the mod's mixin configs (side CLIENT: an integrated client and server), makes the Knot class loader
// that applies them, runs the mod's main and client entrypoints, and then starts net.minecraft.server.Host.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Knot {
	private static volatile Path gameDir = Path.of("").toAbsolutePath();
	private static KnotClassLoader loader;
	private static boolean booted;
	private static Throwable failure;

	/** What FabricLoader.getInstance() returns. */
	public static final FabricLoader FABRIC_LOADER = () -> gameDir;

	private Knot() {
	}

	/** Starts the game: args[0], if given, is the game dir (default: the working directory). */
	public static void main(String[] args) throws Throwable {
		ClassLoader knot = boot(Path.of(args.length > 0 ? args[0] : ""));
		Method main = Class.forName("net.minecraft.server.Host", true, knot).getMethod("main", String[].class);
		try {
			main.invoke(null, (Object) args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** Boots Mixin and the mod once per JVM; later calls return the same loader. Mixin errors are thrown. */
	public static synchronized ClassLoader boot(Path dir) {
		if (failure != null) {
			throw new IllegalStateException("Knot failed to boot earlier in this JVM", failure);
		}
		if (booted) {
			return loader;
		}
		try {
			gameDir = dir.toAbsolutePath().normalize();
			JsonObject mod = readModJson();

			MixinBootstrap.init();
			Mixins.registerErrorHandlerClass(MixinServiceKnot.FatalErrors.class.getName());
			// A config is a name, or {"config": name, "environment": ...}; as on a real client, "server" ones are left out.
			for (JsonElement config : list(mod, "mixins")) {
				if (config.isJsonPrimitive()) {
					Mixins.addConfiguration(config.getAsString());
				} else if (!"server".equals(string(config.getAsJsonObject().get("environment")))) {
					Mixins.addConfiguration(config.getAsJsonObject().get("config").getAsString());
				}
			}
			for (Phase phase : List.of(Phase.PREINIT, Phase.INIT, Phase.DEFAULT)) {
				MixinEnvironment.getEnvironment(phase).setSide(Side.CLIENT);
			}
			gotoPhase(Phase.INIT);
			gotoPhase(Phase.DEFAULT);
			loader = new KnotClassLoader(Knot.class.getClassLoader(), ((MixinServiceKnot) MixinService.getService()).getTransformer());

			for (String name : entrypoints(mod, "main")) {
				((ModInitializer) create(name)).onInitialize();
			}
			for (String name : entrypoints(mod, "client")) {
				((ClientModInitializer) create(name)).onInitializeClient();
			}
			// Minecraft loads every class a mixin targets while it starts; loading the rest now makes a wrong target fail here.
			MixinEnvironment.getCurrentEnvironment().audit();
			booted = true;
			return loader;
		} catch (RuntimeException | Error e) {
			failure = e;
			throw e;
		}
	}

	/** The booted Knot class loader (null before boot). */
	public static ClassLoader loader() {
		return loader;
	}

	private static JsonObject readModJson() {
		try (InputStream in = Knot.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
			if (in == null) {
				throw new IllegalStateException("fabric.mod.json is not on the classpath");
			}
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static List<JsonElement> list(JsonObject object, String key) {
		List<JsonElement> list = new ArrayList<>();
		if (object != null && object.has(key)) {
			object.getAsJsonArray(key).forEach(list::add);
		}
		return list;
	}

	private static List<String> entrypoints(JsonObject mod, String key) {
		List<String> names = new ArrayList<>();
		for (JsonElement name : list(mod.getAsJsonObject("entrypoints"), key)) {
			names.add(name.getAsString());
		}
		return names;
	}

	private static String string(JsonElement element) {
		return element != null ? element.getAsString() : null;
	}

	private static Object create(String name) {
		try {
			return Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("Entrypoint " + name + " failed in its constructor", e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create entrypoint " + name, e);
		}
	}

	// MixinEnvironment.gotoPhase is package-private; Fabric Loader reaches it the same way.
	private static void gotoPhase(Phase phase) {
		try {
			Method method = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
			method.setAccessible(true);
			method.invoke(null, phase);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot move Mixin to phase " + phase, e);
		}
	}
}
