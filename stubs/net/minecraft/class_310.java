// Stand-in for Minecraft's MinecraftClient (class_310): the one local client: player, world copy, options, screen, input, ticks and printed frames.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.server.Host;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();
	private static final int FULL_BRIGHT = 15728880;
	private final class_1041 window = new class_1041(854, 480, 2);
	public class_746 field_1724;
	public class_638 field_1687;
	public final class_315 field_1690 = new class_315();
	public class_437 field_1755;
	public final class_327 field_1772 = new class_327();
	public final class_757 field_1773 = new class_757();
	public final class_312 field_1729 = new class_312(this);
	public final class_329 field_1705 = new class_329(this);
	private final class_1060 textureManager = new class_1060();
	private final class_9779 tickCounter = new class_9779() {
	};
	private class_634 networkHandler;
	private class_1007<class_1657> playerRenderer;
	private class_243 sentPosition = class_243.field_1353;
	private float sentYaw;
	private float sentPitch;

	private class_310() {
	}

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public class_1041 method_22683() {
		return window;
	}

	public class_634 method_1562() {
		return networkHandler;
	}

	public class_1060 method_1531() {
		return textureManager;
	}

	/** Closes the open screen (its removed hook), then opens the new one: it gets the scaled size and its init. */
	public void method_1507(class_437 screen) {
		if (field_1755 != null) {
			field_1755.method_25432();
		}
		field_1755 = screen;
		if (screen != null) {
			field_1729.unlockCursor();
			class_304.unpressAll();
			screen.init(this, window.method_4486(), window.method_4502());
		} else if (field_1724 != null) {
			field_1729.lockCursor();
		}
	}

	/** Runs a task on the client thread; this host has only the one thread. */
	public void execute(Runnable task) {
		task.run();
	}

	// ---- Called by the host ----

	/** The first player joined: the client builds its renderers (once), then its world copy and its player. */
	public void connect(class_3222 localPlayer) {
		buildRenderers();
		field_1687 = new class_638(localPlayer.method_37908().method_27983());
		networkHandler = new class_634();
		field_1724 = new class_746(field_1687, localPlayer.method_5667(), localPlayer.method_5820(), localPlayer.method_5628());
		field_1687.addPlayer(field_1724);
		syncFromServer();
		field_1729.lockCursor();
	}

	public void disconnect() {
		if (networkHandler != null) {
			ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
		}
		method_1507(null);
		field_1724 = null;
		field_1687 = null;
		networkHandler = null;
		field_1729.unlockCursor();
		class_304.unpressAll();
	}

	/**
	 * One client tick: the local player sends what changed on it since the last tick (position, look, the sneak key), the
	 * server's view of every player comes back into the world copy, then END_CLIENT_TICK (where the mod's frozen lock acts).
	 */
	public void tick() {
		if (field_1724 != null) {
			sendMovement();
			syncFromServer();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/**
	 * The client's typed verbs; false for any other line.
	 * <ul>
	 * <li>{@code press KEY} presses and releases, {@code hold KEY} presses, {@code release KEY} releases. KEY is a letter a-z
	 * (the mod binds f g r q z h), {@code escape}, {@code sneak} (left shift) or a mouse button {@code left}, {@code middle},
	 * {@code right}; a mouse button may be followed by X Y to move the pointer there first. With a screen open a key press
	 * goes to the screen's keyPressed and a button to its mouseClicked / mouseReleased at the pointer, not to the key
	 * bindings (a key release still lets go of its binding), as in Minecraft.</li>
	 * <li>{@code mouse DX DY}: raw mouse motion, then updateMouse. With the cursor locked (no screen) it adds look deltas;
	 * with a screen open the pointer moves by DX/2, DY/2 scaled pixels (GUI scale 2).</li>
	 * <li>{@code scroll AMOUNT}: the mouse wheel (vertical).</li>
	 * <li>{@code click X Y [left|middle|right]}: moves the pointer to X Y (scaled screen pixels, 427x240), then presses and
	 * releases the button there (default left).</li>
	 * <li>{@code drag X1 Y1 X2 Y2 ...}: one left-button stroke: moves to the first point, presses, moves through each
	 * following point (mouseDragged with the delta from the point before), releases at the last. If the left button is already
	 * held ({@code hold left}), it only moves through all the points, and the stroke ends at {@code release left}.</li>
	 * <li>{@code frame}: draws one frame and prints it: the camera, each player's model pose and shadow, what the world
	 * render hook drew, the HUD, and the open screen.</li>
	 * </ul>
	 */
	public boolean input(String[] words) {
		switch (words[0]) {
			case "press", "hold", "release" -> keyVerb(words);
			case "mouse" -> {
				if (usage(words, 3, "mouse DX DY")) {
					field_1729.move(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
				}
			}
			case "scroll" -> {
				if (usage(words, 2, "scroll AMOUNT")) {
					field_1729.scroll(Double.parseDouble(words[1]));
				}
			}
			case "click" -> click(words);
			case "drag" -> drag(words);
			case "frame" -> frame();
			default -> {
				return false;
			}
		}
		return true;
	}

	private static boolean usage(String[] words, int length, String usage) {
		if (words.length < length) {
			Host.print("usage: " + usage);
			return false;
		}
		return true;
	}

	private void keyVerb(String[] words) {
		if (!usage(words, 2, words[0] + " KEY [X Y]")) {
			return;
		}
		String name = words[1].toLowerCase(Locale.ROOT);
		int mouseButton = mouseButton(name);
		int key = keyCode(name);
		if (mouseButton < 0 && key < 0) {
			Host.print("error: unknown key '" + words[1] + "' (a-z, escape, sneak, left, middle, right)");
			return;
		}
		if (mouseButton >= 0 && words.length >= 4) {
			field_1729.moveTo(Double.parseDouble(words[2]), Double.parseDouble(words[3]));
		}
		for (boolean down : words[0].equals("press") ? new boolean[] {true, false} : new boolean[] {words[0].equals("hold")}) {
			if (mouseButton >= 0) {
				field_1729.button(mouseButton, down);
			} else {
				keyboard(key, down);
			}
		}
	}

	private static int mouseButton(String name) {
		return switch (name) {
			case "left" -> GLFW.GLFW_MOUSE_BUTTON_LEFT;
			case "right" -> GLFW.GLFW_MOUSE_BUTTON_RIGHT;
			case "middle" -> GLFW.GLFW_MOUSE_BUTTON_MIDDLE;
			default -> -1;
		};
	}

	private static int keyCode(String name) {
		return switch (name) {
			case "sneak" -> GLFW.GLFW_KEY_LEFT_SHIFT;
			case "escape", "esc" -> GLFW.GLFW_KEY_ESCAPE;
			default -> name.length() == 1 && name.charAt(0) >= 'a' && name.charAt(0) <= 'z' ? GLFW.GLFW_KEY_A + name.charAt(0) - 'a' : -1;
		};
	}

	private void keyboard(int key, boolean down) {
		class_437 screen = field_1755;
		if (down && screen != null && screen.method_25404(new class_11908(key, 0, 0))) {
			return;
		}
		if (!down) {
			class_304.setKeyPressed(class_3675.class_307.field_1668, key, false);
		} else if (field_1755 == null) {
			class_304.setKeyPressed(class_3675.class_307.field_1668, key, true);
			class_304.onKeyPressed(class_3675.class_307.field_1668, key);
		}
	}

	private void click(String[] words) {
		if (!usage(words, 3, "click X Y [left|middle|right]")) {
			return;
		}
		int button = words.length > 3 ? mouseButton(words[3].toLowerCase(Locale.ROOT)) : GLFW.GLFW_MOUSE_BUTTON_LEFT;
		if (button < 0) {
			Host.print("error: unknown button '" + words[3] + "' (left, middle, right)");
			return;
		}
		field_1729.moveTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
		field_1729.button(button, true);
		field_1729.button(button, false);
	}

	private void drag(String[] words) {
		if (words.length < 3 || words.length % 2 == 0) {
			Host.print("usage: drag X1 Y1 [X2 Y2 ...]");
			return;
		}
		boolean held = field_1729.isButtonHeld(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		for (int i = 1; i < words.length; i += 2) {
			field_1729.moveTo(Double.parseDouble(words[i]), Double.parseDouble(words[i + 1]));
			if (i == 1 && !held) {
				field_1729.button(GLFW.GLFW_MOUSE_BUTTON_LEFT, true);
			}
		}
		if (!held) {
			field_1729.button(GLFW.GLFW_MOUSE_BUTTON_LEFT, false);
		}
	}

	// ---- Ticking ----

	private void sendMovement() {
		class_3222 serverPlayer = Host.localPlayer();
		if (serverPlayer == null) {
			return;
		}
		class_746 player = field_1724;
		if (player.method_23317() != sentPosition.field_1352 || player.method_23318() != sentPosition.field_1351 || player.method_23321() != sentPosition.field_1350) {
			serverPlayer.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
		}
		if (player.method_36454() != sentYaw || player.method_36455() != sentPitch) {
			serverPlayer.method_36456(player.method_36454());
			serverPlayer.method_36457(player.method_36455());
		}
		boolean sneaking = field_1690.field_1832.method_1434();
		if (serverPlayer.method_5715() != sneaking) {
			serverPlayer.method_5660(sneaking);
		}
	}

	/** Copies every online player in the client's world from the server, adding and removing copies as players come and go. */
	private void syncFromServer() {
		Set<Integer> online = new HashSet<>();
		for (class_3222 serverPlayer : Host.server().method_3760().method_14571()) {
			if (!serverPlayer.method_37908().method_27983().equals(field_1687.method_27983())) {
				continue;
			}
			int id = serverPlayer.method_5628();
			online.add(id);
			class_1657 copy = id == field_1724.method_5628() ? field_1724 : (class_1657) field_1687.method_8469(id);
			if (copy == null) {
				copy = new class_745(field_1687, serverPlayer.method_5667(), serverPlayer.method_5820(), id);
				field_1687.addPlayer(copy);
			}
			copyState(serverPlayer, copy);
		}
		for (class_1657 player : field_1687.players()) {
			if (!online.contains(player.method_5628())) {
				field_1687.removePlayer(player.method_5628());
			}
		}
		sentPosition = new class_243(field_1724.method_23317(), field_1724.method_23318(), field_1724.method_23321());
		sentYaw = field_1724.method_36454();
		sentPitch = field_1724.method_36455();
	}

	private static void copyState(class_3222 from, class_1657 to) {
		to.method_5814(from.method_23317(), from.method_23318(), from.method_23321());
		to.method_36456(from.method_36454());
		to.method_36457(from.method_36455());
		to.method_5847(from.method_36454());
		to.method_5636(from.method_36454());
		to.method_5660(from.method_5715());
		to.method_6033(from.method_6032());
		to.method_7344().method_7580(from.method_7344().method_7586());
		to.method_5996(class_5134.field_47760).method_6192(from.method_5996(class_5134.field_47760).method_6201());
	}

	// ---- Rendering ----

	private void buildRenderers() {
		if (playerRenderer != null) {
			return;
		}
		class_5617.class_5618 context = new class_5617.class_5618();
		class_1007<class_1657> renderer = new class_1007<>(context);
		playerRenderer = renderer;
		LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(class_1299.field_6097, renderer, feature -> renderer.addFeature(playerFeature(feature)), context);
	}

	@SuppressWarnings("unchecked")
	private static class_3887<class_10055, class_591> playerFeature(class_3887<?, ?> feature) {
		return (class_3887<class_10055, class_591>) feature;
	}

	private void frame() {
		if (field_1724 == null || field_1687 == null) {
			Host.print("frame: no world");
		} else {
			renderWorld();
			renderHud();
		}
		renderScreen();
	}

	private void renderWorld() {
		class_5498 perspective = field_1690.method_31044();
		class_4184 camera = field_1773.method_19418();
		camera.method_19321(field_1687, field_1724, !perspective.isFirstPerson(), perspective.isFrontView(), 1.0F);
		Host.print(String.format(Locale.ROOT, "camera: %s at %s yaw %.1f pitch %.1f", perspective, camera.position(), camera.method_19330() + 0.0F, camera.method_19329() + 0.0F));
		for (class_1657 player : field_1687.players()) {
			renderPlayer(player, camera);
		}

		class_4587 matrices = new class_4587();
		class_4597.class_4598 consumers = new class_4597.class_4598();
		WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext() {
			@Override
			public class_4587 matrices() {
				return matrices;
			}

			@Override
			public class_4597 consumers() {
				return consumers;
			}
		});
		if (!matrices.isEmpty()) {
			throw new IllegalStateException("Pose stack not empty");
		}
		if (consumers.buffers().isEmpty()) {
			Host.print("world: nothing drawn after entities");
		}
		consumers.buffers().forEach((layer, buffer) -> {
			List<Vector3f> vertices = buffer.build();
			Vector3f center = new Vector3f();
			vertices.forEach(center::add);
			center.div(Math.max(1, vertices.size()));
			Host.print(String.format(Locale.ROOT, "world: %s: %d vertices (%d cubes) around (%.2f, %.2f, %.2f)", layer, vertices.size(), vertices.size() / 24, center.x + 0.0F, center.y + 0.0F, center.z + 0.0F));
		});
	}

	private void renderPlayer(class_1657 player, class_4184 camera) {
		String who = player.method_5820() + " #" + player.method_5628();
		if (player == camera.focusedEntity() && !camera.isThirdPerson()) {
			Host.print("player " + who + ": not drawn (first person)");
			return;
		}
		class_10055 state = playerRenderer.getAndUpdateRenderState(player, 1.0F);
		float shadowRadius = playerRenderer.method_55831(state);
		float shadowOpacity = playerRenderer.method_65247(state);
		playerRenderer.render(state, new class_4587(), new class_11659() {
		}, FULL_BRIGHT);
		class_591 model = playerRenderer.method_4038();
		Host.print(String.format(Locale.ROOT, "player %s at (%.2f, %.2f, %.2f) yaw %.1f pitch %.1f%s", who, state.x, state.y, state.z, state.bodyYaw + 0.0F, state.pitch + 0.0F, state.isInSneakingPose ? " sneaking" : ""));
		printPart("head", model.field_3398);
		printPart("body", model.field_3391);
		printPart("right_arm", model.field_3401);
		printPart("left_arm", model.field_27433);
		printPart("right_leg", model.field_3392);
		printPart("left_leg", model.field_3397);
		Host.print(String.format(Locale.ROOT, "  shadow radius %.2f opacity %.2f", shadowRadius, shadowOpacity));
		List<String> features = new ArrayList<>();
		playerRenderer.features().forEach(feature -> features.add(feature.getClass().getSimpleName()));
		Host.print("  features: " + (features.isEmpty() ? "none" : String.join(", ", features)));
	}

	private static void printPart(String name, class_630 part) {
		Host.print(String.format(Locale.ROOT, "  %s: pitch %.2f yaw %.2f roll %.2f pivot %.2f %.2f %.2f", name,
				part.field_3654 + 0.0F, part.field_3675 + 0.0F, part.field_3674 + 0.0F, part.field_3657 + 0.0F, part.field_3656 + 0.0F, part.field_3655 + 0.0F));
	}

	private void renderHud() {
		class_332 context = new class_332("hud");
		field_1705.render(context, tickCounter);
		HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
		Host.print("hud: " + context.fills() + " fills");
	}

	private void renderScreen() {
		if (field_1755 == null) {
			return;
		}
		class_332 context = new class_332("screen");
		Host.print("screen: " + field_1755.getClass().getSimpleName() + " \"" + field_1755.title().getString() + "\" " + field_1755.field_22789 + "x" + field_1755.field_22790);
		field_1755.method_25394(context, (int) field_1729.x(), (int) field_1729.y(), 1.0F);
		Host.print("screen: " + context.fills() + " fills");
	}
}
