/*
 * Covers the rules of a running round: eliminations by blaster, melee, death and leaving; scoring
 * when time runs out; the reveal item; the blaster cooldown; powerup pickup; map protection; late
 * joiners; how many seekers are chosen; map order; and pose broadcasts. Some tests set roles and
 * the phase directly through seeking(); others start a real match through startMatchBehindLicence
 * and wait for the seeker choice with "tick 280". Game.reset after each test removes the players,
 * the maps and the match.
 */
package com.obsatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Eliminations, the reveal item, powerups and the rules of a running round. Behind the licence, each test either
 * sets the phase and roles through the game state (Scenario.phase and Scenario.role) or does what startMatch does
 * after its check (Scenario.startMatchBehindLicence); each says which.
 */
class RoundRulesTest {
	@AfterEach
	void reset() {
		Game.reset();
	}

	/** Through the game state: Kim seeks while the named hiders hide. */
	private static void seeking(String... hiders) {
		// Alex joins as a bystander who reads scores; Kim is made the only seeker, and the phase
		// is SEEKING with 600 seconds so time never runs out during a test.
		Game.run("join Alex", "join Kim", "tick");
		for (String hider : hiders) {
			Game.run("join " + hider);
			Game.inside(Scenario.class, "role", hider, "HIDER");
		}
		Game.inside(Scenario.class, "role", "Kim", "SEEKER");
		Game.inside(Scenario.class, "phase", "SEEKING", "600");
	}

	private static long count(List<String> out, String line) {
		return out.stream().filter(line::equals).count();
	}

	@Test
	void hidersAreEliminatedByBlasterMeleeAndDeathAndTheLastOutEndsTheRound() {
		seeking("Sam", "Lee", "Bo");
		// Sam stands at 10.5 64 10.5 with a glass block at 10 65 12, between Sam and Kim at 10.5
		// 64 15.5, who faces north toward Sam.
		List<String> out = Game.run("give Kim chameleon:seeker_blaster", "give Kim minecraft:diamond_sword", "tp Sam 10.5 64 10.5",
				"block 10 65 12 Glass FFFFFF", "tp Kim 10.5 64 15.5 180 0", "use Kim 0");
		assertTrue(out.contains("Kim uses chameleon:seeker_blaster: SUCCESS_SERVER"), out::toString);
		assertTrue(out.contains("sound chameleon:seeker_blaster_shot at 10.5 64.0 15.5"), out::toString);
		// The shot fires, but Sam is still a hider with the glass in the way.
		assertEquals("HIDER", Game.inside(Scenario.class, "roleOf", "Sam"));

		// Twenty ticks wait out the blaster's one-second cooldown. Kim then faces west from 15.5
		// 64 10.5 toward Sam with nothing between them.
		out = Game.run("tick 20", "tp Kim 15.5 64 10.5 90 0", "use Kim 0");
		assertTrue(out.contains("[action bar all] Kim got Sam out"), out::toString);
		assertTrue(out.contains("[chat Sam] You are out. Spectating current seekers."), out::toString);
		// The eliminated hider is moved to the seeker's position to spectate.
		assertTrue(out.contains("Sam teleported to 15.5 64.0 10.5 in minecraft:overworld"), out::toString);
		assertEquals("SPECTATOR", Game.inside(Scenario.class, "roleOf", "Sam"));

		// Lee goes out by melee and Bo dies with Kim as the killer, so no hiders remain and the
		// seekers win at once.
		out = Game.run("use Kim 1", "attack Kim Lee", "kill Bo Kim", "Alex /chameleon score show");
		assertTrue(out.contains("Kim attacks Lee: SUCCESS"), out::toString);
		assertTrue(out.contains("[action bar all] Kim got Lee out"), out::toString);
		assertTrue(out.contains("[action bar all] Bo is out"), out::toString);
		assertTrue(out.contains("[packet Kim] title: Seekers Win"), out::toString);
		assertTrue(out.contains("[feedback Alex] Kim: 1"), out::toString);
		// A round won by elimination goes straight to INTERMISSION. A timed-out round stays in
		// ROUND_END, as the next test shows.
		assertEquals("INTERMISSION", Game.inside(Scenario.class, "phase"));
	}

	@Test
	void survivingHidersScoreWhenTheSearchTimeRunsOut() {
		seeking("Sam");
		// A one-second search ends within the next 20 ticks with Sam still hiding.
		Game.inside(Scenario.class, "phase", "SEEKING", "1");
		List<String> out = Game.run("tick 20", "Alex /chameleon score show");

		assertTrue(out.contains("[packet Sam] title: Hiders Win"), out::toString);
		// The surviving hider glows for 600 ticks, 30 seconds at 20 ticks a second.
		assertTrue(out.contains("Sam gets effect glowing 1 for 600 ticks"), out::toString);
		assertTrue(out.contains("[feedback Alex] Sam: 1"), out::toString);
		assertEquals("ROUND_END", Game.inside(Scenario.class, "phase"));
	}

	@Test
	void revealMakesOneHiderGlowForASecond() {
		seeking("Sam");
		// Sam is a hider and is refused. Kim's first use reveals Sam, and Kim's second use finds
		// only air in the slot, so the item is gone after one use.
		List<String> out = Game.run("give Kim chameleon:seeker_reveal", "give Sam chameleon:seeker_reveal", "use Sam 0", "use Kim 0", "use Kim 0");

		assertTrue(out.contains("[action bar Sam] Only seekers can use this during search time."), out::toString);
		// 20 ticks is the one second named in the broadcast.
		assertTrue(out.contains("Sam gets effect glowing 1 for 20 ticks"), out::toString);
		assertTrue(out.contains("[action bar all] Reveal pulse showed Sam for 1 second"), out::toString);
		assertTrue(out.contains("Kim uses minecraft:air: PASS"), out::toString);
	}

	@Test
	void blasterFiresOnlyForSeekersWhileSeekingWithACooldown() {
		seeking("Sam");
		// In the hiding phase the blaster must refuse even the seeker. Sam stands far off at 50 64
		// 50 so that later shots hit no one.
		Game.inside(Scenario.class, "phase", "HIDING", "90");
		List<String> out = Game.run("tp Sam 50 64 50", "give Kim chameleon:seeker_blaster", "give Sam chameleon:seeker_blaster", "use Kim 0", "use Sam 0");
		assertTrue(out.contains("[action bar Kim] Wait until seekers are released."), out::toString);
		assertTrue(out.contains("[action bar Sam] Only seekers can fire this."), out::toString);

		Game.inside(Scenario.class, "phase", "SEEKING", "600");
		// A shot, 19 ticks and a failed shot, then one more tick and a shot that fires: the
		// cooldown is exactly 20 ticks.
		out = Game.run("use Kim 0", "tick 19", "use Kim 0", "tick", "use Kim 0");
		assertEquals(List.of("Kim uses chameleon:seeker_blaster: SUCCESS_SERVER", "Kim uses chameleon:seeker_blaster: FAIL", "Kim uses chameleon:seeker_blaster: SUCCESS_SERVER"),
				out.stream().filter(line -> line.startsWith("Kim uses")).toList());
	}

	@Test
	void powerupSpotsAreCollectedUpToThreeAndUsedByHidersOnly() {
		// Behind the licence through what startMatch does after its check.
		RoundsTest.buildMaps();
		Game.run("join Sam");
		Game.inside(Scenario.class, "startMatchBehindLicence");
		String seeker = RoundsTest.seekerOf(Game.run("tick 280"));
		// Alex and Sam are the only players, so whoever is not the seeker is the hider.
		String hider = seeker.equals("Alex") ? "Sam" : "Alex";

		List<String> out = Game.run("tp " + hider + " 12.5 64 10.5", "tick");
		// Exactly three Collected lines come from one tick on the spot.
		assertEquals(3, out.stream().filter(line -> line.startsWith("[action bar " + hider + "] Collected ")).count(), out::toString);

		// The hider uses the powerup in slot 0. The seeker is given time_stop and is refused, and
		// the use reports FAIL.
		out = Game.run("use " + hider + " 0", "give " + seeker + " chameleon:time_stop", "use " + seeker + " 3");
		assertTrue(out.stream().anyMatch(line -> line.startsWith(hider + " uses chameleon:") && line.endsWith(": SUCCESS_SERVER")), out::toString);
		assertTrue(out.contains("[action bar " + seeker + "] Only hiders can use powerups during a round."), out::toString);
		assertTrue(out.contains(seeker + " uses chameleon:time_stop: FAIL"), out::toString);
	}

	@Test
	void roundsProtectTheMapAndHandleJoinersLeaversAndRespawns() {
		// Before the match an ordinary drop works, as a baseline for the blocked drops later.
		List<String> before = Game.run("join Alex", "join Sam", "give Sam minecraft:arrow", "drop Sam");
		assertTrue(before.contains("Sam dropped 1 minecraft:arrow"), before::toString);

		// Behind the licence through what startMatch does after its check.
		Game.run("block 5 64 5 Stone 707070");
		Game.inside(Scenario.class, "startMatchBehindLicence");
		// After the seeker choice each listed action is refused: breaking, using a block, using or
		// attacking an entity, and dropping.
		List<String> out = Game.run("tick 280", "break Sam 5 64 5", "useblock Sam 5 64 5", "useentity Sam Alex", "attack Sam Alex", "give Sam minecraft:arrow", "drop Sam all");
		assertTrue(out.contains("[action bar Sam] Map damage is disabled during Chameleon rounds."), out::toString);
		assertTrue(out.contains("Sam may not break Stone at 5 64 5"), out::toString);
		assertTrue(out.contains("[action bar Sam] Interacting with the map is disabled during Chameleon rounds."), out::toString);
		assertTrue(out.contains("[action bar Sam] Interacting with entities is disabled during Chameleon rounds."), out::toString);
		assertTrue(out.contains("Sam attacks Alex: FAIL"), out::toString);
		assertFalse(out.stream().anyMatch(line -> line.contains(" dropped ")), out::toString);
		// dropSelected drops by another path than the drop packet, and that path is blocked too.
		assertEquals(false, Game.inside(Scenario.class, "dropSelected", "Sam"));
		// "never" hides Sam's name tag from the other players.
		assertEquals("never", Game.inside(Scenario.class, "nameTagVisibility", "Sam"));

		out = Game.run("join Bo");
		// Anyone joining during a round is made a spectator.
		assertTrue(out.contains("[chat Bo] A round is already running. You joined as a spectator."), out::toString);
		assertEquals("SPECTATOR", Game.inside(Scenario.class, "roleOf", "Bo"));

		// With two players one is the seeker, so the other is the hider.
		String hider = "HIDER".equals(Game.inside(Scenario.class, "roleOf", "Sam")) ? "Sam" : "Alex";
		Game.run("join Lee");
		// Lee joins as a spectator and is forced to HIDER so that a hider's death and respawn can
		// be tested.
		Game.inside(Scenario.class, "role", "Lee", "HIDER");
		out = Game.run("kill Lee", "respawn Lee");
		assertTrue(out.contains("[chat Lee] You are out. Spectating current seekers."), out::toString);
		assertEquals("SPECTATOR", Game.inside(Scenario.class, "roleOf", "Lee"));

		// The last hider leaving counts as out and ends the round.
		out = Game.run("leave " + hider);
		assertTrue(out.contains("[action bar all] " + hider + " left and is out"), out::toString);
		assertEquals("INTERMISSION", Game.inside(Scenario.class, "phase"));
	}

	@Test
	void aChosenSeekerWhoLeavesBeforeTheRevealIsReplaced() {
		// Behind the licence through what startMatch does after its check.
		Game.run("join Alex", "join Sam");
		Game.inside(Scenario.class, "startMatchBehindLicence");
		// pendingSeekers holds the chosen seeker before the reveal at tick 280, so this reads who
		// will seek.
		String leaver = (String) Game.inside(Scenario.class, "pendingSeeker");
		String stayer = leaver.equals("Alex") ? "Sam" : "Alex";
		List<String> out = Game.run("leave " + leaver, "tick 280");
		// When the chosen seeker leaves, the seeker role passes to the only player left.
		assertTrue(out.contains("[chat " + stayer + "] You are a seeker"), out::toString);
	}

	@Test
	void oneSeekerIsChosenForEverySixPlayers() {
		// Behind the licence through what startMatch does after its check.
		for (int i = 1; i <= 11; i++) {
			Game.run("join P" + i);
		}
		Game.inside(Scenario.class, "startMatchBehindLicence");
		List<String> out = Game.run("tick 280");
		// Eleven players give one seeker.
		assertEquals(1, out.stream().filter(line -> line.endsWith("] You are a seeker")).count(), out::toString);

		// With twelve players, two seekers and ten hiders: 11/6 rounds down to 1 and 12/6 is 2.
		Game.run("/chameleon stop", "join P12");
		Game.inside(Scenario.class, "startMatchBehindLicence");
		out = Game.run("tick 420");
		assertEquals(2, out.stream().filter(line -> line.endsWith("] You are a seeker")).count(), out::toString);
		assertEquals(10, out.stream().filter(line -> line.endsWith("] You are a hider")).count(), out::toString);
	}

	@Test
	void roundsFollowTheFixedMapOrderAndFallBackToTheSelectedMap() {
		// The Sewer and The Town have a hider point, mines has no map, and backrooms is created
		// last and so is selected.
		Game.run("join Alex", "Alex /chameleon setspawn sewer hider", "Alex /chameleon setspawn town hider", "Alex /chameleon map create backrooms", "tick");
		Game.inside(Scenario.class, "role", "Alex", "HIDER");
		// Following the order the_sewer, mines, backrooms, the_town: round 1 is The Sewer, round 2
		// would be mines and falls back to the selected Backrooms, round 4 is The Town, and round
		// 5 wraps to The Sewer. Round 3 is left out because it would give Backrooms either way.
		for (String round : List.of("1", "2", "4", "5")) {
			Game.inside(Scenario.class, "round", round);
			List<String> out = Game.run("tick 20");
			// The comma after the index keeps round 1 from also matching roundIndex=10 and up.
			assertTrue(out.stream().anyMatch(line -> line.startsWith("client <- chameleon:game_state") && line.contains("roundIndex=" + round + ",")
					&& line.endsWith("selectedMapName=" + (round.equals("2") ? "Backrooms" : round.equals("4") ? "The Town" : "The Sewer") + "]")), out::toString);
		}
	}

	@Test
	void posesAreBroadcastOnlyWhenTheRulesAllow() {
		seeking("Sam");
		// A seeker may broadcast SEEKER_PRONE and STAND but not LAY.
		assertEquals(true, Game.inside(Scenario.class, "canBroadcastPose", "Kim", "SEEKER_PRONE"));
		assertEquals(true, Game.inside(Scenario.class, "canBroadcastPose", "Kim", "STAND"));
		assertEquals(false, Game.inside(Scenario.class, "canBroadcastPose", "Kim", "LAY"));
		assertEquals(false, Game.inside(Scenario.class, "canBroadcastPose", "Sam", "STAND"));
		// An unfrozen hider may not broadcast STAND; after freezing, LAY is allowed.
		Game.run("Sam /chameleon freeze");
		assertEquals(true, Game.inside(Scenario.class, "canBroadcastPose", "Sam", "LAY"));
	}
}
