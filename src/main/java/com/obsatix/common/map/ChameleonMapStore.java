/*
 * Keeps loaded maps in memory by normalized id, reads them from JSON files in a chameleon/maps
 * folder under the Fabric config directory, and rewrites a map's file after each change made here.
 * Lookups through selectedMap, map, select and requiredMap first reload from disk when nothing is
 * in memory. Ids are normalized before lookup, so callers may pass raw command text. One id is
 * tracked as selected; reload keeps it while that map still loads and otherwise picks the
 * alphabetically first id. Positions are stored as three-integer arrays, and regions as min/max
 * objects.
 */
package com.obsatix.common.map;

import com.obsatix.ChameleonMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

public final class ChameleonMapStore {
	private static final ChameleonMapStore INSTANCE = new ChameleonMapStore();
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Keyed by normalized id; filled by loadMap during reload and by createOrUpdate and fixedMap.
	 */
	private final Map<String, ChameleonMap> maps = new HashMap<>();
	/**
	 * A blank value means no selection.
	 */
	private String selectedMapId = "";

	public static ChameleonMapStore get() {
		return INSTANCE;
	}

	public void reload() {
		// Clearing first means a file deleted from disk also drops out of memory.
		this.maps.clear();
		Path directory = mapsDirectory();

		try {
			Files.createDirectories(directory);
			try (Stream<Path> files = Files.list(directory)) {
				// loadMap catches its own failures, so an unreadable file is logged and skipped
				// while the rest still load; only directory errors reach the catch below.
				files.filter(file -> file.getFileName().toString().endsWith(".json"))
					.forEach(this::loadMap);
			}
		} catch (IOException exception) {
			ChameleonMod.LOGGER.warn("Failed to load Chameleon map configs", exception);
		}

		// Drop a selection whose map no longer loads, then choose a default: with mines and lobby
		// loaded, the sorted first id, lobby, becomes selected.
		if (!this.selectedMapId.isBlank() && !this.maps.containsKey(this.selectedMapId)) {
			this.selectedMapId = "";
		}

		if (this.selectedMapId.isBlank() && !this.maps.isEmpty()) {
			this.selectedMapId = this.maps.keySet().stream().sorted().findFirst().orElse("");
		}
	}

	public List<ChameleonMap> maps() {
		// Sorted by id on every call; toList returns an unmodifiable snapshot that later loads do
		// not change.
		return this.maps.values().stream().sorted(Comparator.comparing(ChameleonMap::id)).toList();
	}

	public Optional<ChameleonMap> selectedMap() {
		if (this.maps.isEmpty()) {
			// When nothing is in memory the folder is read again, so with no map files every call
			// rereads the directory.
			reload();
		}

		return Optional.ofNullable(this.maps.get(this.selectedMapId));
	}

	public Optional<ChameleonMap> map(String id) {
		if (this.maps.isEmpty()) {
			reload();
		}

		return Optional.ofNullable(this.maps.get(normalizeId(id)));
	}

	public ChameleonMap createOrUpdate(String rawId, class_3222 player) throws IOException {
		String id = normalizeId(rawId);
		// An existing map keeps its display name but has its world replaced with the player's
		// current one; a new map gets a title built from its id. Selection happens only after a
		// successful save, so if save throws, the map stays in memory but is not selected.
		ChameleonMap map = this.maps.computeIfAbsent(id, key -> new ChameleonMap(key, titleFromId(key), worldId(player)));
		map.setWorld(worldId(player));
		save(map);
		this.selectedMapId = id;
		return map;
	}

	public ChameleonMap fixedMap(String rawId, class_3222 player) throws IOException {
		String id = normalizeId(rawId);
		// Normalization runs first, so sewer and town are accepted as the_sewer and the_town; any
		// other id throws before the store is touched. Unlike createOrUpdate, this leaves the
		// selection unchanged.
		if (!List.of("lobby", "the_sewer", "mines", "backrooms", "the_town").contains(id)) {
			throw new IllegalArgumentException("Use one of: lobby, the_sewer, mines, backrooms, the_town");
		}

		ChameleonMap map = this.maps.computeIfAbsent(id, key -> new ChameleonMap(key, titleFromId(key), worldId(player)));
		map.setWorld(worldId(player));
		save(map);
		return map;
	}

	public boolean select(String rawId) {
		String id = normalizeId(rawId);
		if (this.maps.isEmpty()) {
			reload();
		}

		// An unknown id leaves the current selection as it was.
		if (!this.maps.containsKey(id)) {
			return false;
		}

		this.selectedMapId = id;
		return true;
	}

	/**
	 * Every add method follows the same pattern: look up the map or throw
	 * IllegalArgumentException, change it, then rewrite its whole file.
	 */
	public ChameleonMap addHiderSpawn(String id, class_2338 pos) throws IOException {
		ChameleonMap map = requiredMap(id);
		map.addHiderSpawn(pos);
		save(map);
		return map;
	}

	public ChameleonMap addPlayerSpawn(String id, class_2338 pos) throws IOException {
		ChameleonMap map = requiredMap(id);
		map.addPlayerSpawn(pos);
		save(map);
		return map;
	}

	public ChameleonMap addLobbySpawn(String id, class_2338 pos) throws IOException {
		ChameleonMap map = requiredMap(id);
		map.addLobbySpawn(pos);
		save(map);
		return map;
	}

	public ChameleonMap addSeekerSpawn(String id, class_2338 pos) throws IOException {
		ChameleonMap map = requiredMap(id);
		map.addSeekerSpawn(pos);
		save(map);
		return map;
	}

	public ChameleonMap addHiderPowerup(String id, class_2338 pos) throws IOException {
		ChameleonMap map = requiredMap(id);
		map.addHiderPowerup(pos);
		save(map);
		return map;
	}

	public ChameleonMap addPowerupRegion(String id, class_2338 first, class_2338 second) throws IOException {
		ChameleonMap map = requiredMap(id);
		map.addPowerupRegion(PowerupRegion.between(first, second));
		save(map);
		return map;
	}

	public boolean removeLast(String id, String kind) throws IOException {
		ChameleonMap map = requiredMap(id);
		boolean removed = switch (kind) {
			case "lobby" -> map.removeLastLobbySpawn();
			case "hider" -> map.removeLastHiderSpawn();
			case "seeker" -> map.removeLastSeekerSpawn();
			case "spawn" -> map.removeLastPlayerSpawn();
			// Because || short-circuits, the newest powerup region is removed while any exist, and
			// a hider powerup point is removed only when no regions remain. Unknown kinds give
			// false.
			case "powerup" -> map.removeLastPowerupRegion() || map.removeLastHiderPowerup();
			default -> false;
		};

		// Saving only on an actual removal avoids rewriting the file for an empty list or an
		// unknown kind.
		if (removed) {
			save(map);
		}

		return removed;
	}

	public String selectedMapId() {
		return this.selectedMapId;
	}

	/**
	 * Shared by the add and removeLast methods; the error shows the normalized id, so My Map
	 * reports Unknown map: my_map.
	 */
	private ChameleonMap requiredMap(String rawId) {
		String id = normalizeId(rawId);
		if (this.maps.isEmpty()) {
			reload();
		}

		ChameleonMap map = this.maps.get(id);
		if (map == null) {
			throw new IllegalArgumentException("Unknown map: " + id);
		}

		return map;
	}

	private void loadMap(Path path) {
		try (Reader reader = Files.newBufferedReader(path)) {
			JsonObject json = GSON.fromJson(reader, JsonObject.class);
			if (json == null) {
				return;
			}

			// Without an id in the JSON, the file name minus .json is used; either way it is
			// normalized, so Mines.json with no id loads as mines. If two files yield the same id,
			// the one listed later replaces the earlier.
			String fallbackId = path.getFileName().toString().replaceFirst("\\.json$", "");
			String id = normalizeId(stringValue(json, "id", fallbackId));
			// A missing displayName falls back to a title built from the id, and a missing world
			// to the string from class_1937.field_25179.method_29177().
			ChameleonMap map = new ChameleonMap(
				id,
				stringValue(json, "displayName", titleFromId(id)),
				stringValue(json, "world", class_1937.field_25179.method_29177().toString())
			);

			readPositions(json, "lobbySpawns").forEach(map::addLobbySpawn);
			readPositions(json, "playerSpawns").forEach(map::addPlayerSpawn);
			readPositions(json, "hiderSpawns").forEach(map::addHiderSpawn);
			readPositions(json, "seekerSpawns").forEach(map::addSeekerSpawn);
			readPositions(json, "hiderPowerups").forEach(map::addHiderPowerup);
			// Points under both hiderPowerups and powerups go into one list, hiderPowerups first;
			// save writes them all under hiderPowerups, so a powerups key does not survive the
			// next save.
			readPositions(json, "powerups").forEach(map::addHiderPowerup);
			readPowerupRegions(json).forEach(map::addPowerupRegion);
			// The map is stored only after every field has parsed; any exception, such as a
			// non-numeric coordinate, skips the whole file.
			this.maps.put(id, map);
		} catch (Exception exception) {
			ChameleonMod.LOGGER.warn("Failed to load Chameleon map config {}", path, exception);
		}
	}

	/**
	 * Builds the complete JSON from the map and overwrites <id>.json; normalized ids contain only
	 * a-z, 0-9, _ and -, so the id adds no path segments.
	 */
	private void save(ChameleonMap map) throws IOException {
		Files.createDirectories(mapsDirectory());
		JsonObject json = new JsonObject();
		json.addProperty("id", map.id());
		json.addProperty("displayName", map.displayName());
		json.addProperty("world", map.world());
		json.add("lobbySpawns", writePositions(map.lobbySpawns()));
		json.add("playerSpawns", writePositions(map.playerSpawns()));
		json.add("hiderSpawns", writePositions(map.hiderSpawns()));
		json.add("seekerSpawns", writePositions(map.seekerSpawns()));
		json.add("hiderPowerups", writePositions(map.hiderPowerups()));
		json.add("powerupRegions", writePowerupRegions(map.powerupRegions()));

		try (Writer writer = Files.newBufferedWriter(mapsDirectory().resolve(map.id() + ".json"))) {
			GSON.toJson(json, writer);
		}
	}

	private static List<class_2338> readPositions(JsonObject json, String key) {
		// A missing or non-array key gives an empty list rather than an error.
		JsonArray array = json.has(key) && json.get(key).isJsonArray()
			? json.getAsJsonArray(key)
			: new JsonArray();
		List<class_2338> positions = new ArrayList<>();
		for (JsonElement element : array) {
			// Entries that are not arrays, or that have fewer than three elements, are skipped.
			// Elements past the third are ignored, so [1, 64, -3, 9] reads as 1, 64, -3. A
			// non-numeric element makes getAsInt throw, which fails the whole file in loadMap.
			if (!element.isJsonArray()) {
				continue;
			}

			JsonArray position = element.getAsJsonArray();
			if (position.size() < 3) {
				continue;
			}

			positions.add(new class_2338(position.get(0).getAsInt(), position.get(1).getAsInt(), position.get(2).getAsInt()));
		}

		return positions;
	}

	private static JsonArray writePositions(List<class_2338> positions) {
		JsonArray array = new JsonArray();
		for (class_2338 pos : positions) {
			JsonArray position = new JsonArray();
			// Written as indices 0, 1, 2 in the same order readPositions passes them to the
			// class_2338 constructor.
			position.add(pos.method_10263());
			position.add(pos.method_10264());
			position.add(pos.method_10260());
			array.add(position);
		}

		return array;
	}

	private static List<PowerupRegion> readPowerupRegions(JsonObject json) {
		JsonArray array = json.has("powerupRegions") && json.get("powerupRegions").isJsonArray()
			? json.getAsJsonArray("powerupRegions")
			: new JsonArray();
		List<PowerupRegion> regions = new ArrayList<>();
		for (JsonElement element : array) {
			if (!element.isJsonObject()) {
				continue;
			}

			JsonObject region = element.getAsJsonObject();
			List<class_2338> mins = readInlinePosition(region, "min");
			List<class_2338> maxes = readInlinePosition(region, "max");
			// A region is kept only when both corners parse, so a missing or short min or max
			// drops just that region.
			if (mins.isEmpty() || maxes.isEmpty()) {
				continue;
			}

			regions.add(PowerupRegion.between(mins.get(0), maxes.get(0)));
		}

		return regions;
	}

	// Wraps the single position in a list so readPositions can parse it.
	private static List<class_2338> readInlinePosition(JsonObject json, String key) {
		if (!json.has(key) || !json.get(key).isJsonArray()) {
			return List.of();
		}

		JsonArray wrapper = new JsonArray();
		wrapper.add(json.getAsJsonArray(key));
		JsonObject temporary = new JsonObject();
		temporary.add(key, wrapper);
		return readPositions(temporary, key);
	}

	private static JsonArray writePowerupRegions(List<PowerupRegion> regions) {
		JsonArray array = new JsonArray();
		int index = 1;
		for (PowerupRegion region : regions) {
			JsonObject object = new JsonObject();
			// Ids run region_1, region_2 and so on by list position. readPowerupRegions ignores
			// them, so they are renumbered on every save.
			object.addProperty("id", "region_" + index++);
			object.add("min", writePosition(region.min()));
			object.add("max", writePosition(region.max()));
			array.add(object);
		}

		return array;
	}

	private static JsonArray writePosition(class_2338 pos) {
		JsonArray position = new JsonArray();
		position.add(pos.method_10263());
		position.add(pos.method_10264());
		position.add(pos.method_10260());
		return position;
	}

	private static String stringValue(JsonObject json, String key, String fallback) {
		// A present key overrides the fallback even when its value is empty; a value that
		// getAsString cannot convert throws, and loadMap then skips the file.
		return json.has(key) ? json.get(key).getAsString() : fallback;
	}

	private static String normalizeId(String id) {
		// Locale.ROOT keeps lowercasing independent of the server locale, and every other
		// character becomes _, so The Town becomes the_town. The aliases apply after this cleanup,
		// which is why Sewer also maps to the_sewer.
		String normalized = id.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_-]", "_");
		return switch (normalized) {
			case "sewer" -> "the_sewer";
			case "town" -> "the_town";
			default -> normalized;
		};
	}

	private static String titleFromId(String id) {
		// Hyphens count as separators, so the_sewer gives The Sewer and back-rooms gives Back
		// Rooms. Empty parts from doubled separators are skipped, and if no part remains the id
		// itself is returned.
		String[] parts = id.replace('-', '_').split("_");
		StringBuilder title = new StringBuilder();
		for (String part : parts) {
			if (part.isBlank()) {
				continue;
			}

			if (!title.isEmpty()) {
				title.append(' ');
			}

			title.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
		}

		return title.isEmpty() ? id : title.toString();
	}

	private static String worldId(class_3222 player) {
		return player.method_51469().method_27983().method_29177().toString();
	}

	private static Path mapsDirectory() {
		return FabricLoader.getInstance().getConfigDir().resolve("chameleon").resolve("maps");
	}

	private ChameleonMapStore() {
	}
}
