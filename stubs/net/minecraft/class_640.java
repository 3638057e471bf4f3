// Stand-in for Minecraft's PlayerListEntry (class_640): an online player as the client's player list knows it: profile and skin.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
	private final GameProfile profile;
	private final class_8685 skinTextures;

	public class_640(GameProfile profile) {
		this.profile = profile;
		this.skinTextures = class_8685.defaultFor(profile.id());
	}

	public GameProfile method_2966() {
		return profile;
	}

	public class_8685 method_52810() {
		return skinTextures;
	}
}
