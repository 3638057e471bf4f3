/*
 * Holds the mutable state of a match: the phase and its countdown in ticks, the round index, and
 * per-player roles, scores and body paint colours and textures keyed by UUID. The map getters
 * return read-only views. Texture arrays are copied both on the way in and on the way out, so
 * callers cannot change stored pixels. tick() only counts down and never changes the phase.
 */
package com.obsatix.common.game;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class GameState {
	private GamePhase phase = GamePhase.WAITING;
	private int roundIndex;
	private int phaseTicksRemaining;
	private final Map<UUID, GameRole> roles = new HashMap<>();
	private final Map<UUID, Integer> scores = new HashMap<>();
	private final Map<UUID, Integer> bodyPaintColors = new HashMap<>();
	private final Map<UUID, int[]> bodyPaintTextures = new HashMap<>();

	public GamePhase phase() {
		return phase;
	}

	public int roundIndex() {
		return roundIndex;
	}

	public int phaseTicksRemaining() {
		return phaseTicksRemaining;
	}

	/**
	 * The view is unmodifiable but live, so later role changes show through it.
	 */
	public Map<UUID, GameRole> roles() {
		return Collections.unmodifiableMap(roles);
	}

	public Map<UUID, Integer> scores() {
		return Collections.unmodifiableMap(scores);
	}

	public Map<UUID, Integer> bodyPaintColors() {
		return Collections.unmodifiableMap(bodyPaintColors);
	}

	public Map<UUID, int[]> bodyPaintTextures() {
		return Collections.unmodifiableMap(bodyPaintTextures);
	}

	public void enterPhase(GamePhase nextPhase, int durationSeconds) {
		phase = nextPhase;
		// Converts seconds at 20 ticks per second, so 30 seconds becomes 600 ticks.
		phaseTicksRemaining = durationSeconds * 20;
	}

	public void startRound(int nextRoundIndex, int intermissionSeconds) {
		roundIndex = nextRoundIndex;
		enterPhase(GamePhase.INTERMISSION, intermissionSeconds);
	}

	public void assignRole(UUID playerId, GameRole role) {
		roles.put(playerId, role);
	}

	public GameRole roleOf(UUID playerId) {
		return roles.getOrDefault(playerId, GameRole.NONE);
	}

	public void awardPoint(UUID playerId) {
		// A player's first point stores 1, and each later point adds 1.
		scores.merge(playerId, 1, Integer::sum);
	}

	public void setBodyPaintColor(UUID playerId, int color) {
		// The mask keeps only the low 24 RGB bits, so 0xFF123456 is stored as 0x123456.
		bodyPaintColors.put(playerId, color & 0x00FFFFFF);
	}

	public void setBodyPaintTexture(UUID playerId, int[] pixels) {
		bodyPaintTextures.put(playerId, pixels.clone());
	}

	public void clearBodyPaint(UUID playerId) {
		bodyPaintColors.remove(playerId);
		bodyPaintTextures.remove(playerId);
	}

	public void clearAllBodyPaint() {
		bodyPaintColors.clear();
		bodyPaintTextures.clear();
	}

	public int bodyPaintColorOf(UUID playerId) {
		// A player with no stored colour reads as white, 0xFFFFFF.
		return bodyPaintColors.getOrDefault(playerId, 0x00FFFFFF);
	}

	public int[] bodyPaintTextureOf(UUID playerId) {
		int[] pixels = bodyPaintTextures.get(playerId);
		return pixels == null ? null : pixels.clone();
	}

	public void clearScores() {
		scores.clear();
	}

	/**
	 * This resets everything, including roles and scores, exactly as resetMatch does.
	 */
	public void beginMatch() {
		resetMatch();
	}

	public void resetMatch() {
		phase = GamePhase.WAITING;
		roundIndex = 0;
		phaseTicksRemaining = 0;
		roles.clear();
		scores.clear();
		bodyPaintColors.clear();
		bodyPaintTextures.clear();
	}

	public void tick() {
		// The countdown stops at zero. A count that starts negative is left unchanged.
		if (phaseTicksRemaining > 0) {
			phaseTicksRemaining--;
		}
	}
}
