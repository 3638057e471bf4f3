/*
 * Checks what the mod sets up when the game starts, through the output lines that Game.run
 * returns. A map file is written under the game directory before the first run, and the map
 * command must list it. Freezing must be refused while no roles are chosen, the mod's items must
 * sit in the tools tab, and both sounds must be registered. Game.reset runs after each test.
 */
package com.obsatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The host starts the mod, which registers its parts and loads the maps on disk. */
class StartTest {
	@AfterEach
	void reset() {
		Game.reset();
	}

	@Test
	void modStartRegistersItsPartsAndLoadsMapFiles() throws IOException {
		Path maps = Files.createDirectories(Game.dir().resolve("config/chameleon/maps"));
		// The file holds one hider spawn triple and nothing else, so the list line below shows
		// hiderSpawns=1 and 0 for every other count, with the file name less .json, mines, as the
		// map id.
		Files.writeString(maps.resolve("mines.json"), "{\"displayName\": \"Deep Mines\", \"hiderSpawns\": [[1, 2, 3]]}");

		// The file exists before this first run, and the list output below expects it to be
		// loaded.
		List<String> out = Game.run("join Alex", "Alex /chameleon map list", "press f", "tick");

		assertTrue(out.contains("[feedback Alex] * mines (Deep Mines) lobbySpawns=0 playerSpawns=0 hiderSpawns=1 seekerSpawns=0 powerupRegions=0 hiderPowerups=0"), out::toString);
		// Pressing f before roles are chosen gives this message instead of freezing the player.
		assertTrue(out.contains("[action bar Alex] Waiting lobby: painting is disabled until roles are chosen."), out::toString);
	}

	@Test
	void itemsAreInTheToolsTabAndSoundsAreRegistered() {
		List<String> out = Game.run("creative");
		List<String> given = Game.run("join Alex", "give Alex chameleon:seeker_reveal");

		// The whole tab is compared as one string, so both the order and the set of items matter.
		assertEquals(List.of("tab minecraft:tools_and_utilities: chameleon:color_dropper, chameleon:fill_bucket, chameleon:paint_brush, "
				+ "chameleon:seeker_blaster, chameleon:seeker_reveal, chameleon:speed_burst, chameleon:dash_pearl, chameleon:smoke_bomb, "
				+ "chameleon:invisible_escape, chameleon:time_stop"), out);
		assertTrue(given.contains("gave chameleon:seeker_reveal to Alex"), given::toString);
		assertEquals(true, Game.inside(Scenario.class, "soundRegistered", "chameleon:hider_taunt"));
		assertEquals(true, Game.inside(Scenario.class, "soundRegistered", "chameleon:seeker_blaster_shot"));
	}
}
