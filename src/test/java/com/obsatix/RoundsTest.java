/*
 * Walks one match on server ticks, at 20 ticks a second: the seeker choice, the hiding phase, the
 * search, the round end, the intermission, and the second round's hiding phase on the next map.
 * buildMaps sets up the lobby, the_sewer and mines points, and seekerOf finds the one chosen
 * seeker; RoundRulesTest uses both. The match is started through startMatchBehindLicence.
 */
package com.obsatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The round flow on server ticks. Behind the licence, the match is started by doing what startMatch does
 * after its check (Scenario.startMatchBehindLicence).
 */
class RoundsTest {
	@AfterEach
	void reset() {
		Game.reset();
	}

	static void buildMaps() {
		// Lobby at 0 64 0. The_sewer hider spawn is at 10 64 10, its seeker spawn at 20 64 20 and
		// its hider powerup at 12 64 10. Mines has both hider and seeker at 30 64 30. Teleports go
		// to the block centre, such as 10.5.
		Game.run("join Alex", "tp Alex 0 64 0", "Alex /chameleon setspawn lobby lobby", "tp Alex 10 64 10", "Alex /chameleon setspawn the_sewer hider",
				"tp Alex 20 64 20", "Alex /chameleon setspawn the_sewer seeker", "tp Alex 12 64 10", "Alex /chameleon map add hider_powerup the_sewer",
				"tp Alex 30 64 30", "Alex /chameleon setspawn mines hider", "Alex /chameleon setspawn mines seeker");
	}

	static String seekerOf(List<String> out) {
		// Matches "[chat NAME] You are a seeker". The 6 skips "[chat ", and the name ends at the
		// first ']'.
		List<String> seekers = out.stream().filter(line -> line.endsWith("] You are a seeker")).map(line -> line.substring(6, line.indexOf(']'))).toList();
		assertEquals(1, seekers.size(), out::toString);
		return seekers.get(0);
	}

	@Test
	void roundFlowRunsFromTheLobbyToTheNextMap() {
		buildMaps();
		Game.run("join Sam", "join Kim");
		Game.inside(Scenario.class, "startMatchBehindLicence");

		// 280 ticks, 14 seconds, covers the wait and the seeker choice. The seeker waits at the
		// lobby point while each hider is painted white, shrunk to 0.25 scale and sent to
		// the_sewer hider spawn.
		List<String> out = Game.run("tick 280");
		assertTrue(out.contains("[broadcast] Choosing seekers..."), out::toString);
		assertTrue(out.stream().anyMatch(line -> line.startsWith("client <- chameleon:seeker_selection SeekerSelectionPayload[")), out::toString);
		String seeker = seekerOf(out);
		assertTrue(out.contains("[packet Alex] title: Seeker Selected"), out::toString);
		assertTrue(out.contains(seeker + " teleported to 0.5 64.0 0.5 in minecraft:overworld"), out::toString);
		for (String hider : List.of("Alex", "Sam", "Kim").stream().filter(name -> !name.equals(seeker)).toList()) {
			assertTrue(out.contains("[chat " + hider + "] Painted body state: plain white body #FFFFFF"), out::toString);
			assertTrue(out.contains("[packet " + hider + "] title: You Are Hider"), out::toString);
			assertTrue(out.contains(hider + " teleported to 10.5 64.0 10.5 in minecraft:overworld"), out::toString);
			assertEquals(0.25D, Game.inside(Scenario.class, "scale", hider));
		}
		assertEquals(1.0D, Game.inside(Scenario.class, "scale", seeker));

		out = Game.run("tick");
		// On the next tick a hider may fly, and one particle line lists every marker group with
		// its colour and count.
		assertTrue(out.stream().anyMatch(line -> line.endsWith("abilities: mayfly=true flying=false")), out::toString);
		String markers = out.stream().filter(line -> line.startsWith("particles: ")).findFirst().orElseThrow();
		for (String spots : List.of("dust #2ECC71 x10", "dust #E056FD x10", "dust #4F5559 x5", "dust #D7BDE2 x5", "dust #1E5BFF x5")) {
			assertTrue(markers.contains(spots), markers);
		}

		// 1800 ticks is the 90-second hiding time. After it the seeker is released to the seeker
		// spawn at 20.5 64 20.5.
		out = Game.run("tick 1800");
		assertTrue(out.contains("[packet " + seeker + "] title: Seek!"), out::toString);
		assertTrue(out.contains(seeker + " teleported to 20.5 64.0 20.5 in minecraft:overworld"), out::toString);
		assertEquals("SEEKING", Game.inside(Scenario.class, "phase"));

		// 12000 ticks is the 600-second search. Nobody is caught, so the hiders win.
		out = Game.run("tick 12000");
		assertTrue(out.contains("[packet Alex] title: Hiders Win"), out::toString);
		assertEquals("ROUND_END", Game.inside(Scenario.class, "phase"));

		// After 600 more ticks, 30 seconds of round end, the 45-second intermission begins.
		out = Game.run("tick 600");
		assertTrue(out.contains("[broadcast] Lobby intermission: next round starts in 45 seconds."), out::toString);
		assertEquals("INTERMISSION", Game.inside(Scenario.class, "phase"));

		// After these 1181 ticks the status shows round 2 in HIDING with 89s, one second under the
		// 90-second hiding time.
		out = Game.run("tick 1181", "Alex /chameleon status");
		assertTrue(out.contains("[broadcast] Choosing next map..."), out::toString);
		String nextSeeker = seekerOf(out);
		// On mines the hider and seeker points are the same spot, so the seeker's own teleport is
		// excluded to make sure the match is a hider's.
		assertTrue(out.stream().anyMatch(line -> line.endsWith(" teleported to 30.5 64.0 30.5 in minecraft:overworld") && !line.startsWith(nextSeeker)), out::toString);
		assertTrue(out.contains("[feedback Alex] Phase: HIDING | Round: 2 | Time: 89s"), out::toString);
	}
}
