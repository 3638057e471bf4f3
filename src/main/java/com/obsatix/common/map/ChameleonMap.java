/*
 * Holds one map's configuration: a fixed id, a changeable display name and world string, and six
 * ordered lists of class_2338 values and PowerupRegion entries. Readers get read-only views of the
 * lists. Changes go only through the add methods, which append, and the removeLast methods, which
 * drop the newest entry, so each list behaves as a stack of recorded points.
 */
package com.obsatix.common.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_2338;

public final class ChameleonMap {
	/**
	 * Set once at construction; ChameleonMapStore uses it as both the lookup key and the saved
	 * file name.
	 */
	private final String id;
	private String displayName;
	private String world;
	private final List<class_2338> lobbySpawns = new ArrayList<>();
	private final List<class_2338> playerSpawns = new ArrayList<>();
	private final List<class_2338> hiderSpawns = new ArrayList<>();
	private final List<class_2338> seekerSpawns = new ArrayList<>();
	private final List<class_2338> hiderPowerups = new ArrayList<>();
	private final List<PowerupRegion> powerupRegions = new ArrayList<>();

	public ChameleonMap(String id, String displayName, String world) {
		this.id = id;
		this.displayName = displayName;
		this.world = world;
	}

	public String id() {
		return this.id;
	}

	public String displayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String world() {
		return this.world;
	}

	public void setWorld(String world) {
		this.world = world;
	}

	/**
	 * The view reflects later adds and removals on this map but rejects writes, so callers cannot
	 * bypass the add and remove methods.
	 */
	public List<class_2338> hiderSpawns() {
		return Collections.unmodifiableList(this.hiderSpawns);
	}

	public List<class_2338> playerSpawns() {
		return Collections.unmodifiableList(this.playerSpawns);
	}

	public List<class_2338> lobbySpawns() {
		return Collections.unmodifiableList(this.lobbySpawns);
	}

	public List<class_2338> seekerSpawns() {
		return Collections.unmodifiableList(this.seekerSpawns);
	}

	public List<class_2338> hiderPowerups() {
		return Collections.unmodifiableList(this.hiderPowerups);
	}

	public List<PowerupRegion> powerupRegions() {
		return Collections.unmodifiableList(this.powerupRegions);
	}

	/**
	 * Appends without checking for null or duplicates, so the same position can be recorded twice.
	 */
	public void addPlayerSpawn(class_2338 pos) {
		this.playerSpawns.add(pos);
	}

	public void addHiderSpawn(class_2338 pos) {
		this.hiderSpawns.add(pos);
	}

	public void addLobbySpawn(class_2338 pos) {
		this.lobbySpawns.add(pos);
	}

	public void addSeekerSpawn(class_2338 pos) {
		this.seekerSpawns.add(pos);
	}

	public void addHiderPowerup(class_2338 pos) {
		this.hiderPowerups.add(pos);
	}

	public void addPowerupRegion(PowerupRegion region) {
		this.powerupRegions.add(region);
	}

	public boolean removeLastPlayerSpawn() {
		return removeLast(this.playerSpawns);
	}

	public boolean removeLastHiderSpawn() {
		return removeLast(this.hiderSpawns);
	}

	public boolean removeLastLobbySpawn() {
		return removeLast(this.lobbySpawns);
	}

	public boolean removeLastSeekerSpawn() {
		return removeLast(this.seekerSpawns);
	}

	public boolean removeLastHiderPowerup() {
		return removeLast(this.hiderPowerups);
	}

	public boolean removeLastPowerupRegion() {
		return removeLast(this.powerupRegions);
	}

	/**
	 * Backs all six removeLast methods: on an empty list it returns false and changes nothing;
	 * otherwise it drops the most recent entry, so [a, b, c] becomes [a, b] and the result is
	 * true.
	 */
	private static boolean removeLast(List<?> values) {
		if (values.isEmpty()) {
			return false;
		}

		values.remove(values.size() - 1);
		return true;
	}
}
