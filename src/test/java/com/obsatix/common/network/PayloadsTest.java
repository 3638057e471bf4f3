/*
 * Encodes each network payload with its codec and decodes it from the written bytes, expecting the
 * same value back. It also checks both places that hold a texture to exactly PIXEL_COUNT ints: the
 * payload's constructor and its decoder.
 */
package com.obsatix.common.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.obsatix.common.game.GamePhase;
import com.obsatix.common.game.GameRole;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_9129;
import net.minecraft.class_9139;
import org.junit.jupiter.api.Test;

/** Each payload goes through its codec and back unchanged; textures must be 64x64. */
class PayloadsTest {
	/**
	 * Decoding uses a new class_9129 made from the written bytes, so it reads from the first byte
	 * and shares nothing with the writer.
	 */
	private static <T> T roundTrip(class_9139<class_9129, T> codec, T payload) {
		class_9129 out = new class_9129();
		codec.encode(out, payload);
		return codec.decode(new class_9129(out.toByteArray()));
	}

	@Test
	void everyPayloadSurvivesItsCodec() {
		GameStatePayload state = new GameStatePayload(GamePhase.SEEKING, GameRole.HIDER, 412, 3, 5, 2, "The Town");
		assertEquals(state, roundTrip(GameStatePayload.CODEC, state));
		SeekerSelectionPayload selection = new SeekerSelectionPayload(UUID.randomUUID(), "Sam",
				List.of(new SeekerSelectionPayload.WheelPlayer(UUID.randomUUID(), "Alex"), new SeekerSelectionPayload.WheelPlayer(UUID.randomUUID(), "Kim")), 2, 3);
		assertEquals(selection, roundTrip(SeekerSelectionPayload.CODEC, selection));
		assertEquals(new BodyPaintPayload(7, 0xFF0A141E), roundTrip(BodyPaintPayload.CODEC, new BodyPaintPayload(7, 0xFF0A141E)));
		assertEquals(new BodyPaintClearPayload(300), roundTrip(BodyPaintClearPayload.CODEC, new BodyPaintClearPayload(300)));
		assertEquals(new PlayerPosePayload(9, "SEEKER_PRONE"), roundTrip(PlayerPosePayload.CODEC, new PlayerPosePayload(9, "SEEKER_PRONE")));

		int[] pixels = new int[BodyPaintTexturePayload.PIXEL_COUNT];
		// Each pixel is opaque black ORed with i * 4099, so neighbouring pixels differ; pixel 1 is
		// 0xFF001003.
		Arrays.setAll(pixels, i -> 0xFF000000 | i * 4099);
		BodyPaintTexturePayload texture = roundTrip(BodyPaintTexturePayload.CODEC, new BodyPaintTexturePayload(4, pixels));
		assertEquals(4, texture.entityId());
		// Arrays are compared element by element, since a record's equals compares an array
		// component by reference.
		assertArrayEquals(pixels, texture.pixels());
	}

	@Test
	void textureMustHoldExactly64By64Pixels() {
		// 64 * 63 is 4032 ints, one row short, and the constructor rejects it.
		assertThrows(IllegalArgumentException.class, () -> new BodyPaintTexturePayload(1, new int[64 * 63]));
		class_9129 tooLarge = new class_9129();
		// Hand-written input: an id of 1, then an array one longer than PIXEL_COUNT. Decoding must
		// fail with IllegalStateException rather than return a payload.
		tooLarge.method_10804(1);
		tooLarge.method_10806(new int[BodyPaintTexturePayload.PIXEL_COUNT + 1]);
		assertThrows(IllegalStateException.class, () -> BodyPaintTexturePayload.CODEC.decode(new class_9129(tooLarge.toByteArray())));
	}
}
