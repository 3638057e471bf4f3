/*
 * Decides whether the server may run by looking for a key file in four places under the game
 * directory and the config directory. It hashes each file that exists with SHA-256 and compares
 * the hex digest with a fixed value. The first match returns true. Read errors are logged and
 * count as no match, so the search moves on to the next path.
 */
package com.obsatix.common;

import com.obsatix.ChameleonMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public final class ChameleonServerKey {
	public static final String FILE_NAME = "chameleon-server.key";

	private static final String REQUIRED_SHA256 = "1f0b8a8cf841d122da148f63c15e1dd9ad2a4be0e3b699ef5bcab59c5c60afae";

	private ChameleonServerKey() {
	}

	public static boolean isAuthorized() {
		for (Path path : candidatePaths()) {
			// isRegularFile skips missing paths and directories, so only real files are read and
			// hashed.
			if (Files.isRegularFile(path) && matches(path)) {
				return true;
			}
		}
		return false;
	}

	public static String requiredLocationHint() {
		return "Put " + FILE_NAME + " in the server's mods, server-mods, game root, or config/chameleon folder.";
	}

	private static List<Path> candidatePaths() {
		Path gameDir = FabricLoader.getInstance().getGameDir();
		Path configDir = FabricLoader.getInstance().getConfigDir();
		return List.of(
				gameDir.resolve(FILE_NAME),
				gameDir.resolve("mods").resolve(FILE_NAME),
				gameDir.resolve("server-mods").resolve(FILE_NAME),
				configDir.resolve("chameleon").resolve(FILE_NAME)
		);
	}

	private static boolean matches(Path path) {
		try {
			// HexFormat.of() gives lowercase hex, and the case-insensitive compare still matches
			// an uppercase constant.
			return REQUIRED_SHA256.equalsIgnoreCase(sha256(path));
		} catch (IOException exception) {
			ChameleonMod.LOGGER.warn("Could not read Chameleon server key {}", path, exception);
			return false;
		}
	}

	private static String sha256(Path path) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			return HexFormat.of().formatHex(digest.digest(Files.readAllBytes(path)));
		} catch (NoSuchAlgorithmException exception) {
			// Every Java platform must provide SHA-256, so this is turned into an unchecked
			// exception rather than a false result.
			throw new IllegalStateException("SHA-256 is unavailable", exception);
		}
	}
}
