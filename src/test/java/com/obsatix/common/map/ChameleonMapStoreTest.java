/*
 * Boots the game in a fresh temporary directory and makes a server player. It then saves a map and
 * a powerup region through ChameleonMapStore and reloads the store. The corners are mixed, (5, 70,
 * -2) and (-3, 64, 8), so the reloaded min (-3, 64, -2) takes the smaller value on each axis and
 * max (5, 70, 8) the larger. The file on disk must carry a max key.
 */
package com.obsatix.common.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class ChameleonMapStoreTest {
	@Test
	void powerupRegionSavedFromCornersInAnyOrderReloadsWithMinBelowMax() throws IOException {
		Path gameDir = Files.createTempDirectory("chameleon-maps");
		Knot.boot(gameDir);
		MinecraftServer server = new MinecraftServer();
		class_3222 player = new class_3222(server, server.method_3847(class_1937.field_25179), UUID.randomUUID(), "Alex");
		ChameleonMapStore store = ChameleonMapStore.get();

		store.createOrUpdate("mines", player);
		store.addPowerupRegion("mines", new class_2338(5, 70, -2), new class_2338(-3, 64, 8));
		store.reload();

		PowerupRegion region = store.map("mines").orElseThrow().powerupRegions().get(0);
		assertEquals(new class_2338(-3, 64, -2), region.min());
		assertEquals(new class_2338(5, 70, 8), region.max());
		assertTrue(Files.readString(gameDir.resolve("config/chameleon/maps/mines.json")).contains("\"max\""));
	}
}
