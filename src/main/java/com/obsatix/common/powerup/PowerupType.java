/*
 * Defines five fixed powerup kinds, each set once by the constructor with a snake_case string id,
 * a readable name, a per-round count and a color, all exposed through plain getters.
 */
package com.obsatix.common.powerup;

public enum PowerupType {

    SPEED_BURST("speed_burst", "Speed Burst", 2, 0x2ECC71),
    DASH_PEARL("dash_pearl", "Dash Pearl", 2, 0xE056FD),
    SMOKE_BOMB("smoke_bomb", "Smoke Bomb", 1, 0x4F5559),
    INVISIBLE_ESCAPE("invisible_escape", "Invisible Escape", 1, 0xD7BDE2),
    TIME_STOP("time_stop", "Time Stop", 1, 0x1E5BFF);

    private final String id;
    private final String displayName;
    private final int maxPerRound;
    /**
     * Held as a 24-bit 0xRRGGBB value with no alpha byte, such as 0x2ECC71.
     */
    private final int color;

    PowerupType(String id, String displayName, int maxPerRound, int color) {
        this.id = id;
        this.displayName = displayName;
        this.maxPerRound = maxPerRound;
        this.color = color;
    }

    public String id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public int maxPerRound() {
        return maxPerRound;
    }

    public int color() {
        return color;
    }
}
