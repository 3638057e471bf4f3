/*
 * Sets up the Chameleon hide-and-seek mod on the server: onInitialize registers network payloads,
 * loads the map store, installs packet receivers, items, sounds, the /chameleon command tree and
 * event hooks, most of which hand off to the ChameleonGameManager singleton. Command handlers are
 * static helpers that take the executing player's position and persist map points through
 * ChameleonMapStore. Two chest-style menus, map setup and settings, call those same helpers with
 * the clicker's command source, so a click and the matching command give the same messages and
 * results. Powerup areas take two calls: the first stores a pending corner per player UUID in a
 * static map, and the second saves the region and clears that entry.
 */
package com.obsatix;

import com.obsatix.common.ChameleonItems;
import com.obsatix.common.ChameleonServerKey;
import com.obsatix.common.ChameleonSounds;
import com.obsatix.common.game.ChameleonGameManager;
import com.obsatix.common.map.ChameleonMap;
import com.obsatix.common.map.ChameleonMapStore;
import com.obsatix.common.network.BodyPaintTexturePayload;
import com.obsatix.common.network.ChameleonNetworking;
import com.obsatix.common.network.PlayerPosePayload;
import com.obsatix.common.paint.BodyPaintService;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3917;
import net.minecraft.class_747;
import net.minecraft.class_9334;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ChameleonMod implements ModInitializer {
	public static final String MOD_ID = "chameleon";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Holds at most one unfinished powerup corner per player UUID, shared by addPowerupCorner and
	 * setFixedPowerupCorner, so a corner started by one path can be finished by the other when the
	 * map ids match. An entry is removed only once its region is saved; a call for a different map
	 * id replaces it.
	 */
	private static final Map<UUID, PendingPowerupCorner> PENDING_POWERUP_CORNERS = new HashMap<>();
	/**
	 * The five maps offered by the setup menu, in slot order: the array index is the menu slot, so
	 * it must stay below CREATE_SLOT (9). listMaps also uses these ids as a filter, so stored maps
	 * with other ids are not listed.
	 */
	private static final SetupMap[] SETUP_MAPS = new SetupMap[] {
			new SetupMap("lobby", "Lobby", class_1802.field_8258),
			new SetupMap("the_sewer", "The Sewer", class_1802.field_20392),
			new SetupMap("mines", "Mines", class_1802.field_8403),
			new SetupMap("backrooms", "Backrooms", class_1802.field_19048),
			new SetupMap("the_town", "The Town", class_1802.field_20390)
	};

	@Override
	public void onInitialize() {
		// Registration has to come before the receivers below, which look up these payload types
		// by ID.
		ChameleonNetworking.registerPayloads();
		// Loads saved maps at startup so commands and rounds can use them before anyone runs a
		// reload.
		ChameleonMapStore.get().reload();

		// Hands the received pixels to BodyPaintService for the player who sent them.
		ServerPlayNetworking.registerGlobalReceiver(BodyPaintTexturePayload.ID, (payload, context) ->
				BodyPaintService.applyTexturePaint(context.player(), payload.pixels()));

		ServerPlayNetworking.registerGlobalReceiver(PlayerPosePayload.ID, (payload, context) ->
				context.server().execute(() -> {
					// The game manager decides whether this player may broadcast this pose right
					// now; if not, the packet is dropped without any reply.
					if (!ChameleonGameManager.get().canBroadcastPose(context.player(), payload.pose())) {
						return;
					}
					// Only the pose is taken from the incoming payload; the other value comes from
					// the sending player on the server, not from what the client sent.
					PlayerPosePayload pose = new PlayerPosePayload(context.player().method_5628(), payload.pose());
					// Every listed player gets the pose, the sender included; players whose client
					// cannot receive this payload ID are skipped instead of being sent an unknown
					// packet.
					for (var player : context.server().method_3760().method_14571()) {
						if (ServerPlayNetworking.canSend(player, PlayerPosePayload.ID)) {
							ServerPlayNetworking.send(player, pose);
						}
					}
				}));

		ChameleonItems.register();
		ChameleonSounds.register();

		// Goes through the callback so registerCommands runs whenever the server builds its
		// command dispatcher.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerCommands(dispatcher));

		// Runs once at the end of every server tick; all per-tick game logic is inside the
		// manager.
		ServerTickEvents.END_SERVER_TICK.register(server -> ChameleonGameManager.get().tick(server));
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> ChameleonGameManager.get().handlePlayerJoin(handler.field_14140));
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> ChameleonGameManager.get().handlePlayerDisconnect(handler.field_14140));
		// Only deaths of class_3222 victims reach the game manager; the killer and the damage
		// source are ignored.
		ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, entity, killedEntity, damageSource) -> {
			if (killedEntity instanceof class_3222 player) {
				ChameleonGameManager.get().handlePlayerKilled(player);
			}
		});
		// Only the new player instance is passed on; the old instance and the alive flag are
		// ignored.
		ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> ChameleonGameManager.get().handlePlayerRespawn(newPlayer));

		// While the manager reports that map interaction is blocked, the player gets a message and
		// the callback returns field_5814; otherwise it returns field_5811. The check is skipped
		// when world.method_8608() is true.
		UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
			if (!world.method_8608() && ChameleonGameManager.get().shouldBlockMapInteraction()) {
				player.method_7353(class_2561.method_43470("Interacting with the map is disabled during Chameleon rounds."), true);
				return class_1269.field_5814;
			}
			return class_1269.field_5811;
		});

		// Same rule as the block hook above, applied to using entities, with its own message.
		UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			if (!world.method_8608() && ChameleonGameManager.get().shouldBlockMapInteraction()) {
				player.method_7353(class_2561.method_43470("Interacting with entities is disabled during Chameleon rounds."), true);
				return class_1269.field_5814;
			}
			return class_1269.field_5811;
		});

		// The seeker check must come first: if the manager takes the hit as a seeker melee attack,
		// field_5812 is returned and the general block below is never reached. With the two checks
		// swapped, seekers could not hit anyone while attacks are blocked.
		AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			if (!world.method_8608() && player instanceof class_3222 seeker && ChameleonGameManager.get().handleSeekerMeleeAttack(seeker, entity)) {
				return class_1269.field_5812;
			}
			if (!world.method_8608() && ChameleonGameManager.get().shouldBlockEntityAttack()) {
				return class_1269.field_5814;
			}
			return class_1269.field_5811;
		});

		// Returning false from BEFORE cancels the break. The check does not look at world or
		// player, so it applies to every player for as long as shouldProtectMap holds.
		PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
			if (ChameleonGameManager.get().shouldProtectMap()) {
				player.method_7353(class_2561.method_43470("Map damage is disabled during Chameleon rounds."), true);
				return false;
			}
			return true;
		});

		LOGGER.info("Loaded Chameleon Hide and Seek for Fabric");
	}

	private static boolean isBlockedContainer(class_2680 state) {
		return state.method_27852(class_2246.field_10034)
				|| state.method_27852(class_2246.field_10380)
				|| state.method_27852(class_2246.field_16328)
				|| state.method_27852(class_2246.field_10443)
				|| state.method_26164(class_3481.field_21490);
	}

	/**
	 * Permission is decided by name, not UUID: the source's name is compared case-insensitively
	 * with each string from method_3760().method_14584(). A name that matches none of them gives
	 * false.
	 */
	private static boolean isOp(class_2168 source) {
		try {
			String name = source.method_9207().method_5477().getString();
			for (String opName : source.method_9211().method_3760().method_14584()) {
				if (opName.equalsIgnoreCase(name)) {
					return true;
				}
			}
			return false;
		} catch (Exception ignored) {
			// Non-player sources such as the console are allowed.
			return true;
		}
	}

	/**
	 * Builds the whole /chameleon tree. start, stop, status, setup, settings, score, setspawn and
	 * map require isOp; freeze, unfreeze, taunt, spectate and paint have no requirement. Handlers
	 * return 1 for success and 0 for failure, as Brigadier expects.
	 */
	private void registerCommands(CommandDispatcher<class_2168> dispatcher) {
		dispatcher.register(class_2170.method_9247("chameleon")
				.then(class_2170.method_9247("start")
						.requires(ChameleonMod::isOp)
						.executes(context -> {
							// The server key is checked before any match logic, so a locked server
							// answers with the hint and returns 0 without touching the manager.
							if (!ChameleonServerKey.isAuthorized()) {
								context.getSource().method_9213(class_2561.method_43470("Chameleon rounds are locked on this server. " + ChameleonServerKey.requiredLocationHint()));
								return 0;
							}
							// The command result follows startMatch: 1 when it reports success, 0
							// otherwise.
							return ChameleonGameManager.get().startMatch(context.getSource().method_9211()) ? 1 : 0;
						}))
				.then(class_2170.method_9247("stop")
						.requires(ChameleonMod::isOp)
						.executes(context -> {
							ChameleonGameManager.get().stopMatch();
							return 1;
						}))
				.then(class_2170.method_9247("status")
						.requires(ChameleonMod::isOp)
						.executes(context -> {
							context.getSource().method_9226(() -> ChameleonGameManager.get().statusLine(), false);
							return 1;
						}))
				.then(class_2170.method_9247("setup")
						.requires(ChameleonMod::isOp)
						.executes(context -> openMapSetup(context.getSource())))
				.then(class_2170.method_9247("settings")
						.requires(ChameleonMod::isOp)
						.executes(context -> openSettings(context.getSource())))
				.then(class_2170.method_9247("score")
						.requires(ChameleonMod::isOp)
						.then(class_2170.method_9247("reset")
								.executes(context -> {
									// score has no executes of its own, so only score reset and
									// score show run; the isOp requirement on score covers both.
									ChameleonGameManager.get().resetScores();
									return 1;
								}))
						.then(class_2170.method_9247("show")
								.executes(context -> showScores(context.getSource()))))
				.then(class_2170.method_9247("setspawn")
						.requires(ChameleonMod::isOp)
						.then(class_2170.method_9244("map", StringArgumentType.word())
								.then(class_2170.method_9244("kind", StringArgumentType.word())
										.executes(context -> setFixedMapPoint(context.getSource(),
												StringArgumentType.getString(context, "map"),
												StringArgumentType.getString(context, "kind"))))))
				.then(class_2170.method_9247("map")
						.requires(ChameleonMod::isOp)
						.then(class_2170.method_9247("reload")
								.executes(context -> {
									// Reloads the store with no player or position needed, so this
									// also works from the console.
									ChameleonMapStore.get().reload();
									context.getSource().method_9226(() -> class_2561.method_43470("Chameleon maps reloaded."), false);
									return 1;
								}))
						.then(class_2170.method_9247("list")
								.executes(context -> listMaps(context.getSource())))
						.then(class_2170.method_9247("create")
								.then(class_2170.method_9244("id", StringArgumentType.word())
										.executes(context -> createMap(context.getSource(), StringArgumentType.getString(context, "id")))))
						.then(class_2170.method_9247("select")
								.then(class_2170.method_9244("id", StringArgumentType.word())
										.executes(context -> selectMap(context.getSource(), StringArgumentType.getString(context, "id")))))
						.then(class_2170.method_9247("add")
								.then(class_2170.method_9247("spawn")
										.then(class_2170.method_9244("id", StringArgumentType.word())
												.executes(context -> addMapPoint(context.getSource(), StringArgumentType.getString(context, "id"), MapPointKind.PLAYER_SPAWN))))
								.then(class_2170.method_9247("lobby_spawn")
										.then(class_2170.method_9244("id", StringArgumentType.word())
												.executes(context -> addMapPoint(context.getSource(), StringArgumentType.getString(context, "id"), MapPointKind.LOBBY_SPAWN))))
							.then(class_2170.method_9247("hider_spawn")
									.then(class_2170.method_9244("id", StringArgumentType.word())
											.executes(context -> addMapPoint(context.getSource(), StringArgumentType.getString(context, "id"), MapPointKind.HIDER_SPAWN))))
							.then(class_2170.method_9247("seeker_spawn")
									.then(class_2170.method_9244("id", StringArgumentType.word())
											.executes(context -> addMapPoint(context.getSource(), StringArgumentType.getString(context, "id"), MapPointKind.SEEKER_SPAWN))))
							.then(class_2170.method_9247("hider_powerup")
									.then(class_2170.method_9244("id", StringArgumentType.word())
											.executes(context -> addMapPoint(context.getSource(), StringArgumentType.getString(context, "id"), MapPointKind.HIDER_POWERUP))))
							.then(class_2170.method_9247("powerup_corner")
									.then(class_2170.method_9244("id", StringArgumentType.word())
											.executes(context -> addPowerupCorner(context.getSource(), StringArgumentType.getString(context, "id")))))))
				.then(class_2170.method_9247("freeze")
						.executes(context -> {
							// freeze goes to toggleFreeze, while unfreeze below calls a separate
							// manager method; neither has a permission check.
							ChameleonGameManager.get().toggleFreeze(context.getSource().method_9207());
							return 1;
						}))
				.then(class_2170.method_9247("unfreeze")
						.executes(context -> {
							ChameleonGameManager.get().unfreeze(context.getSource().method_9207());
							return 1;
						}))
				.then(class_2170.method_9247("taunt")
						.executes(context -> ChameleonGameManager.get().taunt(context.getSource().method_9207()))
						.then(class_2170.method_9247("auto")
								.then(class_2170.method_9247("on")
										.executes(context -> ChameleonGameManager.get().setAutoTaunt(context.getSource().method_9207(), true)))
								.then(class_2170.method_9247("off")
										.executes(context -> ChameleonGameManager.get().setAutoTaunt(context.getSource().method_9207(), false))))
						.then(class_2170.method_9247("delay")
								.then(class_2170.method_9244("seconds", IntegerArgumentType.integer(1, 300))
										.executes(context -> ChameleonGameManager.get().setAutoTauntDelay(
												context.getSource().method_9207(),
												IntegerArgumentType.getInteger(context, "seconds"))))))
				.then(class_2170.method_9247("spectate")
						.then(class_2170.method_9247("next")
								.executes(context -> ChameleonGameManager.get().cycleSpectatorTarget(context.getSource().method_9207(), 1)))
						.then(class_2170.method_9247("previous")
								.executes(context -> ChameleonGameManager.get().cycleSpectatorTarget(context.getSource().method_9207(), -1))))
				.then(class_2170.method_9247("paint")
						.then(class_2170.method_9247("white")
								.executes(context -> BodyPaintService.paintWhite(context.getSource().method_9207())))
						.then(class_2170.method_9247("sample")
								.executes(context -> BodyPaintService.sampleLookedAtBlock(context.getSource().method_9207())))
						.then(class_2170.method_9247("floor")
								.executes(context -> BodyPaintService.sampleFloorBlock(context.getSource().method_9207())))
						.then(class_2170.method_9247("rgb")
								.then(class_2170.method_9244("red", IntegerArgumentType.integer(0, 255))
										.then(class_2170.method_9244("green", IntegerArgumentType.integer(0, 255))
												.then(class_2170.method_9244("blue", IntegerArgumentType.integer(0, 255))
														.executes(context -> {
															// The argument types already limit each channel to
															// 0..255, so rgb only receives values in range. The
															// label passed along reads, for example, "RGB
															// 12,200,40".
															int red = IntegerArgumentType.getInteger(context, "red");
															int green = IntegerArgumentType.getInteger(context, "green");
															int blue = IntegerArgumentType.getInteger(context, "blue");
															return BodyPaintService.paintBody(
																	context.getSource().method_9207(),
																	BodyPaintService.rgb(red, green, blue),
																	"RGB " + red + "," + green + "," + blue);
														})))))));
	}

	/**
	 * Fails with 0 and an error message when method_9207 throws, as it does for a source without a
	 * player. Otherwise the class_747 factory builds a MapSetupScreenHandler bound to that player
	 * under the title "Chameleon Map Setup".
	 */
	private static int openMapSetup(class_2168 source) {
		class_3222 player;
		try {
			player = source.method_9207();
		} catch (Exception ignored) {
			source.method_9213(class_2561.method_43470("Run this command as a player to open the setup menu."));
			return 0;
		}
		player.method_17355(new class_747((syncId, inventory, ignored) ->
				new MapSetupScreenHandler(syncId, inventory, player), class_2561.method_43470("Chameleon Map Setup")));
		return 1;
	}

	/**
	 * Same pattern as openMapSetup, but it opens the six-row SettingsScreenHandler. The setup
	 * menu's settings button also comes through here.
	 */
	private static int openSettings(class_2168 source) {
		class_3222 player;
		try {
			player = source.method_9207();
		} catch (Exception ignored) {
			source.method_9213(class_2561.method_43470("Run this command as a player to open the settings menu."));
			return 0;
		}
		player.method_17355(new class_747((syncId, inventory, ignored) ->
				new SettingsScreenHandler(syncId, inventory, player), class_2561.method_43470("Chameleon Settings")));
		return 1;
	}

	/**
	 * Sends each score line as its own message and returns 1 even when scoreLines is empty.
	 */
	private static int showScores(class_2168 source) {
		for (class_2561 line : ChameleonGameManager.get().scoreLines()) {
			source.method_9226(() -> line, false);
		}
		return 1;
	}

	/**
	 * Reloads the store before listing, so the output shows what reload loads, not earlier
	 * in-memory state. The empty check looks at all maps but the loop shows only setup-map ids, so
	 * a store holding only other ids prints nothing and still returns 1. A selected map prints
	 * like "* mines (Mines) lobbySpawns=1 playerSpawns=0 ..." in a different color.
	 */
	private static int listMaps(class_2168 source) {
		ChameleonMapStore store = ChameleonMapStore.get();
		store.reload();
		if (store.maps().isEmpty()) {
			source.method_9226(() -> class_2561.method_43470("No Chameleon maps configured yet. Use /chameleon map create <id>."), false);
			return 1;
		}
		for (ChameleonMap map : store.maps().stream().filter(map -> isSetupMapId(map.id())).toList()) {
			boolean selected = map.id().equals(store.selectedMapId());
			source.method_9226(() -> class_2561.method_43470((selected ? "* " : "- ") + map.id()
					+ " (" + map.displayName() + ")"
					+ " lobbySpawns=" + map.lobbySpawns().size()
					+ " playerSpawns=" + map.playerSpawns().size()
					+ " hiderSpawns=" + map.hiderSpawns().size()
					+ " seekerSpawns=" + map.seekerSpawns().size()
					+ " powerupRegions=" + map.powerupRegions().size()
					+ " hiderPowerups=" + map.hiderPowerups().size())
					.method_27692(selected ? class_124.field_1060 : class_124.field_1080), false);
		}
		return 1;
	}

	/**
	 * Linear, case-sensitive match against the five SETUP_MAPS ids; "Mines" does not match
	 * "mines".
	 */
	private static boolean isSetupMapId(String id) {
		for (SetupMap map : SETUP_MAPS) {
			if (map.id().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The store gets the player as well as the id. An IOException reports a save failure; any
	 * other exception, including the one method_9207 throws for a source without a player, is
	 * shown by its message alone.
	 */
	private static int createMap(class_2168 source, String id) {
		try {
			ChameleonMap map = ChameleonMapStore.get().createOrUpdate(id, source.method_9207());
			source.method_9226(() -> class_2561.method_43470("Created and selected map " + map.id() + ".")
					.method_27692(class_124.field_1060), false);
			return 1;
		} catch (IOException e) {
			source.method_9213(class_2561.method_43470("Failed to save map: " + e.getMessage()));
			return 0;
		} catch (Exception e) {
			source.method_9213(class_2561.method_43470(e.getMessage()));
			return 0;
		}
	}

	/**
	 * select returns false for an unknown id. The success message reads the id back from the store
	 * instead of repeating the argument.
	 */
	private static int selectMap(class_2168 source, String id) {
		if (!ChameleonMapStore.get().select(id)) {
			source.method_9213(class_2561.method_43470("Unknown Chameleon map: " + id));
			return 0;
		}
		source.method_9226(() -> class_2561.method_43470("Selected Chameleon map " + ChameleonMapStore.get().selectedMapId() + ".")
				.method_27692(class_124.field_1060), false);
		return 1;
	}

	/**
	 * The switch covers all five MapPointKind values and has no default. A new kind will not
	 * compile until it gets a case here.
	 */
	private static int addMapPoint(class_2168 source, String id, MapPointKind kind) {
		class_3222 player;
		try {
			player = source.method_9207();
		} catch (Exception ignored) {
			source.method_9213(class_2561.method_43470("Run this command as a player so your position can be captured."));
			return 0;
		}
		// The block position is read once and used both for the stored point and for the message,
		// so the two always agree.
		class_2338 pos = player.method_24515();
		try {
			ChameleonMap map = switch (kind) {
				case PLAYER_SPAWN -> ChameleonMapStore.get().addPlayerSpawn(id, pos);
				case LOBBY_SPAWN -> ChameleonMapStore.get().addLobbySpawn(id, pos);
				case HIDER_SPAWN -> ChameleonMapStore.get().addHiderSpawn(id, pos);
				case SEEKER_SPAWN -> ChameleonMapStore.get().addSeekerSpawn(id, pos);
				case HIDER_POWERUP -> ChameleonMapStore.get().addHiderPowerup(id, pos);
			};
			// Uses the kind's label, for example "Added hider spawn to mines at 10 64 -3.".
			source.method_9226(() -> class_2561.method_43470("Added " + kind.label + " to " + map.id()
					+ " at " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + ".")
					.method_27692(class_124.field_1060), false);
			return 1;
		} catch (IOException e) {
			source.method_9213(class_2561.method_43470("Failed to save map point: " + e.getMessage()));
			return 0;
		} catch (Exception e) {
			source.method_9213(class_2561.method_43470(e.getMessage()));
			return 0;
		}
	}

	/**
	 * Two-step command: the first run stores a corner, and a second run for the same map id saves
	 * the box between the two positions.
	 */
	private static int addPowerupCorner(class_2168 source, String id) {
		class_3222 player;
		try {
			player = source.method_9207();
		} catch (Exception ignored) {
			source.method_9213(class_2561.method_43470("Run this command as a player so your position can be captured."));
			return 0;
		}

		// Lowercases the id and turns every character outside a-z, 0-9, '_' and '-' into '_'. "My
		// Map!" becomes "my_map_", so "Mines" and "mines" pair with the same pending corner.
		String normalizedId = id.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_-]", "_");
		class_2338 pos = player.method_24515();
		PendingPowerupCorner pending = PENDING_POWERUP_CORNERS.get(player.method_5667());
		// With no pending corner, or one for a different map, this run only records the current
		// position, replacing any earlier entry, and returns 1 without writing to the store.
		if (pending == null || !pending.mapId().equals(normalizedId)) {
			PENDING_POWERUP_CORNERS.put(player.method_5667(), new PendingPowerupCorner(normalizedId, pos));
			source.method_9226(() -> class_2561.method_43470("Saved first powerup corner for " + normalizedId
					+ " at " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260()
					+ ". Run the same command at the opposite corner.")
					.method_27692(class_124.field_1054), false);
			return 1;
		}

		try {
			// The pending entry is removed only after addPowerupRegion returns. If saving throws,
			// the first corner is kept and the player can run the command again at the opposite
			// corner.
			ChameleonMap map = ChameleonMapStore.get().addPowerupRegion(normalizedId, pending.corner(), pos);
			PENDING_POWERUP_CORNERS.remove(player.method_5667());
			source.method_9226(() -> class_2561.method_43470("Added powerup spawn area to " + map.id()
					+ " from " + pending.corner().method_10263() + " " + pending.corner().method_10264() + " " + pending.corner().method_10260()
					+ " to " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + ".")
					.method_27692(class_124.field_1060), false);
			return 1;
		} catch (IOException e) {
			source.method_9213(class_2561.method_43470("Failed to save powerup area: " + e.getMessage()));
			return 0;
		} catch (Exception e) {
			source.method_9213(class_2561.method_43470(e.getMessage()));
			return 0;
		}
	}

	/**
	 * Used by /chameleon setspawn and by the setup menu buttons. Unlike addPowerupCorner, the map
	 * id is only lowercased, with no character replacement.
	 */
	private static int setFixedMapPoint(class_2168 source, String rawMap, String rawKind) {
		class_3222 player;
		try {
			player = source.method_9207();
		} catch (Exception ignored) {
			source.method_9213(class_2561.method_43470("Run this command as a player so your position can be captured."));
			return 0;
		}

		String mapId = rawMap.toLowerCase(Locale.ROOT);
		String kind = rawKind.toLowerCase(Locale.ROOT);
		class_2338 pos = player.method_24515();
		try {
			// fixedMap runs for every kind before the switch; any exception it throws ends the
			// command with its message and nothing is added.
			ChameleonMapStore.get().fixedMap(mapId, player);
			// Only lobby, hider, seeker and powerup are accepted here. Anything else, "spawn"
			// included, throws and is reported by the catch below with a return of 0; shared
			// spawns go through addMapPoint instead.
			ChameleonMap map = switch (kind) {
				case "lobby" -> ChameleonMapStore.get().addLobbySpawn(mapId, pos);
				case "hider" -> ChameleonMapStore.get().addHiderSpawn(mapId, pos);
				case "seeker" -> ChameleonMapStore.get().addSeekerSpawn(mapId, pos);
				case "powerup" -> setFixedPowerupCorner(player, mapId, pos);
				default -> throw new IllegalArgumentException("Spawn kind must be lobby, hider, seeker, or powerup.");
			};

			// Also sent after a first powerup corner, which at that point has only been stored as
			// pending, right after setFixedPowerupCorner's own message.
			source.method_9226(() -> class_2561.method_43470("Set " + kind + " point for " + map.displayName()
					+ " at " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + ".")
					.method_27692(class_124.field_1060), false);
			return 1;
		} catch (IOException e) {
			source.method_9213(class_2561.method_43470("Failed to save map point: " + e.getMessage()));
			return 0;
		} catch (Exception e) {
			source.method_9213(class_2561.method_43470(e.getMessage()));
			return 0;
		}
	}

	/**
	 * Shares PENDING_POWERUP_CORNERS with addPowerupCorner. A first call returns the existing map
	 * so the caller can build its message, and orElseThrow throws if the store has no such map. On
	 * the second call the pending entry is removed before addPowerupRegion, so if saving fails the
	 * first corner has to be set again.
	 */
	private static ChameleonMap setFixedPowerupCorner(class_3222 player, String mapId, class_2338 pos) throws IOException {
		PendingPowerupCorner pending = PENDING_POWERUP_CORNERS.get(player.method_5667());
		if (pending == null || !pending.mapId().equals(mapId)) {
			PENDING_POWERUP_CORNERS.put(player.method_5667(), new PendingPowerupCorner(mapId, pos));
			player.method_7353(class_2561.method_43470("Saved first powerup corner for " + mapId + ". Run /chameleon setspawn " + mapId + " powerup at the opposite corner.")
					.method_27692(class_124.field_1054), false);
			return ChameleonMapStore.get().map(mapId).orElseThrow();
		}
		PENDING_POWERUP_CORNERS.remove(player.method_5667());
		return ChameleonMapStore.get().addPowerupRegion(mapId, pending.corner(), pos);
	}

	/**
	 * The kind strings sent here are "lobby", "hider", "seeker", "spawn" and "powerup", and the
	 * store interprets them. Nothing is returned, so the outcome reaches the player only through
	 * the messages.
	 */
	private static void removeLastMapPoint(class_2168 source, String mapId, String kind) {
		try {
			boolean removed = ChameleonMapStore.get().removeLast(mapId, kind);
			if (removed) {
				source.method_9226(() -> class_2561.method_43470("Removed last " + kind + " point from " + mapId + ".")
						.method_27692(class_124.field_1054), false);
			} else {
				source.method_9226(() -> class_2561.method_43470("No " + kind + " point to remove from " + mapId + ".")
						.method_27692(class_124.field_1080), false);
			}
		} catch (IOException e) {
			source.method_9213(class_2561.method_43470("Failed to remove map point: " + e.getMessage()));
		} catch (Exception e) {
			source.method_9213(class_2561.method_43470(e.getMessage()));
		}
	}

	/**
	 * Each constant's label is the wording used in addMapPoint's success message.
	 */
	private enum MapPointKind {
		PLAYER_SPAWN("player spawn"),
		LOBBY_SPAWN("lobby spawn"),
		HIDER_SPAWN("hider spawn"),
		SEEKER_SPAWN("seeker spawn"),
		HIDER_POWERUP("hider powerup");

		private final String label;

		MapPointKind(String label) {
			this.label = label;
		}
	}

	/**
	 * A first powerup corner waiting for its opposite corner, tied to the map id it was set for.
	 */
	private record PendingPowerupCorner(String mapId, class_2338 corner) {
	}

	/**
	 * One entry of the setup menu: the store id, the name shown on the button and the item used as
	 * its icon.
	 */
	private record SetupMap(String id, String displayName, class_1792 icon) {
	}

	/**
	 * 27-slot, three-row chest menu that works as a panel of buttons: slots 0 to 4 choose a setup
	 * map and the fixed slots below act on the chosen one. Slot constants must stay under
	 * MENU_SIZE and must not overlap the map-choice slots.
	 */
	private static final class MapSetupScreenHandler extends class_1707 {
		private static final int MENU_SIZE = 27;
		private static final int CREATE_SLOT = 9;
		private static final int LOBBY_SLOT = 11;
		private static final int HIDER_SLOT = 12;
		private static final int SEEKER_SLOT = 13;
		private static final int SHARED_SLOT = 14;
		private static final int POWERUP_SLOT = 15;
		private static final int LIST_SLOT = 17;
		private static final int REMOVE_LOBBY_SLOT = 20;
		private static final int REMOVE_HIDER_SLOT = 21;
		private static final int REMOVE_SEEKER_SLOT = 22;
		private static final int REMOVE_SHARED_SLOT = 23;
		private static final int REMOVE_POWERUP_SLOT = 24;
		private static final int SETTINGS_SLOT = 26;

		/**
		 * The same class_1277 handed to super, recovered through method_7629 so refresh can
		 * rewrite its slots.
		 */
		private final class_1277 menu;
		private final class_3222 player;
		/**
		 * Index into SETUP_MAPS; it lives only in this open menu and is not written back to the
		 * store.
		 */
		private int selectedIndex;

		private MapSetupScreenHandler(int syncId, class_1661 playerInventory, class_3222 player) {
			super(class_3917.field_17326, syncId, playerInventory, new class_1277(MENU_SIZE), 3);
			this.menu = (class_1277) method_7629();
			this.player = player;
			// Opens on the store's selected map when that is one of SETUP_MAPS, otherwise on slot
			// 0.
			this.selectedIndex = selectedIndexFromStore();
			refresh();
		}

		/**
		 * Negative slot indices also fall into the slotIndex < MENU_SIZE branch and are ignored,
		 * so only indices 27 and above reach the superclass.
		 */
		@Override
		public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 clicker) {
			// Menu slots act as buttons; only the player inventory part behaves like a normal container.
			if (slotIndex >= 0 && slotIndex < MENU_SIZE && clicker instanceof class_3222 serverPlayer) {
				handleMenuClick(slotIndex, serverPlayer);
				return;
			}
			if (slotIndex < MENU_SIZE) {
				return;
			}
			super.method_7593(slotIndex, button, actionType, clicker);
		}

		/**
		 * Returns the same constant stack for every slot and moves nothing.
		 */
		@Override
		public class_1799 method_7601(class_1657 player, int slot) {
			return class_1799.field_8037;
		}

		/**
		 * Clicks on slots 0 to 4 only change the selection. Any other slot runs the command helper
		 * for the selected map's id, and the menu is redrawn after every click, including clicks
		 * on empty slots.
		 */
		private void handleMenuClick(int slot, class_3222 clicker) {
			if (slot >= 0 && slot < SETUP_MAPS.length) {
				selectedIndex = slot;
				clicker.method_7353(class_2561.method_43470("Selected setup map: " + selectedMap().displayName())
						.method_27692(class_124.field_1075), true);
				refresh();
				return;
			}

			// A command source built from the clicker lets the menu reuse the command helpers, so
			// their messages and errors reach the clicker exactly as they would for a command.
			class_2168 source = clicker.method_64396();
			String mapId = selectedMap().id();
			switch (slot) {
				case CREATE_SLOT -> {
					// createMap already selects the map; selectMap still runs and prints its own
					// message.
					createMap(source, mapId);
					selectMap(source, mapId);
				}
				case LOBBY_SLOT -> setFixedMapPoint(source, mapId, "lobby");
				case HIDER_SLOT -> setFixedMapPoint(source, mapId, "hider");
				case SEEKER_SLOT -> setFixedMapPoint(source, mapId, "seeker");
				// Shared spawns use PLAYER_SPAWN through addMapPoint; the matching delete button
				// sends "spawn" as its kind.
				case SHARED_SLOT -> addMapPoint(source, mapId, MapPointKind.PLAYER_SPAWN);
				case POWERUP_SLOT -> setFixedMapPoint(source, mapId, "powerup");
				case LIST_SLOT -> listMaps(source);
				case REMOVE_LOBBY_SLOT -> removeLastMapPoint(source, mapId, "lobby");
				case REMOVE_HIDER_SLOT -> removeLastMapPoint(source, mapId, "hider");
				case REMOVE_SEEKER_SLOT -> removeLastMapPoint(source, mapId, "seeker");
				case REMOVE_SHARED_SLOT -> removeLastMapPoint(source, mapId, "spawn");
				case REMOVE_POWERUP_SLOT -> removeLastMapPoint(source, mapId, "powerup");
				case SETTINGS_SLOT -> openSettings(source);
				default -> {
				}
			}
			refresh();
		}

		/**
		 * Clears every slot and rebuilds the menu from scratch, so the content depends only on
		 * selectedIndex. The selected map gets a "> " prefix and another color; method_7623 runs
		 * after all slots are filled.
		 */
		private void refresh() {
			menu.method_5448();
			for (int i = 0; i < SETUP_MAPS.length; i++) {
				SetupMap map = SETUP_MAPS[i];
				class_124 color = i == selectedIndex ? class_124.field_1060 : class_124.field_1068;
				menu.method_5447(i, named(new class_1799(map.icon()), (i == selectedIndex ? "> " : "") + map.displayName(), color));
			}
			menu.method_5447(CREATE_SLOT, named(new class_1799(class_1802.field_8465), "Create / Select", class_124.field_1060));
			menu.method_5447(LOBBY_SLOT, named(new class_1799(class_1802.field_8634), "Add Lobby Spawn", class_124.field_1075));
			menu.method_5447(HIDER_SLOT, named(new class_1799(class_1802.field_19049), "Add Hider Spawn", class_124.field_1060));
			menu.method_5447(SEEKER_SLOT, named(new class_1799(class_1802.field_19058), "Add Seeker Spawn", class_124.field_1061));
			menu.method_5447(SHARED_SLOT, named(new class_1799(class_1802.field_8251), "Add Shared Spawn", class_124.field_1054));
			menu.method_5447(POWERUP_SLOT, named(new class_1799(class_1802.field_8287), "Powerup Corner", class_124.field_1076));
			menu.method_5447(LIST_SLOT, named(new class_1799(class_1802.field_8407), "List Maps", class_124.field_1068));
			menu.method_5447(REMOVE_LOBBY_SLOT, named(new class_1799(class_1802.field_8077), "Delete Lobby", class_124.field_1061));
			menu.method_5447(REMOVE_HIDER_SLOT, named(new class_1799(class_1802.field_8077), "Delete Hider", class_124.field_1061));
			menu.method_5447(REMOVE_SEEKER_SLOT, named(new class_1799(class_1802.field_8077), "Delete Seeker", class_124.field_1061));
			menu.method_5447(REMOVE_SHARED_SLOT, named(new class_1799(class_1802.field_8077), "Delete Shared", class_124.field_1061));
			menu.method_5447(REMOVE_POWERUP_SLOT, named(new class_1799(class_1802.field_8077), "Delete Powerup", class_124.field_1061));
			menu.method_5447(SETTINGS_SLOT, named(new class_1799(class_1802.field_8857), "Settings", class_124.field_1075));
			method_7623();
		}

		private SetupMap selectedMap() {
			// Clamps the index into the array bounds: 7 gives 4 and -1 gives 0.
			return SETUP_MAPS[Math.max(0, Math.min(SETUP_MAPS.length - 1, selectedIndex))];
		}

		/**
		 * Static because it reads only the store; a selected id outside SETUP_MAPS, or none at
		 * all, gives 0.
		 */
		private static int selectedIndexFromStore() {
			String selected = ChameleonMapStore.get().selectedMapId();
			for (int i = 0; i < SETUP_MAPS.length; i++) {
				if (SETUP_MAPS[i].id().equals(selected)) {
					return i;
				}
			}
			return 0;
		}

		/**
		 * Writes the colored text into the stack under field_49631 and returns the same instance.
		 */
		private static class_1799 named(class_1799 stack, String name, class_124 color) {
			stack.method_57379(class_9334.field_49631, class_2561.method_43470(name).method_27692(color));
			return stack;
		}
	}

	/**
	 * 54-slot, six-row button menu for match control, scores and auto-taunt. It follows the same
	 * click rules as the map setup menu.
	 */
	private static final class SettingsScreenHandler extends class_1707 {
		private static final int MENU_SIZE = 54;
		private static final int STATUS_SLOT = 4;
		private static final int START_SLOT = 10;
		private static final int STOP_SLOT = 11;
		private static final int SCORE_SHOW_SLOT = 13;
		private static final int SCORE_RESET_SLOT = 14;
		private static final int MAP_SETUP_SLOT = 16;
		private static final int AUTO_TAUNT_ON_SLOT = 28;
		private static final int AUTO_TAUNT_OFF_SLOT = 29;
		private static final int AUTO_TAUNT_DOWN_SLOT = 30;
		private static final int AUTO_TAUNT_UP_SLOT = 31;

		private final class_1277 menu;
		private final class_3222 player;
		/**
		 * The menu's own copy of the auto-taunt delay, read when the menu opens; each button press
		 * changes it by 1 and pushes the new value to the manager.
		 */
		private int tauntDelaySeconds;

		private SettingsScreenHandler(int syncId, class_1661 playerInventory, class_3222 player) {
			super(class_3917.field_17327, syncId, playerInventory, new class_1277(MENU_SIZE), 6);
			this.menu = (class_1277) method_7629();
			this.player = player;
			this.tauntDelaySeconds = ChameleonGameManager.get().autoTauntDelaySeconds(player);
			refresh();
		}

		@Override
		public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 clicker) {
			// Menu slots act as buttons; only the player inventory part behaves like a normal container.
			if (slotIndex >= 0 && slotIndex < MENU_SIZE && clicker instanceof class_3222 serverPlayer) {
				handleMenuClick(slotIndex, serverPlayer);
				return;
			}
			if (slotIndex < MENU_SIZE) {
				return;
			}
			super.method_7593(slotIndex, button, actionType, clicker);
		}

		@Override
		public class_1799 method_7601(class_1657 player, int slot) {
			return class_1799.field_8037;
		}

		/**
		 * START checks the server key just like the command but ignores startMatch's result. Every
		 * click, handled or not, ends with a redraw.
		 */
		private void handleMenuClick(int slot, class_3222 clicker) {
			class_2168 source = clicker.method_64396();
			ChameleonGameManager manager = ChameleonGameManager.get();
			switch (slot) {
				case START_SLOT -> {
					if (!ChameleonServerKey.isAuthorized()) {
						source.method_9213(class_2561.method_43470("Chameleon rounds are locked on this server. " + ChameleonServerKey.requiredLocationHint()));
					} else {
						manager.startMatch(source.method_9211());
					}
				}
				case STOP_SLOT -> manager.stopMatch();
				case SCORE_SHOW_SLOT -> showScores(source);
				case SCORE_RESET_SLOT -> manager.resetScores();
				case MAP_SETUP_SLOT -> openMapSetup(source);
				case AUTO_TAUNT_ON_SLOT -> manager.setAutoTaunt(clicker, true);
				case AUTO_TAUNT_OFF_SLOT -> manager.setAutoTaunt(clicker, false);
				case AUTO_TAUNT_DOWN_SLOT -> {
					// Kept within the command's 1..300 range: at 1 the down button stays at 1, and
					// at 300 the up button stays at 300. The value is not read back from the
					// manager, so a change made by command while the menu is open is overwritten
					// on the next press.
					tauntDelaySeconds = Math.max(1, tauntDelaySeconds - 1);
					manager.setAutoTauntDelay(clicker, tauntDelaySeconds);
				}
				case AUTO_TAUNT_UP_SLOT -> {
					tauntDelaySeconds = Math.min(300, tauntDelaySeconds + 1);
					manager.setAutoTauntDelay(clicker, tauntDelaySeconds);
				}
				default -> {
				}
			}
			refresh();
		}

		/**
		 * The status slot shows the manager's status text recolored, and it updates only when a
		 * click triggers a redraw.
		 */
		private void refresh() {
			menu.method_5448();
			menu.method_5447(STATUS_SLOT, named(new class_1799(class_1802.field_8407), ChameleonGameManager.get().statusLine().getString(), class_124.field_1068));
			menu.method_5447(START_SLOT, named(new class_1799(class_1802.field_8839), "Start Rounds", class_124.field_1060));
			menu.method_5447(STOP_SLOT, named(new class_1799(class_1802.field_8197), "Stop Rounds", class_124.field_1061));
			menu.method_5447(SCORE_SHOW_SLOT, named(new class_1799(class_1802.field_8695), "Show Scores", class_124.field_1065));
			menu.method_5447(SCORE_RESET_SLOT, named(new class_1799(class_1802.field_8626), "Reset Scores", class_124.field_1061));
			menu.method_5447(MAP_SETUP_SLOT, named(new class_1799(class_1802.field_8251), "Map Setup", class_124.field_1075));
			menu.method_5447(AUTO_TAUNT_ON_SLOT, named(new class_1799(class_1802.field_8643), "Auto Taunt On", class_124.field_1060));
			menu.method_5447(AUTO_TAUNT_OFF_SLOT, named(new class_1799(class_1802.field_8565), "Auto Taunt Off", class_124.field_1054));
			menu.method_5447(AUTO_TAUNT_DOWN_SLOT, named(new class_1799(class_1802.field_8107), "Taunt Delay -1s (" + tauntDelaySeconds + "s)", class_124.field_1075));
			menu.method_5447(AUTO_TAUNT_UP_SLOT, named(new class_1799(class_1802.field_8236), "Taunt Delay +1s (" + tauntDelaySeconds + "s)", class_124.field_1075));
			method_7623();
		}

		/**
		 * Same helper as in MapSetupScreenHandler: it sets the colored name on the stack and
		 * returns that same stack.
		 */
		private static class_1799 named(class_1799 stack, String name, class_124 color) {
			stack.method_57379(class_9334.field_49631, class_2561.method_43470(name).method_27692(color));
			return stack;
		}
	}
}
