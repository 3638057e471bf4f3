/*
 * Keeps per-entity paint data on the client: an RGB color, the latest pixel array, and a dynamic
 * texture built from those pixels and registered with the client's texture manager. Each upload
 * registers a new id and releases the previous one, while a history map keeps every id still
 * registered so clearBodyTexture and clear can release them. The id of the client's own entity is
 * also kept as the local texture.
 */
package com.obsatix.client.paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class ClientPaintState {
	/**
	 * Stored with the top byte masked off; an entity with no entry reads as 0xFFFFFF.
	 */
	private static final Map<Integer, Integer> BODY_COLORS = new HashMap<>();
	private static final Map<Integer, class_2960> BODY_TEXTURES = new HashMap<>();
	/**
	 * Ids registered for an entity and not yet released, used to release them on clear.
	 */
	private static final Map<Integer, List<class_2960>> BODY_TEXTURE_HISTORY = new HashMap<>();
	private static final Map<Integer, int[]> BODY_PIXELS = new HashMap<>();
	/**
	 * Increments on every upload, so each new id differs even for the same entity.
	 */
	private static int textureVersion;
	private static class_2960 localBodyTexture;

	public static void setBodyColor(int entityId, int color) {
		BODY_COLORS.put(entityId, color & 0xFFFFFF);
	}

	public static int bodyColor(int entityId) {
		return BODY_COLORS.getOrDefault(entityId, 0xFFFFFF);
	}

	public static boolean hasBodyColor(int entityId) {
		return BODY_COLORS.containsKey(entityId);
	}

	public static void setBodyTexture(int entityId, int[] pixels) {
		// The array is copied so later changes by the caller do not alter what is stored; it must
		// hold at least SIZE*SIZE values or the fill loop throws.
		BODY_PIXELS.put(entityId, pixels.clone());

		// For entity 12 at version 3 the id is chameleon:dynamic/body_paint/12/3.
		class_2960 id = class_2960.method_60655("chameleon", "dynamic/body_paint/" + entityId + "/" + textureVersion++);
		class_1011 image = new class_1011(PaintCanvas.SIZE, PaintCanvas.SIZE, false);
		for (int y = 0; y < PaintCanvas.SIZE; y++) {
			for (int x = 0; x < PaintCanvas.SIZE; x++) {
				// Pixels are read row by row, at index y * 64 + x.
				image.method_61941(x, y, pixels[y * PaintCanvas.SIZE + x]);
			}
		}

		class_310 client = class_310.method_1551();
		class_1043 texture = new class_1043(() -> "Chameleon body paint " + entityId, image);
		client.method_1531().method_4616(id, texture);
		texture.method_4524();
		class_2960 previous = BODY_TEXTURES.put(entityId, id);
		if (previous != null) {
			// The superseded texture is released, so updates during a round don't keep piling up.
			client.method_1531().method_4615(previous);
			// A previous id means an earlier call already created this entity's history list, so
			// get does not return null here.
			BODY_TEXTURE_HISTORY.get(entityId).remove(previous);
		}
		BODY_TEXTURE_HISTORY.computeIfAbsent(entityId, key -> new ArrayList<>()).add(id);
		// The id also becomes the local texture when the entity id matches the client's
		// field_1724.
		if (client.field_1724 != null && client.field_1724.method_5628() == entityId) {
			localBodyTexture = id;
		}
	}

	public static void clearBodyTexture(int entityId) {
		// Every id in the history is released before the color, texture, pixel and local entries
		// for the entity are dropped.
		List<class_2960> history = BODY_TEXTURE_HISTORY.remove(entityId);
		class_310 client = class_310.method_1551();
		if (history != null) {
			for (class_2960 id : history) {
				client.method_1531().method_4615(id);
			}
		}

		BODY_COLORS.remove(entityId);
		BODY_TEXTURES.remove(entityId);
		BODY_PIXELS.remove(entityId);
		if (client.field_1724 != null && client.field_1724.method_5628() == entityId) {
			localBodyTexture = null;
		}
	}

	public static class_2960 bodyTexture(int entityId) {
		return BODY_TEXTURES.get(entityId);
	}

	public static boolean hasBodyTexture(int entityId) {
		return BODY_TEXTURES.containsKey(entityId);
	}

	public static int[] bodyPixels(int entityId) {
		int[] pixels = BODY_PIXELS.get(entityId);
		// Returns a copy, or null when the entity has no pixels.
		return pixels == null ? null : pixels.clone();
	}

	public static boolean hasBodyPixels(int entityId) {
		return BODY_PIXELS.containsKey(entityId);
	}

	public static class_2960 localBodyTexture() {
		return localBodyTexture;
	}

	public static boolean hasLocalBodyTexture() {
		return localBodyTexture != null;
	}

	public static class_2960 forceLocalBodyTexture() {
		// Returns the same value as localBodyTexture().
		return localBodyTexture;
	}

	public static void clear() {
		class_310 client = class_310.method_1551();
		// Releases every registered id for all entities before emptying the maps.
		for (List<class_2960> textures : BODY_TEXTURE_HISTORY.values()) {
			for (class_2960 id : textures) {
				client.method_1531().method_4615(id);
			}
		}

		BODY_COLORS.clear();
		BODY_TEXTURES.clear();
		BODY_TEXTURE_HISTORY.clear();
		BODY_PIXELS.clear();
		localBodyTexture = null;
	}

	private ClientPaintState() {
	}
}
