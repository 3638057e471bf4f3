/*
 * Stages of a match. GameState starts in WAITING and returns to it on reset.
 */
package com.obsatix.common.game;

public enum GamePhase {
	WAITING,
	INTERMISSION,
	HIDING,
	SEEKING,
	ROUND_END,
	MATCH_END
}
