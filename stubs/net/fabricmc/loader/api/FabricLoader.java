// Stand-in for Fabric Loader (not the real program): tells the game dir, which Knot sets at boot
// (default: the working directory), and the config dir inside it.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.Knot;

public interface FabricLoader {
	static FabricLoader getInstance() {
		return Knot.FABRIC_LOADER;
	}

	Path getGameDir();

	default Path getConfigDir() {
		return getGameDir().resolve("config");
	}
}
