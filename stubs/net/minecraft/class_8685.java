// Stand-in for Minecraft's SkinTextures (class_8685): a player's skin; comp_1626 is the body texture asset (kept inside this file), its comp_3627 the path.
package net.minecraft;

import java.util.UUID;

public record class_8685(class_8685.TextureAsset comp_1626, boolean slim) {
	private static final String[] DEFAULT_SKINS = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

	/** The default skin of a player without one, picked from the uuid's hash as Minecraft does (slim ones first). */
	public static class_8685 defaultFor(UUID uuid) {
		int index = Math.floorMod(uuid.hashCode(), DEFAULT_SKINS.length * 2);
		boolean slim = index < DEFAULT_SKINS.length;
		String path = "entity/player/" + (slim ? "slim/" : "wide/") + DEFAULT_SKINS[index % DEFAULT_SKINS.length];
		return new class_8685(new TextureAsset(class_2960.method_60655("minecraft", "textures/" + path + ".png")), slim);
	}

	public record TextureAsset(class_2960 comp_3627) {
	}
}
