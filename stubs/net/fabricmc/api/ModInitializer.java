// Stand-in for Fabric Loader (not the real program): the entrypoint of a mod's common code,
// listed under "entrypoints.main" in fabric.mod.json and called by Knot at boot.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
