// Stand-in for Minecraft itself: one integrated server and its local client in one JVM, driven by typed lines.
// Knot (the Fabric Loader stand-in) boots the mod and then calls main; tests call start and run.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.RecordComponent;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2846;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3620;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

/**
 * Typed lines replace player input: each line calls the matching Fabric event or game method once
 * and prints the outcome, so events fire only when a line names them rather than from Minecraft's
 * own game loop; one overworld holds every player, and printed lines are kept so run can return
 * what each line printed.
 */
public final class Host {
	private static final List<String> OUTPUT = new ArrayList<>();
	private static final Map<String, Integer> PARTICLES = new LinkedHashMap<>();
	private static MinecraftServer server;
	private static CommandDispatcher<class_2168> dispatcher;
	private static class_3222 localPlayer;

	private Host() {
	}

	public static void main(String[] args) throws IOException {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (!line.isBlank() && !line.startsWith("#")) {
				System.out.println("> " + line.trim());
				run(line);
			}
		}
	}

	/** Starts the server: its command tree is built once, as on a real server start. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		server = new MinecraftServer();
		dispatcher = new CommandDispatcher<>();
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.field_25419);
	}

	/** Runs typed lines and returns what they printed. */
	public static List<String> run(String... lines) {
		int from = OUTPUT.size();
		for (String line : lines) {
			try {
				line(line.trim().split("\\s+"));
			} catch (RuntimeException e) {
				print("error: " + e);
			}
			flushParticles();
		}
		return List.copyOf(OUTPUT.subList(from, OUTPUT.size()));
	}

	public static void print(String line) {
		OUTPUT.add(line);
		System.out.println(line);
	}

	public static MinecraftServer server() {
		return server;
	}

	public static class_3222 localPlayer() {
		return localPlayer;
	}

	/** Runs a command (without its slash) as the player, or as the console for null. */
	public static void command(class_3222 player, String command) {
		class_2168 source = player == null ? new class_2168(server, null) : player.method_64396();
		try {
			dispatcher.execute(command, source);
		} catch (CommandSyntaxException e) {
			source.method_9213(class_2561.method_43470(e.getMessage()));
		}
	}

	private static void line(String[] words) {
		String verb = words[0];
		if (verb.startsWith("/")) {
			command(null, String.join(" ", words).substring(1));
			return;
		}
		if (words.length > 1 && words[1].startsWith("/")) {
			String command = String.join(" ", List.of(words).subList(1, words.length)).substring(1);
			class_3222 player = player(verb);
			if (player == localPlayer) {
				class_310.method_1551().method_1562().method_45730(command);
			} else {
				command(player, command);
			}
			return;
		}
		switch (verb) {
			case "join" -> join(words[1]);
			case "leave" -> leave(player(words[1]));
			case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
			case "tp" -> teleport(player(words[1]), words);
			case "slot" -> clickSlot(player(words[1]), Integer.parseInt(words[2]));
			case "creative" -> creativeTabs();
			case "block" -> placeBlock(words);
			case "use" -> use(player(words[1]), Integer.parseInt(words[2]));
			case "attack" -> attack(player(words[1]), player(words[2]));
			case "useblock" -> useBlock(player(words[1]), pos(words, 2));
			case "useentity" -> useEntity(player(words[1]), player(words[2]));
			case "break" -> breakBlock(player(words[1]), pos(words, 2));
			case "drop" -> player(words[1]).field_13987.method_12066(new class_2846(words.length > 2 && words[2].equals("all") ? class_2846.class_2847.field_12970 : class_2846.class_2847.field_12975));
			case "kill" -> kill(player(words[1]), words.length > 2 ? player(words[2]) : null);
			case "respawn" -> respawn(player(words[1]));
			case "give" -> give(player(words[1]), words[2]);
			default -> {
				if (!class_310.method_1551().input(words)) {
					print("error: unknown line '" + String.join(" ", words) + "'");
				}
			}
		}
	}

	private static class_3222 player(String name) {
		for (class_3222 player : server.method_3760().method_14571()) {
			if (player.method_5820().equalsIgnoreCase(name)) {
				return player;
			}
		}
		throw new IllegalArgumentException("No player named " + name);
	}

	private static class_2338 pos(String[] words, int from) {
		return new class_2338(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}

	private static void join(String name) {
		class_3218 world = server.method_3847(net.minecraft.class_1937.field_25179);
		class_3222 player = new class_3222(server, world, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		player.method_5814(0.5D, 64.0D, 0.5D);
		class_3244 handler = new class_3244(player);
		server.method_3760().method_14571().add(player);
		print(name + " joined the game");
		if (localPlayer == null) {
			// The first player hosts the single-player world: an operator with the mod's client.
			localPlayer = player;
			server.method_3760().addOperator(name);
			class_310.method_1551().connect(player);
		}
		// Payloads sent through the JOIN event's packet sender are discarded here, unlike in
		// Fabric API, where they reach the client.
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, payload -> {
		}, server);
	}

	private static void leave(class_3222 player) {
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
		server.method_3760().method_14571().remove(player);
		print(player.method_5820() + " left the game");
		if (player == localPlayer) {
			class_310.method_1551().disconnect();
			localPlayer = null;
		}
	}

	private static void tick(int count) {
		for (int i = 0; i < count; i++) {
			server.method_3847(net.minecraft.class_1937.field_25179).tickTime();
			for (class_3222 player : List.copyOf(server.method_3760().method_14571())) {
				player.tickEffects();
			}
			// Only the end-of-tick event fires here; Fabric's START_SERVER_TICK listeners are not
			// invoked by this loop.
			ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
			class_310.method_1551().tick();
		}
	}

	private static void teleport(class_3222 player, String[] words) {
		player.method_5814(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
		if (words.length > 6) {
			player.method_36456(Float.parseFloat(words[5]));
			player.method_36457(Float.parseFloat(words[6]));
		}
		print(String.format(Locale.ROOT, "%s is at %.1f %.1f %.1f facing %.0f %.0f", player.method_5820(), player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455()));
	}

	private static void clickSlot(class_3222 player, int slot) {
		player.field_7512.method_7593(slot, 0, class_1713.field_7790, player);
	}

	public static void printMenu(class_3222 player, class_2561 title, class_1703 menu) {
		print("menu " + title.getString() + " for " + player.method_5820() + ":");
		if (menu instanceof class_1707 chest) {
			for (int slot = 0; slot < chest.method_7629().method_5439(); slot++) {
				class_1799 stack = chest.method_7629().method_5438(slot);
				if (!stack.method_7960()) {
					print("  [" + slot + "] " + stack.displayName());
				}
			}
		}
	}

	private static void creativeTabs() {
		for (class_5321<class_1761> group : ItemGroupEvents.groups()) {
			FabricItemGroupEntries entries = new FabricItemGroupEntries();
			ItemGroupEvents.modifyEntriesEvent(group).invoker().modifyEntries(entries);
			print("tab " + group.method_29177() + ": " + String.join(", ", entries.items().stream().map(class_1792::toString).toList()));
		}
	}

	private static void placeBlock(String[] words) {
		class_2338 pos = pos(words, 1);
		server.method_3847(net.minecraft.class_1937.field_25179).setBlockState(pos, new class_2680(new class_2248(words[4]), new class_3620(Integer.parseInt(words[5], 16))));
		print("block " + words[4] + " #" + words[5].toUpperCase(Locale.ROOT) + " at " + pos);
	}

	private static void use(class_3222 player, int slot) {
		player.method_31548().setSelectedSlot(slot);
		class_1792 item = player.method_6047().method_7909();
		class_1269 result = item.method_7836(player.method_51469(), player, class_1268.field_5808);
		print(player.method_5820() + " uses " + item + ": " + result);
	}

	private static void attack(class_3222 player, class_3222 target) {
		class_1269 result = AttackEntityCallback.EVENT.invoker().interact(player, player.method_51469(), class_1268.field_5808, target, new class_3966(target));
		if (result != class_1269.field_5811) {
			print(player.method_5820() + " attacks " + target.method_5820() + ": " + result);
			return;
		}
		// When every attack listener passes, the target loses a flat 1 health, where Minecraft
		// would apply its normal attack damage from the weapon.
		target.method_6033(target.method_6032() - 1.0F);
		print(player.method_5820() + " hits " + target.method_5820() + ", health " + target.method_6032());
	}

	private static void useBlock(class_3222 player, class_2338 pos) {
		class_3965 hit = new class_3965(class_239.class_240.field_1332, class_243.method_24953(pos), pos);
		print(player.method_5820() + " uses block at " + pos + ": " + UseBlockCallback.EVENT.invoker().interact(player, player.method_51469(), class_1268.field_5808, hit));
	}

	private static void useEntity(class_3222 player, class_3222 target) {
		print(player.method_5820() + " uses " + target.method_5820() + ": " + UseEntityCallback.EVENT.invoker().interact(player, player.method_51469(), class_1268.field_5808, target, new class_3966(target)));
	}

	private static void breakBlock(class_3222 player, class_2338 pos) {
		class_3218 world = player.method_51469();
		class_2680 state = world.method_8320(pos);
		// The block entity argument is always null here, whereas Fabric API passes the block's
		// entity when it has one.
		if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, null)) {
			print(player.method_5820() + " may not break " + state.method_26204() + " at " + pos);
			return;
		}
		// No PlayerBlockBreakEvents.AFTER call follows the break as in Fabric API, and a refusal
		// above fires no CANCELED event either.
		world.setBlockState(pos, net.minecraft.class_2246.AIR_STATE);
		print(player.method_5820() + " broke " + state.method_26204() + " at " + pos);
	}

	private static void kill(class_3222 player, class_3222 killer) {
		player.method_6033(0.0F);
		player.setAlive(false);
		print(player.method_5820() + (killer == null ? " died" : " was slain by " + killer.method_5820()));
		if (killer != null) {
			ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker().afterKilledOtherEntity(killer.method_51469(), killer, player, new class_1282(killer));
		}
	}

	private static void respawn(class_3222 player) {
		player.setAlive(true);
		player.method_6033(player.method_6063());
		print(player.method_5820() + " respawned");
		// The same player object is passed as both the old and the new player, whereas Minecraft
		// creates a fresh player entity on respawn.
		ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(player, player, false);
	}

	private static void give(class_3222 player, String itemId) {
		class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829(itemId));
		if (item == null) {
			print("error: unknown item " + itemId);
			return;
		}
		player.method_31548().method_7394(new class_1799(item));
		print("gave " + item + " to " + player.method_5820());
	}

	/** Particles are summed per typed line, so a line prints one particle summary. */
	public static void particles(String kind, int count) {
		PARTICLES.merge(kind, count, Integer::sum);
	}

	private static void flushParticles() {
		if (!PARTICLES.isEmpty()) {
			List<String> parts = new ArrayList<>();
			PARTICLES.forEach((kind, count) -> parts.add(kind + " x" + count));
			print("particles: " + String.join(", ", parts));
			PARTICLES.clear();
		}
	}

	/** A payload's fields, with arrays shown by their size. */
	public static String describe(Record payload) {
		List<String> fields = new ArrayList<>();
		for (RecordComponent component : payload.getClass().getRecordComponents()) {
			try {
				Object value = component.getAccessor().invoke(payload);
				fields.add(component.getName() + "=" + (value instanceof int[] array ? "int[" + array.length + "]" : value));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return payload.getClass().getSimpleName() + "[" + String.join(", ", fields) + "]";
	}
}
