// Stand-in for Fabric Loader (not the real program): the entrypoint of a mod's client code,
// listed under "entrypoints.client" in fabric.mod.json and called by Knot after the main ones.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
