/*
 * Runs a team hide-and-seek match from one shared server-side instance. startMatch opens a waiting
 * lobby, and tick, called with the server on every server tick, advances a countdown-driven cycle:
 * map wheel, one seeker reveal per chosen seeker, hiding, seeking, round end and lobby
 * intermission. The phase, roles, scores and phase timer live in GameState. Per-player extras such
 * as frozen poses, taunt timers and powerup tallies live in UUID-keyed maps here that the reset
 * paths clear. Join, leave, respawn, kill and melee events change roles and can end a round early
 * once no online hider remains. Clients get a GameStatePayload every 20 ticks and on transitions,
 * and roles are mirrored onto two scoreboard teams.
 */
package com.obsatix.common.game;

import com.obsatix.common.ChameleonItems;
import com.obsatix.common.ChameleonServerKey;
import com.obsatix.common.ChameleonSounds;
import com.obsatix.common.map.ChameleonMap;
import com.obsatix.common.map.ChameleonMapStore;
import com.obsatix.common.map.PowerupRegion;
import com.obsatix.common.network.GameStatePayload;
import com.obsatix.common.network.SeekerSelectionPayload;
import com.obsatix.common.paint.BodyPaintService;
import com.obsatix.common.powerup.PowerupType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_270;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class ChameleonGameManager {
	/**
	 * Created eagerly and reached only through get(), since the constructor is private; all
	 * players and events share this one mutable state.
	 */
	private static final ChameleonGameManager INSTANCE = new ChameleonGameManager();
	/**
	 * Passed straight to the intermission phase and quoted in the lobby broadcast, so the
	 * announced wait and the phase length come from this one value.
	 */
	private static final int INTERMISSION_SECONDS = 45;
	/**
	 * Tick count, read as 20 ticks per second everywhere in this code: 15 * 20 = 300 ticks, which
	 * autoTauntDelaySeconds reports as 15.
	 */
	private static final int DEFAULT_AUTO_TAUNT_DELAY_TICKS = 15 * 20;

	private final GameState state = new GameState();
	private final Map<UUID, FrozenPose> frozenPoses = new HashMap<>();
	private final Map<UUID, String> playerPoses = new HashMap<>();
	/**
	 * Powerups exist only as entries here and as particles drawn by tickPowerupMarkers; collection
	 * is a distance check against these entries, not a world entity pickup.
	 */
	private final Map<UUID, SpawnedPowerup> spawnedPowerups = new HashMap<>();
	private final Map<UUID, Long> tauntCooldowns = new HashMap<>();
	private final Map<UUID, Boolean> autoTaunts = new HashMap<>();
	private final Map<UUID, Integer> autoTauntDelays = new HashMap<>();
	private final Map<UUID, Long> nextAutoTaunts = new HashMap<>();
	/**
	 * Pickups per player for the current round, capped at 3 by collectNearbyPowerups and cleared
	 * when a lobby or intermission starts.
	 */
	private final Map<UUID, Integer> collectedPowerupCounts = new HashMap<>();
	private final Map<UUID, Long> flightPowerupUntil = new HashMap<>();
	/**
	 * Players drawn for the seeker wheel who have not been revealed yet; startNextSeekerSelection
	 * takes them from the front, one per spin.
	 */
	private final List<class_3222> pendingSeekers = new ArrayList<>();
	/**
	 * Every online player at selection time, sent with each wheel payload so clients can draw the
	 * whole wheel, not just the chosen seeker.
	 */
	private final List<SeekerSelectionPayload.WheelPlayer> seekerWheelCandidates = new ArrayList<>();
	/**
	 * Each spectator's position in the livingSeekers list; it is wrapped with floorMod when used,
	 * so it can safely outlast changes to that list.
	 */
	private final Map<UUID, Integer> spectatorTargetIndexes = new HashMap<>();
	private final Random random = new Random();
	private MinecraftServer server;
	/**
	 * The three selection counters are driven by tickWaitingSelection. Whenever any of them is
	 * above zero, tick treats an intermission as a running wheel instead of counting down the
	 * phase timer.
	 */
	private int mapSelectionTicks;
	private int seekerSelectionTicks;
	private int seekerSelectionIndex;
	private int seekerSelectionCount;
	private int stateSyncTicks;
	private int seekerRevealTicks;
	/**
	 * The round number the next wheel leads into; finishWaitingSelection starts that round and
	 * selectedMapNameForSync uses it to show the upcoming map.
	 */
	private int selectionRoundIndex;
	private String lastSelectedSeekerName = "";
	/**
	 * Unlike isActive, this stays true through the waiting lobby and match end until stopMatch, so
	 * drop, container and map-interaction blocking also hold in the lobby.
	 */
	private boolean matchRunning;

	public static ChameleonGameManager get() {
		return INSTANCE;
	}

	public boolean shouldProtectMap() {
		return isActive();
	}

	public boolean shouldBlockContainerOpening() {
		// Blocks containers from the start of the match, including the waiting lobby, and releases
		// them once the phase reaches MATCH_END.
		return matchRunning && state.phase() != GamePhase.MATCH_END;
	}

	public boolean shouldBlockMapInteraction() {
		return matchRunning && state.phase() != GamePhase.MATCH_END;
	}

	public boolean shouldBlockEntityAttack() {
		return isActive();
	}

	/**
	 * Returns true only when the hit counted as a catch: during seeking, a seeker holding the
	 * vanilla item that giveRoleItems hands to seekers strikes a player with the hider role. Any
	 * other case returns false and the event proceeds normally.
	 */
	public boolean handleSeekerMeleeAttack(class_3222 seeker, class_1297 target) {
		if (state.phase() != GamePhase.SEEKING
			|| state.roleOf(seeker.method_5667()) != GameRole.SEEKER
			|| !seeker.method_6047().method_31574(class_1802.field_8802)
			|| !(target instanceof class_3222 hider)
			|| state.roleOf(hider.method_5667()) != GameRole.HIDER) {
			return false;
		}

		eliminateHider(hider, seeker);
		return true;
	}

	/**
	 * Ignores the player and stack: every drop is blocked while a match runs, lobby phases
	 * included.
	 */
	public boolean shouldBlockItemDrop(class_3222 player, class_1799 stack) {
		return matchRunning;
	}

	public GameState state() {
		return state;
	}

	public boolean startMatch(MinecraftServer server) {
		// Refuses to start unless ChameleonServerKey allows it, and tells everyone why when a
		// server is available. No state changes on this path, so a later call can still succeed.
		if (!ChameleonServerKey.isAuthorized()) {
			if (server != null) {
				server.method_3760().method_43514(class_2561.method_43470(
					"Chameleon rounds are locked on this server. " + ChameleonServerKey.requiredLocationHint()
				).method_27692(class_124.field_1061), false);
			}
			return false;
		}

		// The server is stored before enterWaiting because most helpers do nothing while server is
		// null.
		this.server = server;
		matchRunning = true;
		this.state.beginMatch();
		enterWaiting(server);
		return true;
	}

	public void stopMatch() {
		if (server != null) {
			// Players are reset and their roles cleared while the server reference and match state
			// still exist, before the maps and GameState below are wiped.
			for (class_3222 player : server.method_3760().method_14571()) {
				resetPlayerForLobby(player, true);
				state.assignRole(player.method_5667(), GameRole.NONE);
			}
			placePlayersAtLobby(server.method_3760().method_14571());
			syncNameTagTeams();
			broadcast(class_2561.method_43470("Chameleon match stopped").method_27692(class_124.field_1061));
		}
		matchRunning = false;
		// The second team sync runs after the reset, so team visibility and membership match the
		// cleared roles.
		this.state.resetMatch();
		frozenPoses.clear();
		playerPoses.clear();
		tauntCooldowns.clear();
		autoTaunts.clear();
		autoTauntDelays.clear();
		nextAutoTaunts.clear();
		collectedPowerupCounts.clear();
		flightPowerupUntil.clear();
		spectatorTargetIndexes.clear();
		clearSpawnedPowerups();
		syncNameTagTeams();
	}

	public boolean isFrozen(class_3222 player) {
		return frozenPoses.containsKey(player.method_5667());
	}

	/**
	 * Each call flips the state; freeze may refuse, so a refused toggle leaves the player
	 * unfrozen.
	 */
	public void toggleFreeze(class_3222 player) {
		if (isFrozen(player)) {
			unfreeze(player);
		} else {
			freeze(player);
		}
	}

	public void freeze(class_3222 player) {
		// Only hiders outside the waiting phase may freeze, the same rule that canPlayerPaint
		// applies.
		if (!canPlayerFreeze(player)) {
			player.method_7353(class_2561.method_43470("Only hiders can freeze.").method_27692(class_124.field_1054), true);
			return;
		}

		// The pose is stored before the player is adjusted. From the next tick, enforceFrozenPose
		// snaps the player back to this stored position, yaw and zero pitch.
		frozenPoses.put(player.method_5667(), FrozenPose.from(player));
		player.method_36457(0.0F);
		player.method_18800(0.0D, 0.0D, 0.0D);
		player.method_5875(true);
		player.field_6017 = 0.0D;
		player.method_5859(player.method_23317(), player.method_23318(), player.method_23321());
		player.method_7353(class_2561.method_43470("Frozen for painting. Left click paints; middle click eyedrops. Your body stays locked forward.").method_27692(class_124.field_1075), true);
	}

	public void unfreeze(class_3222 player) {
		// Clearing the stored pose is what releases the per-tick lock; if the player wasn't
		// frozen, nothing is changed and no message is sent.
		if (frozenPoses.remove(player.method_5667()) != null) {
			player.method_5875(false);
			player.method_18800(0.0D, 0.0D, 0.0D);
			player.field_6017 = 0.0D;
			player.method_7353(class_2561.method_43470("Unfrozen.").method_27692(class_124.field_1054), true);
		}
	}

	/**
	 * Quietly drops all pose and taunt-cooldown state, with no message; used on elimination,
	 * disconnect and resets.
	 */
	public void clearFrozenPose(class_3222 player) {
		frozenPoses.remove(player.method_5667());
		playerPoses.remove(player.method_5667());
		tauntCooldowns.remove(player.method_5667());
		player.method_5875(false);
		player.field_6017 = 0.0D;
	}

	public boolean canPlayerPaint(class_3222 player) {
		return state.phase() != GamePhase.WAITING && state.roleOf(player.method_5667()) == GameRole.HIDER;
	}

	public boolean canPlayerFreeze(class_3222 player) {
		return canPlayerPaint(player);
	}

	/**
	 * By operator precedence the test reads (custom pose AND caller is a seeker) OR caller is not
	 * a seeker. A hider sending "STAND" while unfrozen is rejected; a seeker sending
	 * "SEEKER_POINT", "STAND" or null is accepted unfrozen. Accepted poses are recorded through
	 * setPlayerPose.
	 */
	public boolean canBroadcastPose(class_3222 player, String pose) {
		// Seekers may always use standing or seeker poses; everything else needs a frozen player.
		if (pose != null && !pose.isBlank() && !"STAND".equals(pose) && !pose.startsWith("SEEKER_")
			|| state.roleOf(player.method_5667()) != GameRole.SEEKER) {
			if (!isFrozen(player)) {
				return false;
			}
		}

		setPlayerPose(player, pose);
		return true;
	}

	/**
	 * Players with no recorded pose report "STAND", which setPlayerPose stores as an absent entry.
	 */
	public String poseOf(class_3222 player) {
		return playerPoses.getOrDefault(player.method_5667(), "STAND");
	}

	/**
	 * Returns 1 when the sound played and 0 otherwise, in the style of a command result; only
	 * hiders outside the waiting phase can taunt.
	 */
	public int taunt(class_3222 player) {
		if (state.phase() != GamePhase.WAITING && state.roleOf(player.method_5667()) == GameRole.HIDER) {
			long now = player.method_51469().method_75260();
			long readyAt = tauntCooldowns.getOrDefault(player.method_5667(), 0L);
			if (readyAt > now) {
				// Rounds the remaining ticks up to whole seconds, at least 1: 5 ticks left gives
				// (5 + 19) / 20 = 1, and 21 ticks gives 2.
				player.method_7353(class_2561.method_43470("Taunt ready in " + Math.max(1L, (readyAt - now + 19L) / 20L) + "s").method_27692(class_124.field_1054), true);
				return 0;
			}
			// A 20-tick cooldown from the same time source that tickAutoTaunt reads.
			tauntCooldowns.put(player.method_5667(), now + 20L);
			player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), ChameleonSounds.HIDER_TAUNT, class_3419.field_15248, 2.0F, 1.0F);
			return 1;
		}

		player.method_7353(class_2561.method_43470("Only hiders can taunt during a game.").method_27692(class_124.field_1054), true);
		return 0;
	}

	public int setAutoTaunt(class_3222 player, boolean enabled) {
		if (enabled) {
			autoTaunts.put(player.method_5667(), true);
			// Setting the next time to now makes the next eligible player tick fire a taunt at
			// once.
			nextAutoTaunts.put(player.method_5667(), player.method_51469().method_75260());
		} else {
			// Auto taunt defaults to on, so disabling has to be stored explicitly.
			autoTaunts.put(player.method_5667(), false);
			nextAutoTaunts.remove(player.method_5667());
		}

		player.method_7353(class_2561.method_43470("Auto taunt " + (enabled ? "enabled" : "disabled")).method_27692(enabled ? class_124.field_1060 : class_124.field_1054), false);
		return 1;
	}

	public int autoTauntDelaySeconds(class_3222 player) {
		// Integer division, so the stored tick count always comes back as whole seconds; the
		// default is 300 / 20 = 15.
		return autoTauntDelays.getOrDefault(player.method_5667(), DEFAULT_AUTO_TAUNT_DELAY_TICKS) / 20;
	}

	public int setAutoTauntDelay(class_3222 player, int seconds) {
		// Anything below 1 second becomes 1 second: an input of 0 or -5 stores 20 ticks.
		int clamped = Math.max(1, seconds);
		autoTauntDelays.put(player.method_5667(), clamped * 20);
		player.method_7353(class_2561.method_43470("Auto taunt delay set to " + clamped + "s").method_27692(class_124.field_1075), false);
		return 1;
	}

	/**
	 * After the role and phase checks pass, this returns true for every type, including ones the
	 * switch leaves with no effect.
	 */
	public boolean usePowerup(class_3222 player, PowerupType type) {
		if (state.roleOf(player.method_5667()) != GameRole.HIDER || state.phase() == GamePhase.WAITING || state.phase() == GamePhase.MATCH_END) {
			return false;
		}

		switch (type) {
			case SPEED_BURST -> player.method_6092(new class_1293(class_1294.field_5904, 100, 2));
			case DASH_PEARL -> {
				// Moves the player 8 blocks along the normalized method_5828 direction from their
				// position: a direction of (1, 0, 0) starting from x = 10 lands at x = 18.
				class_243 target = new class_243(player.method_23317(), player.method_23318(), player.method_23321())
					.method_1019(player.method_5828(1.0F).method_1029().method_1021(8.0D));
				player.method_5859(target.field_1352, target.field_1351, target.field_1350);
				player.field_6017 = 0.0D;
			}
			case SMOKE_BOMB -> {
				if (player.method_51469() instanceof class_3218 world) {
					// Two layered bursts of dust particles around the user at chest height, a
					// larger one with 650 particles and a tighter one with 420.
					world.method_65096(
						new class_2390(0x4F5559, 3.0F),
						player.method_23317(),
						player.method_23318() + 1.0D,
						player.method_23321(),
						650,
						5.5D,
						2.2D,
						5.5D,
						0.08D
					);
					world.method_65096(
						new class_2390(0x1F2428, 2.6F),
						player.method_23317(),
						player.method_23318() + 1.0D,
						player.method_23321(),
						420,
						4.0D,
						1.8D,
						4.0D,
						0.05D
					);
				}
				if (server != null) {
					for (class_3222 seeker : server.method_3760().method_14571()) {
						// Only seekers with a method_5858 value to the user of at most 144 get the
						// two 100-tick (5 second) effects.
						if (state.roleOf(seeker.method_5667()) == GameRole.SEEKER && seeker.method_5858(player) <= 144.0D) {
							seeker.method_6092(new class_1293(class_1294.field_5919, 100, 0));
							seeker.method_6092(new class_1293(class_1294.field_5909, 100, 2));
						}
					}
				}
			}
			case INVISIBLE_ESCAPE -> player.method_6092(new class_1293(class_1294.field_5905, 100, 0));
			case TIME_STOP -> {
				if (server != null) {
					for (class_3222 seeker : server.method_3760().method_14571()) {
						if (state.roleOf(seeker.method_5667()) == GameRole.SEEKER) {
							// Hits every seeker in any range for 60 ticks (3 seconds), at
							// amplifier 4.
							seeker.method_6092(new class_1293(class_1294.field_5909, 60, 4));
							seeker.method_6092(new class_1293(class_1294.field_5901, 60, 4));
						}
					}
				}
			}
			default -> {
			}
		}

		return true;
	}

	public boolean useSeekerReveal(class_3222 seeker) {
		if (state.roleOf(seeker.method_5667()) != GameRole.SEEKER || state.phase() != GamePhase.SEEKING) {
			return false;
		}

		List<class_3222> hiders = onlinePlayersWithRole(GameRole.HIDER);
		if (hiders.isEmpty()) {
			seeker.method_7353(class_2561.method_43470("No hiders to reveal.").method_27692(class_124.field_1054), true);
			return false;
		}

		// Picks uniformly among online hiders and applies a 20-tick effect, which is the 1 second
		// the broadcast mentions.
		class_3222 revealed = hiders.get(random.nextInt(hiders.size()));
		revealed.method_6092(new class_1293(class_1294.field_5912, 20, 0, false, true, true));
		broadcastActionBar(class_2561.method_43470("Reveal pulse showed " + revealed.method_5477().getString() + " for 1 second").method_27692(class_124.field_1065));
		return true;
	}

	/**
	 * Always declines, so orb collisions are never treated as powerup pickups.
	 */
	public boolean handlePowerupOrbCollision(class_1303 orb, class_1657 player) {
		return false;
	}

	public void resetScores() {
		resetScores("Scores reset");
	}

	public List<class_2561> scoreLines() {
		if (state.scores().isEmpty()) {
			return List.of(class_2561.method_43470("No Chameleon scores yet.").method_27692(class_124.field_1080));
		}
		// Sorted by points, highest first, then by display name, so ties have a stable order.
		return state.scores().entrySet().stream()
			.sorted(Map.Entry.<UUID, Integer>comparingByValue(Comparator.reverseOrder()).thenComparing(entry -> playerName(entry.getKey())))
			.map(entry -> class_2561.method_43470(playerName(entry.getKey()) + ": " + entry.getValue()).method_27692(class_124.field_1065))
			.toList();
	}

	private void resetScores(String message) {
		state.clearScores();
		if (server != null) {
			for (class_3222 player : server.method_3760().method_14571()) {
				// Zeroes the same two per-player values that handlePlayerTick writes on every
				// active tick.
				player.method_14252(0);
				player.method_14228(0);
			}
		}
		broadcast(class_2561.method_43470(message).method_27692(class_124.field_1054));
	}

	/**
	 * Offline players are named "Player " plus the first 8 characters of their UUID string.
	 */
	private String playerName(UUID playerId) {
		if (server != null) {
			class_3222 player = server.method_3760().method_14602(playerId);
			if (player != null) {
				return player.method_5477().getString();
			}
		}
		String id = playerId.toString();
		return "Player " + id.substring(0, Math.min(8, id.length()));
	}

	public void handlePlayerKilled(class_3222 player) {
		// Ignored outside an active phase and for anyone who isn't a hider, so repeated death
		// events do nothing.
		if (!isActive() || state.roleOf(player.method_5667()) != GameRole.HIDER) {
			return;
		}
		eliminateHider(player, null);
	}

	public void eliminateHider(class_3222 hider, class_3222 seeker) {
		// The role check makes this a no-op for a hider already out, so a melee hit and a death
		// for the same player can't score twice.
		if (!isActive() || state.roleOf(hider.method_5667()) != GameRole.HIDER) {
			return;
		}
		// The role changes to spectator first, so the role check above rejects re-entry and
		// endRoundIfNoHidersRemain no longer counts this player.
		state.assignRole(hider.method_5667(), GameRole.SPECTATOR);
		clearInventory(hider);
		clearFrozenPose(hider);
		setMayfly(hider, false);
		setPlayerScale(hider, 1.0D);
		hider.method_6012();
		hider.method_6033(hider.method_6063());
		hider.method_14224(hider);
		hider.method_7336(class_1934.field_9219);
		// The player starts watching the first living seeker; cycleSpectatorTarget moves on from
		// there.
		spectatorTargetIndexes.put(hider.method_5667(), 0);
		pinSpectatorToSeeker(hider);
		hider.method_7353(class_2561.method_43470("You are out. Spectating current seekers.").method_27692(class_124.field_1054), false);
		class_2561 message = seeker == null
			? class_2561.method_43470(hider.method_5477().getString() + " is out").method_27692(class_124.field_1054)
			: class_2561.method_43470(seeker.method_5477().getString() + " got " + hider.method_5477().getString() + " out").method_27692(class_124.field_1065);
		broadcastActionBar(message);
		syncNameTagTeams();
		// Can end the round at once when this was the last online hider.
		endRoundIfNoHidersRemain();
	}

	public void handlePlayerJoin(class_3222 player) {
		BodyPaintService.syncAllPaintTo(player);
		// Players joining mid-round (hiding or seeking) become spectators; everyone else is put
		// back in the normal game mode and waits for the next assignment.
		if (matchRunning && (state.phase() == GamePhase.HIDING || state.phase() == GamePhase.SEEKING)) {
			state.assignRole(player.method_5667(), GameRole.SPECTATOR);
			resetPlayerForSpectating(player);
			player.method_7353(class_2561.method_43470("A round is already running. You joined as a spectator.").method_27692(class_124.field_1054), false);
			syncNameTagTeams();
		} else {
			player.method_7336(class_1934.field_9216);
		}
		syncGameStateTo(player);
	}

	public void handlePlayerDisconnect(class_3222 player) {
		clearFrozenPose(player);
		// A chosen seeker who leaves before their wheel reveal is replaced by one random online
		// player who is not already queued or a seeker; with no candidate, the wheel simply has
		// one spin fewer.
		if (pendingSeekers.remove(player)) {
			// A chosen seeker who leaves before the reveal is replaced by another player who is still online.
			List<class_3222> others = new ArrayList<>(server.method_3760().method_14571());
			others.removeIf(other -> other == player || pendingSeekers.contains(other) || state.roleOf(other.method_5667()) == GameRole.SEEKER);
			Collections.shuffle(others);
			if (!others.isEmpty()) {
				pendingSeekers.add(others.get(0));
			}
		}
		// Role changes for leaving players matter only while hiders can still win or lose.
		if (!isHiderWinCheckPhase()) {
			return;
		}

		if (state.roleOf(player.method_5667()) == GameRole.HIDER) {
			state.assignRole(player.method_5667(), GameRole.SPECTATOR);
			broadcastActionBar(class_2561.method_43470(player.method_5477().getString() + " left and is out").method_27692(class_124.field_1054));
			syncNameTagTeams();
		}
		// When the round doesn't end, everyone is synced anyway so clients' hider counts drop
		// right away.
		if (!endRoundIfNoHidersRemain()) {
			syncGameStateToAll();
		}
	}

	public void handlePlayerRespawn(class_3222 player) {
		if (!isActive()) {
			return;
		}

		// A hider who respawns is counted as caught. Existing spectators fall through and get the
		// same setup again, while seekers and unassigned players are left alone.
		GameRole role = state.roleOf(player.method_5667());
		if (role == GameRole.HIDER) {
			state.assignRole(player.method_5667(), GameRole.SPECTATOR);
			player.method_7353(class_2561.method_43470("You are out. Spectating current seekers.").method_27692(class_124.field_1054), false);
		} else if (role != GameRole.SPECTATOR) {
			return;
		}

		clearInventory(player);
		clearFrozenPose(player);
		setMayfly(player, false);
		setPlayerScale(player, 1.0D);
		player.method_7336(class_1934.field_9219);
		spectatorTargetIndexes.put(player.method_5667(), 0);
		pinSpectatorToSeeker(player);
		syncGameStateTo(player);
		syncNameTagTeams();
	}

	/**
	 * Steps through living seekers with wraparound: with 3 seekers, index 0 and direction -1 gives
	 * floorMod(-1, 3) = 2.
	 */
	public int cycleSpectatorTarget(class_3222 spectator, int direction) {
		if (state.roleOf(spectator.method_5667()) != GameRole.SPECTATOR) {
			return 0;
		}
		List<class_3222> seekers = livingSeekers();
		if (seekers.isEmpty()) {
			return 0;
		}
		int current = spectatorTargetIndexes.getOrDefault(spectator.method_5667(), 0);
		int next = Math.floorMod(current + direction, seekers.size());
		spectatorTargetIndexes.put(spectator.method_5667(), next);
		spectator.method_7336(class_1934.field_9219);
		pinSpectatorToSeeker(spectator);
		spectator.method_7353(class_2561.method_43470("Spectating " + seekers.get(next).method_5477().getString()).method_27692(class_124.field_1075), true);
		return 1;
	}

	public void tick(MinecraftServer tickingServer) {
		server = tickingServer;
		stateSyncTicks++;
		// Full state sync every 20 ticks, so client timers refresh about once per second between
		// event-driven syncs.
		if (stateSyncTicks >= 20) {
			stateSyncTicks = 0;
			syncGameStateToAll();
		}

		// Hunger upkeep and the frozen-pose lock run for every player in every phase, before any
		// phase checks.
		for (class_3222 player : tickingServer.method_3760().method_14571()) {
			keepFed(player);
			enforceFrozenPose(player);
		}

		// Precedence makes this WAITING OR (INTERMISSION AND wheel running). While the wheel runs,
		// the phase timer is not advanced.
		if (state.phase() == GamePhase.WAITING || state.phase() == GamePhase.INTERMISSION && selectionWheelActive()) {
			tickWaitingSelection();
			return;
		}
		if (!isActive()) {
			return;
		}

		for (class_3222 player : tickingServer.method_3760().method_14571()) {
			handlePlayerTick(player);
		}
		// Checked before the timer moves, so a round with no online hiders ends this tick instead
		// of when its time runs out.
		if (endRoundIfNoHidersRemain()) {
			return;
		}

		tickPowerupMarkers();
		state.tick();
		// Transitions happen only on the tick the phase timer reaches zero.
		if (state.phaseTicksRemaining() > 0) {
			return;
		}

		switch (state.phase()) {
			// When an intermission runs out, the map wheel starts. From then on, the wheel branch
			// above handles every tick until finishWaitingSelection.
			case INTERMISSION -> startMapSelection();
			case HIDING -> enterSeeking();
			case SEEKING -> endRound();
			case ROUND_END -> nextRoundOrEnd();
			default -> {
			}
		}
	}

	public class_2561 statusLine() {
		// Ticks are turned into whole seconds and never shown as negative: 59 ticks shows as 2
		// seconds.
		int seconds = Math.max(0, state.phaseTicksRemaining() / 20);
		return class_2561.method_43470("Phase: " + state.phase() + " | Round: " + state.roundIndex() + " | Time: " + seconds + "s");
	}

	/**
	 * Covers hiding, seeking, round end and intermission; the waiting lobby and match end count as
	 * inactive.
	 */
	private boolean isActive() {
		return state.phase() != GamePhase.WAITING && state.phase() != GamePhase.MATCH_END;
	}

	private boolean isHiderWinCheckPhase() {
		return state.phase() == GamePhase.HIDING || state.phase() == GamePhase.SEEKING;
	}

	private boolean selectionWheelActive() {
		return mapSelectionTicks > 0 || seekerSelectionTicks > 0 || seekerRevealTicks > 0;
	}

	/**
	 * Counts online hiders only, so hiders who left without being marked out can't keep a round
	 * alive.
	 */
	private boolean endRoundIfNoHidersRemain() {
		if (isHiderWinCheckPhase() && activeRoleCount(GameRole.HIDER) <= 0) {
			endRound();
			return true;
		}
		return false;
	}

	private void enterWaiting(MinecraftServer server) {
		// Every match starts its selection from round 1.
		state.startRound(1, 0);
		pendingSeekers.clear();
		seekerWheelCandidates.clear();
		playerPoses.clear();
		collectedPowerupCounts.clear();
		flightPowerupUntil.clear();
		clearSpawnedPowerups();
		// 7 * 20 = 140 ticks of map wheel before the first seeker spin starts.
		mapSelectionTicks = 7 * 20;
		seekerSelectionTicks = 0;
		seekerRevealTicks = 0;
		lastSelectedSeekerName = "";
		seekerSelectionIndex = 0;
		seekerSelectionCount = 0;
		selectionRoundIndex = state.roundIndex();

		for (class_3222 player : server.method_3760().method_14571()) {
			clearInventory(player);
			playerPoses.remove(player.method_5667());
			player.method_7336(class_1934.field_9216);
			unfreeze(player);
			setMayfly(player, false);
			setPlayerScale(player, 1.0D);
			state.assignRole(player.method_5667(), GameRole.NONE);
			BodyPaintService.clearPaint(player);
			// Every online player becomes a wheel candidate before seekers are drawn, so the wheel
			// shows the whole lobby.
			seekerWheelCandidates.add(new SeekerSelectionPayload.WheelPlayer(player.method_5667(), player.method_5477().getString()));
		}
		choosePendingSeekers(server.method_3760().method_14571());

		placePlayersAtLobby(server.method_3760().method_14571());
		syncNameTagTeams();
		broadcast(class_2561.method_43470("Waiting lobby: choosing map...").method_27692(class_124.field_1075));
		syncGameStateToAll();
	}

	private void choosePendingSeekers(List<class_3222> players) {
		List<class_3222> shuffled = new ArrayList<>(players);
		Collections.shuffle(shuffled);
		// seekerCountFor gives one seeker per six players, at least one: 5 players give 1 and 12
		// give 2. The min keeps an empty server at 0.
		int count = seekerCountFor(shuffled.size());
		seekerSelectionCount = Math.min(count, shuffled.size());
		for (int i = 0; i < seekerSelectionCount; i++) {
			pendingSeekers.add(shuffled.get(i));
		}
	}

	/**
	 * Pops the next chosen seeker and starts a 100-tick spin; once the queue is empty it finishes
	 * selection and starts the round.
	 */
	private void startNextSeekerSelection() {
		if (server == null || pendingSeekers.isEmpty()) {
			finishWaitingSelection();
			return;
		}
		class_3222 selected = pendingSeekers.remove(0);
		lastSelectedSeekerName = selected.method_5477().getString();
		seekerSelectionIndex++;
		seekerSelectionTicks = 5 * 20;
		seekerRevealTicks = 0;
		// Each payload carries the chosen player, all candidates and the spin's position, such as
		// 2 of 3, so clients can animate it.
		SeekerSelectionPayload payload = new SeekerSelectionPayload(
			selected.method_5667(),
			selected.method_5477().getString(),
			seekerWheelCandidates,
			seekerSelectionIndex,
			seekerSelectionCount
		);
		for (class_3222 player : server.method_3760().method_14571()) {
			// Only clients that accept this payload type are sent the wheel.
			if (ServerPlayNetworking.canSend(player, SeekerSelectionPayload.ID)) {
				ServerPlayNetworking.send(player, payload);
			}
		}
		// The role is set when the spin starts, so the team sync shows the seeker before the
		// reveal title appears.
		state.assignRole(selected.method_5667(), GameRole.SEEKER);
		syncNameTagTeams();
	}

	/**
	 * Only one counter advances per tick, in the order map, reveal, spin. With 2 seekers the
	 * timeline is 140 map ticks plus (100 spin + 40 reveal) per seeker, so 420 ticks (21 seconds)
	 * pass before hiding starts.
	 */
	private void tickWaitingSelection() {
		if (mapSelectionTicks > 0) {
			mapSelectionTicks--;
			if (mapSelectionTicks == 0) {
				broadcast(class_2561.method_43470("Choosing seekers...").method_27692(class_124.field_1075));
				startNextSeekerSelection();
			}
			return;
		}
		if (seekerRevealTicks > 0) {
			seekerRevealTicks--;
			if (seekerRevealTicks == 0) {
				startNextSeekerSelection();
			}
			return;
		}
		if (seekerSelectionTicks > 0) {
			seekerSelectionTicks--;
			if (seekerSelectionTicks == 0) {
				// When a spin ends, the chosen name is shown as a title and a 40-tick pause runs
				// before the next spin.
				announce(class_2561.method_43470("Seeker Selected").method_27692(class_124.field_1061), class_2561.method_43470(lastSelectedSeekerName).method_27692(class_124.field_1065));
				seekerRevealTicks = 2 * 20;
			}
		}
	}

	private void finishWaitingSelection() {
		if (server == null) {
			return;
		}
		// A selection round index of 0 or less falls back to round 1.
		state.startRound(selectionRoundIndex <= 0 ? 1 : selectionRoundIndex, 0);
		for (class_3222 player : server.method_3760().method_14571()) {
			clearInventory(player);
			playerPoses.remove(player.method_5667());
			// Anyone not chosen as a seeker, including players who joined during the wheel,
			// becomes a white-painted hider.
			if (state.roleOf(player.method_5667()) != GameRole.SEEKER) {
				state.assignRole(player.method_5667(), GameRole.HIDER);
				BodyPaintService.paintWhite(player);
			}
			giveRoleItems(player, state.roleOf(player.method_5667()));
			sendRoleTitle(player, state.roleOf(player.method_5667()));
		}
		// Scaling, teams and placement happen after every role is final, because each reads the
		// assigned roles.
		applyRoleScales(server.method_3760().method_14571());
		syncNameTagTeams();
		placePlayersForIntermission(server.method_3760().method_14571());
		spawnSelectedMapPowerups();
		enterHiding();
		syncGameStateToAll();
	}

	/**
	 * Spectators are reset and pinned to their seeker on every tick, which undoes any items,
	 * flight or mode change they pick up.
	 */
	private void handlePlayerTick(class_3222 player) {
		if (state.roleOf(player.method_5667()) == GameRole.SPECTATOR) {
			resetPlayerForSpectating(player);
			pinSpectatorToSeeker(player);
			return;
		}

		// The two per-player values show the player's match score and 0, the same ones resetScores
		// clears.
		player.method_14252(state.scores().getOrDefault(player.method_5667(), 0));
		player.method_14228(0);
		collectNearbyPowerups(player);
		tickAutoTaunt(player);
		// Hiders may fly only during hiding; anyone with an unexpired flight powerup may fly in
		// any phase.
		boolean canFly = state.phase() == GamePhase.HIDING && state.roleOf(player.method_5667()) == GameRole.HIDER;
		canFly = canFly || isFlightPowerupActive(player);
		setMayfly(player, canFly);
	}

	private boolean isFlightPowerupActive(class_3222 player) {
		Long until = flightPowerupUntil.get(player.method_5667());
		if (until == null) {
			return false;
		}
		// The limit is inclusive: the tick equal to the stored time still allows flight, and the
		// entry is removed on the first check after it.
		if (player.method_51469().method_75260() <= until) {
			return true;
		}
		flightPowerupUntil.remove(player.method_5667());
		return false;
	}

	private void tickAutoTaunt(class_3222 player) {
		// Auto taunt is on by default: only an explicit false from setAutoTaunt turns it off.
		if (!autoTaunts.getOrDefault(player.method_5667(), true)
			|| state.roleOf(player.method_5667()) != GameRole.HIDER
			|| state.phase() == GamePhase.WAITING
			|| state.phase() == GamePhase.MATCH_END) {
			return;
		}

		long now = player.method_51469().method_75260();
		// With no scheduled time, the default is now, so a hider's first eligible tick taunts at
		// once.
		long next = nextAutoTaunts.getOrDefault(player.method_5667(), now);
		if (now < next) {
			return;
		}

		taunt(player);
		// The next time is scheduled even when the taunt was refused by its cooldown, so auto
		// taunts keep a fixed rhythm.
		nextAutoTaunts.put(player.method_5667(), now + autoTauntDelays.getOrDefault(player.method_5667(), DEFAULT_AUTO_TAUNT_DELAY_TICKS));
	}

	private void enterHiding() {
		state.enterPhase(GamePhase.HIDING, 90);
		announce(class_2561.method_43470("Hiders released").method_27692(class_124.field_1075), class_2561.method_43473());
	}

	private void enterSeeking() {
		state.enterPhase(GamePhase.SEEKING, 600);
		if (server != null) {
			for (class_3222 player : server.method_3760().method_14571()) {
				// Flight is turned off for everyone before seekers are released; handlePlayerTick
				// then grants it again only for active flight powerups.
				setMayfly(player, false);
			}
			releaseSeekersToSelectedMap(server.method_3760().method_14571());
		}
		announce(class_2561.method_43470("Seek!").method_27692(class_124.field_1065), class_2561.method_43470("Seekers released"));
	}

	private void endRound() {
		// Runs both on timeout and when the last hider is caught: hiders win if any online hider
		// remains when this is called.
		boolean hidersWin = activeRoleCount(GameRole.HIDER) > 0;
		awardRoundWinners(hidersWin);
		clearSpawnedPowerups();
		announce(
			class_2561.method_43470(hidersWin ? "Hiders Win" : "Seekers Win").method_27692(hidersWin ? class_124.field_1060 : class_124.field_1061),
			class_2561.method_43470(hidersWin ? "Surviving hiders scored." : "All hiders were found.")
		);
		// Only a hider win passes through a 30-unit round-end phase with survivors revealed; after
		// a seeker win, the intermission starts at once.
		if (hidersWin) {
			revealSurvivingHiders();
			state.enterPhase(GamePhase.ROUND_END, 30);
			syncGameStateToAll();
		} else {
			beginRoundSelection(state.roundIndex() + 1);
		}
	}

	/**
	 * Reached when the round-end timer runs out; every round-end leads into another intermission
	 * here.
	 */
	private void nextRoundOrEnd() {
		if (server != null) {
			beginRoundSelection(state.roundIndex() + 1);
		}
	}

	private void beginRoundSelection(int nextRoundIndex) {
		if (server == null) {
			return;
		}

		// The wheel counters are zeroed so that, at first, tick runs the intermission timer
		// through state.tick; startMapSelection starts the wheel when that timer ends.
		state.enterPhase(GamePhase.INTERMISSION, INTERMISSION_SECONDS);
		selectionRoundIndex = nextRoundIndex;
		pendingSeekers.clear();
		seekerWheelCandidates.clear();
		mapSelectionTicks = 0;
		seekerSelectionTicks = 0;
		seekerRevealTicks = 0;
		lastSelectedSeekerName = "";
		seekerSelectionIndex = 0;
		seekerSelectionCount = 0;
		playerPoses.clear();
		collectedPowerupCounts.clear();
		flightPowerupUntil.clear();
		clearSpawnedPowerups();
		for (class_3222 player : server.method_3760().method_14571()) {
			resetPlayerForLobby(player, true);
			state.assignRole(player.method_5667(), GameRole.NONE);
			seekerWheelCandidates.add(new SeekerSelectionPayload.WheelPlayer(player.method_5667(), player.method_5477().getString()));
		}
		// Seekers for the next round are drawn now, at the start of intermission, from the players
		// online at this moment.
		choosePendingSeekers(server.method_3760().method_14571());

		placePlayersAtLobby(server.method_3760().method_14571());
		syncNameTagTeams();
		broadcast(class_2561.method_43470("Lobby intermission: next round starts in " + INTERMISSION_SECONDS + " seconds.").method_27692(class_124.field_1075));
		syncGameStateToAll();
	}

	private void startMapSelection() {
		mapSelectionTicks = 7 * 20;
		broadcast(class_2561.method_43470("Choosing next map...").method_27692(class_124.field_1075));
		syncGameStateToAll();
	}

	private void assignRoles(List<class_3222> players) {
		List<class_3222> shuffled = new ArrayList<>(players);
		Collections.shuffle(shuffled);
		int seekerCount = seekerCountFor(shuffled.size());

		for (int i = 0; i < shuffled.size(); i++) {
			class_3222 player = shuffled.get(i);
			clearInventory(player);
			clearFrozenPose(player);
			if (player.method_7325()) {
				player.method_7336(class_1934.field_9216);
			}
			GameRole role = i < seekerCount ? GameRole.SEEKER : GameRole.HIDER;
			state.assignRole(player.method_5667(), role);
			if (role == GameRole.HIDER) {
				BodyPaintService.paintWhite(player);
			}
			giveRoleItems(player, role);
			sendRoleTitle(player, role);
		}
		applyRoleScales(players);
		syncNameTagTeams();
	}

	private static void giveRoleItems(class_3222 player, GameRole role) {
		player.method_31548().method_29280(
			stack -> stack.method_31574(ChameleonItems.SEEKER_BLASTER) || stack.method_31574(ChameleonItems.SEEKER_REVEAL) || stack.method_31574(class_1802.field_8802),
			64,
			player.field_7498.method_29281()
		);
		if (role == GameRole.SEEKER) {
			player.method_31548().method_7394(new class_1799(ChameleonItems.SEEKER_BLASTER));
			player.method_31548().method_7394(new class_1799(class_1802.field_8802));
			player.method_31548().method_7394(new class_1799(ChameleonItems.SEEKER_REVEAL));
		}
	}

	private static void clearInventory(class_3222 player) {
		player.method_31548().method_5448();
	}

	/**
	 * Hiders are scaled to 0.25 and every other role to 1.0.
	 */
	private void applyRoleScales(List<class_3222> players) {
		for (class_3222 player : players) {
			setPlayerScale(player, state.roleOf(player.method_5667()) == GameRole.HIDER ? 0.25D : 1.0D);
		}
	}

	private void placePlayersForIntermission(List<class_3222> players) {
		Optional<ChameleonMap> playableMap = playableMapForRound();
		// The lobby is the map with id "lobby", or the selected map when no lobby map exists.
		Optional<ChameleonMap> lobbyMap = ChameleonMapStore.get().map("lobby").or(ChameleonMapStore.get()::selectedMap);
		if (playableMap.isEmpty()) {
			broadcast(class_2561.method_43470("No Chameleon playable map configured. Players stayed where they are.").method_27692(class_124.field_1054));
			return;
		}

		ChameleonMap map = playableMap.get();
		class_3218 world = worldFor(map);
		class_3218 lobbyWorld = worldFor(lobbyMap.orElse(map));
		if (world == null || lobbyWorld == null) {
			broadcast(class_2561.method_43470("Selected Chameleon map world is missing.").method_27692(class_124.field_1061));
			return;
		}

		// Seekers wait in the lobby while hiders are placed on the playable map.
		int hiderIndex = 0;
		int lobbyIndex = 0;
		for (class_3222 player : players) {
			boolean seeker = state.roleOf(player.method_5667()) == GameRole.SEEKER;
			List<class_2338> spawns = seeker ? lobbyMap.orElse(map).lobbySpawns() : playerSpawns(map, GameRole.HIDER);
			if (spawns.isEmpty()) {
				continue;
			}
			int index = seeker ? lobbyIndex++ : hiderIndex++;
			class_2338 spawn = spawns.get(index % spawns.size());
			teleportToBlockCenter(player, seeker ? lobbyWorld : world, spawn);
		}
	}

	private void placePlayersAtLobby(List<class_3222> players) {
		Optional<ChameleonMap> selectedMap = ChameleonMapStore.get().map("lobby").or(ChameleonMapStore.get()::selectedMap);
		if (selectedMap.isEmpty()) {
			return;
		}

		ChameleonMap map = selectedMap.get();
		class_3218 world = worldFor(map);
		if (world == null || map.lobbySpawns().isEmpty()) {
			return;
		}

		int lobbyIndex = 0;
		for (class_3222 player : players) {
			// Round-robin over lobby spawns: 4 players on 2 spawns use spawns 0, 1, 0, 1.
			class_2338 spawn = map.lobbySpawns().get(lobbyIndex % map.lobbySpawns().size());
			teleportToBlockCenter(player, world, spawn);
			lobbyIndex++;
		}
	}

	private void releaseSeekersToSelectedMap(List<class_3222> players) {
		Optional<ChameleonMap> selectedMap = playableMapForRound();
		if (selectedMap.isEmpty()) {
			return;
		}

		ChameleonMap map = selectedMap.get();
		class_3218 world = worldFor(map);
		List<class_2338> spawns = playerSpawns(map, GameRole.SEEKER);
		if (world == null || spawns.isEmpty()) {
			return;
		}

		int seekerIndex = 0;
		for (class_3222 player : players) {
			if (state.roleOf(player.method_5667()) != GameRole.SEEKER) {
				continue;
			}
			class_2338 spawn = spawns.get(seekerIndex % spawns.size());
			teleportToBlockCenter(player, world, spawn);
			seekerIndex++;
		}
	}

	/**
	 * A map's shared player spawns take priority over both role-specific lists.
	 */
	private static List<class_2338> playerSpawns(ChameleonMap map, GameRole role) {
		if (!map.playerSpawns().isEmpty()) {
			return map.playerSpawns();
		}
		return role == GameRole.SEEKER ? map.seekerSpawns() : map.hiderSpawns();
	}

	private void spawnSelectedMapPowerups() {
		clearSpawnedPowerups();
		Optional<ChameleonMap> selectedMap = playableMapForRound();
		if (selectedMap.isEmpty()) {
			return;
		}

		ChameleonMap map = selectedMap.get();
		class_3218 world = worldFor(map);
		if (world == null) {
			return;
		}

		// The pool holds maxPerRound copies of each type; for example, types with limits 2 and 1
		// give three shuffled entries.
		List<PowerupType> roundPowerups = new ArrayList<>();
		for (PowerupType type : PowerupType.values()) {
			for (int i = 0; i < type.maxPerRound(); i++) {
				roundPowerups.add(type);
			}
		}
		Collections.shuffle(roundPowerups, random);

		for (int index = 0; index < roundPowerups.size(); index++) {
			class_2338 pos;
			// Each powerup goes to a random block in a random region. Without regions, it takes
			// fixed points in turn; without either, spawning stops.
			if (!map.powerupRegions().isEmpty()) {
				pos = randomBlockIn(map.powerupRegions().get(random.nextInt(map.powerupRegions().size())));
			} else if (!map.hiderPowerups().isEmpty()) {
				pos = map.hiderPowerups().get(index % map.hiderPowerups().size());
			} else {
				return;
			}
			spawnPowerup(world, pos, roundPowerups.get(index));
		}
	}

	private void spawnPowerup(class_3218 world, class_2338 pos, PowerupType type) {
		UUID id = UUID.randomUUID();
		spawnedPowerups.put(id, new SpawnedPowerup(id, world.method_27983(), pos, type));
	}

	private void collectNearbyPowerups(class_3222 player) {
		// Only hiders collect, and at most 3 per round.
		if (server == null || state.roleOf(player.method_5667()) != GameRole.HIDER || collectedPowerupCount(player) >= 3) {
			return;
		}
		class_243 playerPos = new class_243(player.method_23317(), player.method_23318(), player.method_23321());
		// Iterates over a copy because collecting removes the entry and may add a replacement to
		// spawnedPowerups.
		for (SpawnedPowerup powerup : new ArrayList<>(spawnedPowerups.values())) {
			if (!player.method_51469().method_27983().equals(powerup.worldKey())) {
				continue;
			}
			class_243 center = class_243.method_24953(powerup.pos());
			// A powerup is reachable when the method_1025 value from the player to the block
			// center is at most 2.25.
			if (center.method_1025(playerPos) > 2.25D) {
				continue;
			}
			collectPowerupSpot(player, powerup);
			if (collectedPowerupCount(player) >= 3) {
				return;
			}
		}
	}

	private void tickPowerupMarkers() {
		// Markers are drawn only when the phase timer is a multiple of 5, thinning the particles
		// to one burst in five ticks.
		if (server == null || spawnedPowerups.isEmpty() || state.phaseTicksRemaining() % 5 != 0) {
			return;
		}

		for (SpawnedPowerup powerup : spawnedPowerups.values()) {
			class_3218 world = server.method_3847(powerup.worldKey());
			if (world == null) {
				continue;
			}
			class_243 center = class_243.method_24953(powerup.pos()).method_1031(0.0D, 0.15D, 0.0D);
			world.method_65096(
				new class_2390(powerup.type().color(), 0.85F),
				center.field_1352,
				center.field_1351,
				center.field_1350,
				5,
				0.16D,
				0.16D,
				0.16D,
				0.0D
			);
		}
	}

	private void collectPowerupSpot(class_3222 player, SpawnedPowerup powerup) {
		// A failed remove means the spot was already taken, so each spot can be collected once.
		if (powerup == null || spawnedPowerups.remove(powerup.id()) == null) {
			return;
		}

		player.method_31548().method_7394(new class_1799(ChameleonItems.powerup(powerup.type())));
		collectedPowerupCounts.merge(player.method_5667(), 1, Integer::sum);
		player.method_7353(class_2561.method_43470("Collected " + powerup.type().displayName()).method_27692(class_124.field_1075), true);
		// A replacement of the same type is spawned elsewhere, so the number on the map stays the
		// same.
		spawnReplacementPowerup(powerup.type());
	}

	private void spawnReplacementPowerup(PowerupType type) {
		// No replacements outside hiding and seeking, such as during round end.
		if (state.phase() != GamePhase.HIDING && state.phase() != GamePhase.SEEKING) {
			return;
		}

		Optional<ChameleonMap> selectedMap = playableMapForRound();
		if (selectedMap.isEmpty()) {
			return;
		}

		ChameleonMap map = selectedMap.get();
		class_3218 world = worldFor(map);
		if (world == null) {
			return;
		}

		if (!map.powerupRegions().isEmpty()) {
			spawnPowerup(world, randomBlockIn(map.powerupRegions().get(random.nextInt(map.powerupRegions().size()))), type);
		} else if (!map.hiderPowerups().isEmpty()) {
			// Replacements pick a random fixed point instead of cycling, so two can land on the
			// same point.
			spawnPowerup(world, map.hiderPowerups().get(random.nextInt(map.hiderPowerups().size())), type);
		}
	}

	private int carriedPowerupCount(class_3222 player) {
		int count = 0;
		for (PowerupType type : PowerupType.values()) {
			count += player.method_31548().method_18861(ChameleonItems.powerup(type));
		}
		return count;
	}

	private int collectedPowerupCount(class_3222 player) {
		return collectedPowerupCounts.getOrDefault(player.method_5667(), 0);
	}

	private class_2338 randomBlockIn(PowerupRegion region) {
		return new class_2338(
			randomBetween(region.min().method_10263(), region.max().method_10263()),
			randomBetween(region.min().method_10264(), region.max().method_10264()),
			randomBetween(region.min().method_10260(), region.max().method_10260())
		);
	}

	/**
	 * Both ends are inclusive: min 0 and max 2 draws from nextInt(3). The max(1, ...) keeps
	 * inverted bounds from throwing, so min 5 and max 3 always gives 5.
	 */
	private int randomBetween(int min, int max) {
		return min + random.nextInt(Math.max(1, max - min + 1));
	}

	private void clearSpawnedPowerups() {
		spawnedPowerups.clear();
	}

	private class_3218 worldFor(ChameleonMap map) {
		if (server == null) {
			return null;
		}
		// A world id that can't be parsed gives null, which callers treat as a missing world.
		class_2960 id = class_2960.method_12829(map.world());
		if (id == null) {
			return null;
		}
		return server.method_3847(class_5321.method_29179(class_7924.field_41223, id));
	}

	private Optional<ChameleonMap> playableMapForRound() {
		return playableMapForRound(state.roundIndex());
	}

	private Optional<ChameleonMap> playableMapForRound(int roundIndex) {
		// Rounds cycle through a fixed map order, falling back to the selected map if one is missing.
		String[] mapIds = {"the_sewer", "mines", "backrooms", "the_town"};
		// Rounds cycle through the four ids: round 1 uses index 0, round 5 goes back to index 0,
		// and round 0 or below also uses index 0.
		int index = Math.max(0, roundIndex - 1) % mapIds.length;
		Optional<ChameleonMap> fixed = ChameleonMapStore.get().map(mapIds[index]);
		return fixed.isPresent() ? fixed : ChameleonMapStore.get().selectedMap();
	}

	private String selectedMapNameForSync() {
		if (state.phase() == GamePhase.INTERMISSION) {
			// During an intermission the upcoming map is shown only while the wheel runs; in every
			// other phase, the current round's map is shown.
			return selectionWheelActive() ? playableMapForRound(selectionRoundIndex).map(ChameleonMap::displayName).orElse("") : "";
		}
		return playableMapForRound(state.roundIndex()).map(ChameleonMap::displayName).orElse("");
	}

	private static void teleportToBlockCenter(class_3222 player, class_3218 world, class_2338 pos) {
		// Puts the player in the middle of the block horizontally, keeps their rotation, and
		// clears motion after the move.
		player.method_48105(world, pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, Set.of(), player.method_36454(), player.method_36455(), false);
		player.method_18800(0.0D, 0.0D, 0.0D);
		player.field_6017 = 0.0D;
	}

	private void enforceFrozenPose(class_3222 player) {
		FrozenPose pose = frozenPoses.get(player.method_5667());
		if (pose == null) {
			return;
		}
		// A frozen player who moved to another world is released instead of being pulled back.
		if (!player.method_51469().method_27983().equals(pose.worldKey)) {
			frozenPoses.remove(player.method_5667());
			return;
		}

		// Reapplying the stored yaw, zero pitch, position and zero motion every tick is what keeps
		// the freeze in place.
		player.method_36456(pose.yaw);
		player.method_36457(pose.pitch);
		player.method_5859(pose.position.field_1352, pose.position.field_1351, pose.position.field_1350);
		player.method_18800(0.0D, 0.0D, 0.0D);
		player.method_5875(true);
		player.field_6017 = 0.0D;
	}

	private void awardRoundWinners(boolean hidersWin) {
		// Iterates every recorded role, so players who went offline still get points if they hold
		// the winning role.
		for (UUID playerId : state.roles().keySet()) {
			GameRole role = state.roleOf(playerId);
			if (hidersWin && role == GameRole.HIDER || !hidersWin && role == GameRole.SEEKER) {
				state.awardPoint(playerId);
			}
		}
	}

	private static int seekerCountFor(int playerCount) {
		return Math.max(1, playerCount / 6);
	}

	private void revealSurvivingHiders() {
		if (server == null) {
			return;
		}
		for (class_3222 player : server.method_3760().method_14571()) {
			if (state.roleOf(player.method_5667()) == GameRole.HIDER) {
				// 30 * 20 = 600 ticks, so surviving hiders stay revealed through the round-end
				// phase.
				player.method_6092(new class_1293(class_1294.field_5912, 30 * 20, 0));
			}
		}
	}

	private void setPlayerPose(class_3222 player, String pose) {
		// A null, blank or "STAND" pose removes the entry, keeping poseOf's default as the single
		// representation of standing.
		if (pose == null || pose.isBlank() || "STAND".equals(pose)) {
			playerPoses.remove(player.method_5667());
		} else {
			playerPoses.put(player.method_5667(), pose);
		}
	}

	private void pinSpectatorToSeeker(class_3222 spectator) {
		// Acts only once method_7325 reports true, which resetPlayerForSpectating makes sure of by
		// switching game mode otherwise.
		if (server == null || !spectator.method_7325()) {
			return;
		}
		List<class_3222> seekers = livingSeekers();
		if (seekers.isEmpty()) {
			return;
		}
		// The index is wrapped here because the seeker list can shrink after it was stored: index
		// 4 with 3 seekers picks seeker 1.
		int index = Math.floorMod(spectatorTargetIndexes.getOrDefault(spectator.method_5667(), 0), seekers.size());
		class_3222 target = seekers.get(index);
		// The teleport and method_14224 call happen only when the target changes, not on every
		// tick.
		if (spectator.method_14242() != target) {
			spectator.method_48105(target.method_51469(), target.method_23317(), target.method_23318(), target.method_23321(), Set.of(), target.method_36454(), target.method_36455(), false);
			spectator.method_14224(target);
		}
	}

	/**
	 * Order follows the online player list, so a spectator's stored index can point to a different
	 * seeker as players come and go.
	 */
	private List<class_3222> livingSeekers() {
		if (server == null) {
			return List.of();
		}
		List<class_3222> seekers = new ArrayList<>();
		for (class_3222 player : server.method_3760().method_14571()) {
			if (player.method_5805() && state.roleOf(player.method_5667()) == GameRole.SEEKER) {
				seekers.add(player);
			}
		}
		return seekers;
	}

	private void setMayfly(class_3222 player, boolean mayfly) {
		// Returns early when nothing changes, so calling this every tick doesn't send an ability
		// update each time.
		if (player.method_31549().field_7478 == mayfly) {
			return;
		}
		player.method_31549().field_7478 = mayfly;
		// When flight permission is taken away, the other ability flag is cleared too, unless
		// method_68878 or method_7325 reports true.
		if (!mayfly && !player.method_68878() && !player.method_7325()) {
			player.method_31549().field_7479 = false;
		}
		player.method_7355();
	}

	private static void setPlayerScale(class_3222 player, double scale) {
		class_1324 attribute = player.method_5996(class_5134.field_47760);
		// A missing attribute is skipped, and an equal value is not written again, so the refresh
		// after it runs only on a real change.
		if (attribute != null && attribute.method_6201() != scale) {
			attribute.method_6192(scale);
			player.method_18382();
		}
	}

	private void broadcast(class_2561 message) {
		if (server != null) {
			// The boolean sends the message to chat here; broadcastActionBar passes true for the
			// action bar.
			server.method_3760().method_43514(message, false);
		}
	}

	private void broadcastActionBar(class_2561 message) {
		if (server != null) {
			server.method_3760().method_43514(message, true);
		}
	}

	private void announce(class_2561 title, class_2561 subtitle) {
		if (server == null) {
			return;
		}
		for (class_3222 player : server.method_3760().method_14571()) {
			sendTitle(player, title, subtitle);
		}
	}

	private void sendRoleTitle(class_3222 player, GameRole role) {
		class_2561 roleText = class_2561.method_43470("You Are " + titleCase(role.name())).method_27692(role == GameRole.SEEKER ? class_124.field_1061 : class_124.field_1060);
		class_2561 subtitle = role == GameRole.SEEKER
			? class_2561.method_43470("Find the hiders").method_27692(class_124.field_1065)
			: class_2561.method_43470("Paint, hide, survive").method_27692(class_124.field_1075);
		player.method_7353(class_2561.method_43470("You are a " + role.name().toLowerCase()).method_27692(role == GameRole.SEEKER ? class_124.field_1061 : class_124.field_1060), false);
		sendTitle(player, roleText, subtitle);
	}

	private static void sendTitle(class_3222 player, class_2561 title, class_2561 subtitle) {
		// Timing comes first: 10 ticks fade in, 50 ticks stay and 15 ticks fade out. The subtitle
		// is sent before the title that shows it.
		player.field_13987.method_14364(new class_5905(10, 50, 15));
		player.field_13987.method_14364(new class_5903(subtitle));
		player.field_13987.method_14364(new class_5904(title));
	}

	private static String titleCase(String value) {
		// "SEEKER" becomes "Seeker".
		String lower = value.toLowerCase(Locale.ROOT);
		return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
	}

	public void syncGameStateTo(class_3222 player) {
		// Only clients that accept the payload are sent state; hider and seeker counts include
		// online players only.
		if (ServerPlayNetworking.canSend(player, GameStatePayload.ID)) {
			ServerPlayNetworking.send(player, new GameStatePayload(
				state.phase(),
				state.roleOf(player.method_5667()),
				Math.max(0, state.phaseTicksRemaining() / 20),
				state.roundIndex(),
				activeRoleCount(GameRole.HIDER),
				activeRoleCount(GameRole.SEEKER),
				selectedMapNameForSync()
			));
		}
	}

	private int roleCount(GameRole role) {
		int count = 0;
		for (GameRole assignedRole : state.roles().values()) {
			if (assignedRole == role) {
				count++;
			}
		}
		return count;
	}

	private int activeRoleCount(GameRole role) {
		return onlinePlayersWithRole(role).size();
	}

	private List<class_3222> onlinePlayersWithRole(GameRole role) {
		if (server == null) {
			return List.of();
		}
		List<class_3222> players = new ArrayList<>();
		for (class_3222 player : server.method_3760().method_14571()) {
			if (state.roleOf(player.method_5667()) == role) {
				players.add(player);
			}
		}
		return players;
	}

	private void syncGameStateToAll() {
		if (server == null) {
			return;
		}
		// Teams are refreshed with every full sync, so client role displays and nametags change
		// together.
		syncNameTagTeams();
		for (class_3222 player : server.method_3760().method_14571()) {
			syncGameStateTo(player);
		}
	}

	/**
	 * Reverses every per-player match effect: items, freeze, flight, scale, health, hunger, game
	 * mode and, if requested, paint. The taunt schedule and spectator target are dropped as well.
	 */
	private void resetPlayerForLobby(class_3222 player, boolean clearPaint) {
		clearInventory(player);
		clearFrozenPose(player);
		flightPowerupUntil.remove(player.method_5667());
		setMayfly(player, false);
		setPlayerScale(player, 1.0D);
		player.method_6012();
		player.method_6033(player.method_6063());
		keepFed(player);
		player.method_14224(player);
		player.method_7336(class_1934.field_9216);
		if (clearPaint) {
			BodyPaintService.clearPaint(player);
		}
		nextAutoTaunts.remove(player.method_5667());
		spectatorTargetIndexes.remove(player.method_5667());
	}

	private void resetPlayerForSpectating(class_3222 player) {
		clearInventory(player);
		clearFrozenPose(player);
		flightPowerupUntil.remove(player.method_5667());
		setMayfly(player, false);
		setPlayerScale(player, 1.0D);
		player.method_6012();
		player.method_6033(player.method_6063());
		keepFed(player);
		// Game mode is switched only when needed, because this runs every tick for spectators.
		if (!player.method_7325()) {
			player.method_7336(class_1934.field_9219);
		}
		// putIfAbsent keeps a target chosen with cycleSpectatorTarget when this runs again on the
		// next tick.
		spectatorTargetIndexes.putIfAbsent(player.method_5667(), 0);
	}

	private static void keepFed(class_3222 player) {
		// Both hunger values are set to 20 on every tick, so hunger never plays a part in the
		// game.
		player.method_7344().method_7580(20);
		player.method_7344().method_7581(20.0F);
	}

	private void syncNameTagTeams() {
		if (server == null) {
			return;
		}
		class_269 scoreboard = server.method_3845();
		// Both teams are created when first needed, then reused by name.
		class_268 hiders = scoreboard.method_1153("chameleon_hiders");
		if (hiders == null) {
			hiders = scoreboard.method_1171("chameleon_hiders");
		}
		class_268 seekers = scoreboard.method_1153("chameleon_seekers");
		if (seekers == null) {
			seekers = scoreboard.method_1171("chameleon_seekers");
		}
		// One visibility setting applies to both teams: one value while a round is active and
		// another in the lobby or match end.
		class_270.class_272 visibility = isActive() ? class_270.class_272.field_1443 : class_270.class_272.field_1442;
		hiders.method_1149(visibility);
		seekers.method_1149(visibility);

		for (class_3222 player : server.method_3760().method_14571()) {
			String holder = player.method_5820();
			class_268 currentTeam = scoreboard.method_1164(holder);
			// Players leave either managed team first and rejoin by role, so spectators and
			// unassigned players end up in neither team. Teams from other sources are left alone
			// unless the player is a hider or seeker.
			if (currentTeam == hiders || currentTeam == seekers) {
				scoreboard.method_1157(holder, currentTeam);
			}
			GameRole role = state.roleOf(player.method_5667());
			if (role == GameRole.HIDER) {
				scoreboard.method_1172(holder, hiders);
			} else if (role == GameRole.SEEKER) {
				scoreboard.method_1172(holder, seekers);
			}
		}
	}

	private ChameleonGameManager() {
	}

	private record FrozenPose(class_5321<class_1937> worldKey, class_243 position, float yaw, float pitch) {
		private static FrozenPose from(class_3222 player) {
			// Pitch is always stored as 0, matching the zero pitch freeze sets, so a frozen player
			// is held looking level.
			return new FrozenPose(player.method_51469().method_27983(), new class_243(player.method_23317(), player.method_23318(), player.method_23321()), player.method_36454(), 0.0F);
		}
	}

	/**
	 * A powerup spot: the id keys spawnedPowerups, and the world key, block position and type
	 * drive collection and particle markers.
	 */
	private record SpawnedPowerup(UUID id, class_5321<class_1937> worldKey, class_2338 pos, PowerupType type) {
	}
}
