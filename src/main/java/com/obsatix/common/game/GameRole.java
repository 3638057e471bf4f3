/*
 * Player roles. GameState returns NONE for any player without an assigned role.
 */
package com.obsatix.common.game;

public enum GameRole {
	NONE,
	HIDER,
	SEEKER,
	SPECTATOR
}
