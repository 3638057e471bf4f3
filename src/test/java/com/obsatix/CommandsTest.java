/*
 * Drives the operator commands and the setup and settings chest menus through the booted game,
 * feeding typed lines to Game.run and checking the output lines it returns. Lines that start with
 * a player's name are typed by that player, bare slash lines come from the console, and "slot"
 * lines click a slot of the open menu. Each test starts from the state Game.reset leaves: the
 * match stopped, every player gone, and the map files deleted and reloaded. Values that live
 * inside the running game, such as the phase or the cursor stack, are read through Game.inside.
 */
package com.obsatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.server.Host;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The operator commands and menus, typed by players and the console. */
class CommandsTest {
	/**
	 * Whole refusal line given when start is tried without the key file; both an operator player
	 * and the console get this exact text.
	 */
	private static final String LOCKED = "Chameleon rounds are locked on this server. Put chameleon-server.key in the server's mods, server-mods, game root, or config/chameleon folder.";

	/**
	 * The game is booted once per test JVM, so without this reset the maps, players and scores of
	 * one test would show up in the next test's lists and counts.
	 */
	@AfterEach
	void reset() {
		Game.reset();
	}

	@Test
	void startIsRefusedWithoutTheKeyAndOnlyOperatorsMayTypeIt() {
		// Alex gets past the permission check and reaches the licence refusal, while Sam is
		// refused as if the command did not exist.
		List<String> out = Game.run("join Alex", "join Sam", "Alex /chameleon start", "Sam /chameleon start", "/chameleon start");

		assertTrue(out.contains("[error Alex] " + LOCKED), out::toString);
		assertTrue(out.contains("[error Sam] Unknown or incomplete command: chameleon start"), out::toString);
		assertTrue(out.contains("[error Server] " + LOCKED), out::toString);
		// Calls startMatch on the manager directly, without the command, to show that the check
		// also refuses there and the phase stays WAITING.
		assertEquals(false, Game.inside(Scenario.class, "managerStartsMatch"));
		assertEquals("WAITING", Game.inside(Scenario.class, "phase"));
	}

	@Test
	void stopStatusAndScores() {
		// No match has been started, so status shows round 0 at 0s, yet score reset and stop still
		// broadcast.
		List<String> out = Game.run("join Alex", "tick", "Alex /chameleon status", "Alex /chameleon score show", "Alex /chameleon score reset", "Alex /chameleon stop");

		assertTrue(out.contains("[feedback Alex] Phase: WAITING | Round: 0 | Time: 0s"), out::toString);
		assertTrue(out.contains("[feedback Alex] No Chameleon scores yet."), out::toString);
		assertTrue(out.contains("[broadcast] Scores reset"), out::toString);
		assertTrue(out.contains("[broadcast] Chameleon match stopped"), out::toString);
	}

	@Test
	void mapsAreCreatedSelectedListedAndReloaded() throws IOException {
		// Map ids are lowercased ("Mines" becomes mines), "select sewer" resolves to the_sewer,
		// and the hider spawn is recorded at Alex's position 10 64 -3.
		List<String> out = Game.run("join Alex", "tp Alex 10 64 -3",
				"Alex /chameleon map create the_sewer", "Alex /chameleon map add hider_spawn the_sewer",
				"Alex /chameleon map create Mines", "Alex /chameleon map select sewer", "Alex /chameleon map select nowhere",
				"Alex /chameleon map reload", "Alex /chameleon map list");

		assertTrue(out.contains("[feedback Alex] Created and selected map the_sewer."), out::toString);
		assertTrue(out.contains("[feedback Alex] Created and selected map mines."), out::toString);
		assertTrue(out.contains("[feedback Alex] Selected Chameleon map the_sewer."), out::toString);
		assertTrue(out.contains("[error Alex] Unknown Chameleon map: nowhere"), out::toString);
		assertTrue(out.contains("[feedback Alex] Chameleon maps reloaded."), out::toString);
		// The star marks the selected map and the dash the others; the_sewer is still selected
		// after the reload because "select sewer" came after mines was created.
		assertTrue(out.contains("[feedback Alex] * the_sewer (The Sewer) lobbySpawns=0 playerSpawns=0 hiderSpawns=1 seekerSpawns=0 powerupRegions=0 hiderPowerups=0"), out::toString);
		assertTrue(out.contains("[feedback Alex] - mines (Mines) lobbySpawns=0 playerSpawns=0 hiderSpawns=0 seekerSpawns=0 powerupRegions=0 hiderPowerups=0"), out::toString);
		// All whitespace is stripped so that the check does not depend on how the JSON file is
		// laid out.
		String json = Files.readString(Game.dir().resolve("config/chameleon/maps/the_sewer.json")).replaceAll("\\s", "");
		assertTrue(json.contains("\"hiderSpawns\":[[10,64,-3]]"), json);
		assertTrue(json.contains("\"world\":\"minecraft:overworld\""), json);
	}

	@Test
	void mapPointsAreSavedAtThePlayersBlock() {
		// The point is taken at the block the player stands in, with coordinates floored: 4.7
		// becomes 4 and -2.2 becomes -3, not -2. powerup_corner needs two calls, the first at 4 65
		// -3 and the second at -1 60 9.
		List<String> out = Game.run("join Alex", "Alex /chameleon map create backrooms", "tp Alex 4.7 65 -2.2",
				"Alex /chameleon map add spawn backrooms", "Alex /chameleon map add lobby_spawn backrooms",
				"Alex /chameleon map add seeker_spawn backrooms", "Alex /chameleon map add hider_powerup backrooms",
				"Alex /chameleon map add powerup_corner backrooms", "tp Alex -1 60 9", "Alex /chameleon map add powerup_corner backrooms",
				"Alex /chameleon map add hider_spawn nowhere", "/chameleon map add spawn backrooms", "Alex /chameleon map list");

		assertTrue(out.contains("[feedback Alex] Added player spawn to backrooms at 4 65 -3."), out::toString);
		assertTrue(out.contains("[feedback Alex] Added hider powerup to backrooms at 4 65 -3."), out::toString);
		assertTrue(out.contains("[feedback Alex] Saved first powerup corner for backrooms at 4 65 -3. Run the same command at the opposite corner."), out::toString);
		assertTrue(out.contains("[feedback Alex] Added powerup spawn area to backrooms from 4 65 -3 to -1 60 9."), out::toString);
		assertTrue(out.contains("[error Alex] Unknown map: nowhere"), out::toString);
		// The console has no position to capture, so map add from the console is refused.
		assertTrue(out.contains("[error Server] Run this command as a player so your position can be captured."), out::toString);
		// Each kind added once gives a count of 1. hiderSpawns stays 0 because that add named the
		// unknown map nowhere.
		assertTrue(out.contains("[feedback Alex] * backrooms (Backrooms) lobbySpawns=1 playerSpawns=1 hiderSpawns=0 seekerSpawns=1 powerupRegions=1 hiderPowerups=1"), out::toString);
	}

	@Test
	void setspawnTakesOnlyTheFixedMaps() {
		// setspawn accepts the short names sewer and town. It rejects park, which is not one of
		// the fixed maps, and roof, which is not a spawn kind.
		List<String> out = Game.run("join Alex", "tp Alex 1 70 2", "Alex /chameleon setspawn sewer hider", "Alex /chameleon setspawn town lobby",
				"Alex /chameleon setspawn park hider", "Alex /chameleon setspawn mines roof");

		assertTrue(out.contains("[feedback Alex] Set hider point for The Sewer at 1 70 2."), out::toString);
		assertTrue(out.contains("[feedback Alex] Set lobby point for The Town at 1 70 2."), out::toString);
		assertTrue(out.contains("[error Alex] Use one of: lobby, the_sewer, mines, backrooms, the_town"), out::toString);
		assertTrue(out.contains("[error Alex] Spawn kind must be lobby, hider, seeker, or powerup."), out::toString);
	}

	@Test
	void setupMenuButtonsAct() {
		// Slot 12 adds a hider spawn at 10 64 -3. The later clicks select Backrooms, create its
		// file, find no hider point to remove, and open the settings menu; the assertions check
		// each effect, not which slot caused it.
		List<String> out = Game.run("join Alex", "Alex /chameleon map create the_sewer", "tp Alex 10 64 -3", "/chameleon setup", "Alex /chameleon setup", "slot Alex 12",
				"slot Alex 3", "slot Alex 9", "slot Alex 21", "slot Alex 21", "slot Alex 26");

		// The console cannot open a menu, because the menu needs a player.
		assertTrue(out.contains("[error Server] Run this command as a player to open the setup menu."), out::toString);
		assertTrue(out.contains("menu Chameleon Map Setup for Alex:"), out::toString);
		// The_sewer is the only map and was just created and selected, so it is listed with the
		// selection marker.
		assertTrue(out.contains("  [1] > The Sewer"), out::toString);
		assertTrue(out.contains("  [12] Add Hider Spawn"), out::toString);
		assertTrue(out.contains("[feedback Alex] Set hider point for The Sewer at 10 64 -3."), out::toString);
		assertTrue(out.contains("[action bar Alex] Selected setup map: Backrooms"), out::toString);
		assertTrue(out.contains("[feedback Alex] Created and selected map backrooms."), out::toString);
		assertTrue(out.contains("[feedback Alex] No hider point to remove from backrooms."), out::toString);
		assertTrue(out.contains("menu Chameleon Settings for Alex:"), out::toString);

		// The menu is reopened, then slot 17 is clicked while cobblestone is held on the cursor.
		// The cursor still holding cobblestone shows that the slot neither took the stack nor
		// swapped it.
		Game.run("Alex /chameleon setup");
		assertEquals("minecraft:cobblestone", Game.inside(CommandsTest.class, "clickCarrying", "Alex", "17"));
	}

	@Test
	void settingsMenuButtonsAct() {
		// Slot 10 tries to start and hits the licence refusal. Slot 29 turns auto taunt off. Slot
		// 30 lowers the delay to 14s, and the two clicks on 31 raise it to 15s and then 16s, one
		// second per click. Slot 13 shows scores and slot 11 stops the match.
		List<String> out = Game.run("join Alex", "tick", "Alex /chameleon settings", "slot Alex 10", "slot Alex 29", "slot Alex 30", "slot Alex 31", "slot Alex 31", "slot Alex 13", "slot Alex 11");

		assertTrue(out.contains("  [4] Phase: WAITING | Round: 0 | Time: 0s"), out::toString);
		assertTrue(out.contains("[error Alex] " + LOCKED), out::toString);
		assertTrue(out.contains("[chat Alex] Auto taunt disabled"), out::toString);
		assertTrue(out.contains("[chat Alex] Auto taunt delay set to 14s"), out::toString);
		assertTrue(out.contains("[chat Alex] Auto taunt delay set to 16s"), out::toString);
		assertTrue(out.contains("[feedback Alex] No Chameleon scores yet."), out::toString);
		assertTrue(out.contains("[broadcast] Chameleon match stopped"), out::toString);
		// Only bare host error lines fail this check. The expected licence refusal starts with
		// "[error", so it does not match.
		assertFalse(out.stream().anyMatch(line -> line.startsWith("error")), out::toString);
		// As in the setup menu, a carried stack stays on the cursor when slot 13 is clicked.
		assertEquals("minecraft:cobblestone", Game.inside(CommandsTest.class, "clickCarrying", "Alex", "13"));

		// The command sets the delay to 40, so one plus click from the menu gives 41. The menu and
		// the command change the same delay.
		out = Game.run("Alex /chameleon taunt delay 40", "Alex /chameleon settings", "slot Alex 31");
		assertTrue(out.contains("[chat Alex] Auto taunt delay set to 41s"), out::toString);
	}

	/** Runs inside the game: the player carries cobblestone on the cursor of the open menu, clicks a slot; returns what the cursor holds. */
	static String clickCarrying(String name, String slot) {
		class_3222 player = Scenario.player(name);
		player.field_7512.method_34254(new class_1799(class_1802.field_20392));
		// The click goes through Host.run, the same path a typed "slot" line takes, so the menu
		// handles it as it handles the tests' other clicks.
		Host.run("slot " + name + " " + slot);
		// Read after the click. The method runs through Game.inside, so these classes are the ones
		// the launcher loaded for the game.
		return player.field_7512.method_34255().method_7909().toString();
	}
}
