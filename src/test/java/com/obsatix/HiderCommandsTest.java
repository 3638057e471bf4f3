/*
 * Checks the commands of hiders and spectators: freezing in place, taunts and their cooldown,
 * cycling through seekers as a spectator, and painting the body. Before each test Alex and Sam
 * join, one tick passes, the phase is set to HIDING with 90 seconds, and Sam becomes a hider
 * through the game state, while Alex keeps the role the join gave him. Game.reset after each test
 * stops the match and removes the players.
 */
package com.obsatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The commands of hiders and spectators. Behind the licence, each test sets the phase and the roles
 * through the game state.
 */
class HiderCommandsTest {
	/**
	 * Sets roles and the phase directly because a real start is refused without the key.
	 */
	@BeforeEach
	void hidingRound() {
		Game.run("join Alex", "join Sam", "tick");
		Game.inside(Scenario.class, "phase", "HIDING", "90");
		Game.inside(Scenario.class, "role", "Sam", "HIDER");
	}

	@AfterEach
	void reset() {
		Game.reset();
	}

	@Test
	void frozenHidersAreHeldInPlaceUntilUnfrozen() {
		// Sam freezes at 3 64 4, is teleported away, and one tick later is back at 3 64 4: while
		// frozen the position is held against teleports.
		List<String> out = Game.run("tp Sam 3 64 4", "Alex /chameleon freeze", "Sam /chameleon freeze", "tp Sam 9 64 9", "tick");

		assertTrue(out.contains("[action bar Alex] Only hiders can freeze."), out::toString);
		assertTrue(out.contains("[action bar Sam] Frozen for painting. Left click paints; middle click eyedrops. Your body stays locked forward."), out::toString);
		assertEquals("3.0 64.0 4.0", Game.inside(Scenario.class, "position", "Sam"));

		// After unfreezing, the same teleport and tick leave Sam at 9 64 9.
		out = Game.run("Sam /chameleon unfreeze", "tp Sam 9 64 9", "tick");
		assertTrue(out.contains("[action bar Sam] Unfrozen."), out::toString);
		assertEquals("9.0 64.0 9.0", Game.inside(Scenario.class, "position", "Sam"));
	}

	@Test
	void tauntsHaveACooldownAndRepeatWhenAuto() {
		// Auto taunt is turned off first so that only manual taunts make sounds. The second taunt
		// comes at once and is refused with 1s of cooldown left, and Alex is refused because he is
		// not a hider.
		List<String> out = Game.run("Sam /chameleon taunt auto off", "Sam /chameleon taunt", "Sam /chameleon taunt", "Alex /chameleon taunt");

		assertEquals(1, out.stream().filter(line -> line.startsWith("sound chameleon:hider_taunt")).count(), out::toString);
		assertTrue(out.contains("[action bar Sam] Taunt ready in 1s"), out::toString);
		assertTrue(out.contains("[action bar Alex] Only hiders can taunt during a game."), out::toString);

		// At 20 ticks a second, 81 ticks is just over four seconds, time for two automatic taunts
		// 2s apart. A delay of 0 is rejected by the argument's minimum of 1, so the delay stays 2.
		out = Game.run("Sam /chameleon taunt delay 2", "Sam /chameleon taunt auto on", "tick 81", "Sam /chameleon taunt delay 0");
		assertTrue(out.contains("[chat Sam] Auto taunt delay set to 2s"), out::toString);
		assertEquals(2, out.stream().filter(line -> line.startsWith("sound chameleon:hider_taunt")).count(), out::toString);
		assertTrue(out.contains("[error Sam] Integer must not be less than 1, found 0"), out::toString);

		// The opt-out outlasts the lobby reset of the next round.
		Game.run("Sam /chameleon taunt auto off", "kill Sam", "respawn Sam", "tick");
		// Killing the only hider ends the round, and the match moves to intermission.
		assertEquals("INTERMISSION", Game.inside(Scenario.class, "phase"));
		Game.inside(Scenario.class, "phase", "HIDING", "90");
		Game.inside(Scenario.class, "role", "Sam", "HIDER");
		// The delay is still 2s, so 60 ticks (three seconds) would have given a taunt if auto
		// taunt were on. No sound shows the opt-out survived the new round.
		out = Game.run("tick 60");
		assertEquals(0, out.stream().filter(line -> line.startsWith("sound chameleon:hider_taunt")).count(), out::toString);
	}

	@Test
	void spectatorsCycleThroughLivingSeekers() {
		// Kim stands at 7 64 7 so that spectating Kim moves Sam to a known position.
		Game.run("join Kim", "tp Alex 1 64 1", "tp Kim 7 64 7");
		Game.inside(Scenario.class, "role", "Alex", "SEEKER");
		Game.inside(Scenario.class, "role", "Kim", "SEEKER");
		Game.inside(Scenario.class, "role", "Sam", "SPECTATOR");

		// Next goes to Kim, then to Alex, and previous goes back to Kim, so the cycle wraps around
		// the living seekers. Kim is a seeker, not a spectator, so Kim's request gives no action
		// bar line.
		List<String> out = Game.run("Sam /chameleon spectate next", "Sam /chameleon spectate next", "Sam /chameleon spectate previous", "Kim /chameleon spectate next");

		assertEquals(List.of("[action bar Sam] Spectating Kim", "[action bar Sam] Spectating Alex", "[action bar Sam] Spectating Kim"),
				out.stream().filter(line -> line.startsWith("[action bar")).toList());
		// Spectating moves the spectator to the watched seeker's position and puts them in
		// spectator mode.
		assertTrue(out.contains("Sam teleported to 7.0 64.0 7.0 in minecraft:overworld"), out::toString);
		assertTrue(out.contains("Sam game mode: spectator"), out::toString);
	}

	@Test
	void hidersPaintTheirBodyAndTheColourReachesClients() {
		// The block lines place named, coloured blocks: Moss under Sam's feet at 0 63 0 and Brick
		// at 0 65 3. Facing yaw 0, the eyedropper sees the Brick; facing yaw 180 it finds no block
		// in range.
		List<String> out = Game.run("block 0 63 0 Moss 5A7A2B", "block 0 65 3 Brick B04030", "tp Sam 0.5 64 0.5 0 0",
				"Sam /chameleon paint rgb 10 20 30", "Sam /chameleon paint floor", "Sam /chameleon paint sample", "Sam /chameleon paint white",
				"tp Sam 0.5 64 0.5 180 0", "Sam /chameleon paint sample", "Alex /chameleon paint white");

		// RGB 10,20,30 is hex 0A, 14, 1E, giving #0A141E.
		assertTrue(out.contains("[chat Sam] Painted body state: RGB 10,20,30 #0A141E"), out::toString);
		assertTrue(out.contains("[chat Sam] Painted body state: floor sample Moss #5A7A2B"), out::toString);
		assertTrue(out.contains("[chat Sam] Painted body state: eyedropper Brick #B04030"), out::toString);
		assertTrue(out.contains("[chat Sam] Painted body state: plain white body #FFFFFF"), out::toString);
		assertTrue(out.contains("[chat Sam] No block in eyedropper range."), out::toString);
		assertTrue(out.contains("[action bar Alex] Painting is disabled during the waiting lobby."), out::toString);
		// The payload carries the colour as one integer: 0x0A141E = 10×65536 + 20×256 + 30 =
		// 660510, the colour from the rgb paint.
		assertTrue(out.stream().anyMatch(line -> line.matches("client <- chameleon:body_paint BodyPaintPayload\\[entityId=\\d+, color=660510]")), out::toString);
		assertTrue(out.stream().anyMatch(line -> line.startsWith("client <- chameleon:body_paint_texture BodyPaintTexturePayload[entityId=")), out::toString);
		assertFalse(out.stream().anyMatch(line -> line.startsWith("error")), out::toString);
	}
}
