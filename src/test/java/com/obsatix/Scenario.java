package com.obsatix;

import com.obsatix.common.game.ChameleonGameManager;
import com.obsatix.common.game.GamePhase;
import com.obsatix.common.game.GameRole;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.server.Host;
import net.minecraft.server.MinecraftServer;

/** Test steps that run inside the game (loaded through the launcher, so they see its classes). */
public final class Scenario {
	private Scenario() {
	}

	public static void leaveAll() {
		// Copied because each leave removes the player from the live list being walked.
		for (class_3222 player : List.copyOf(Host.server().method_3760().method_14571())) {
			Host.run("leave " + player.method_5820());
		}
	}

	/** Puts the game behind the licence by doing what startMatch does after its check; no key is made. */
	public static void startMatchBehindLicence() throws ReflectiveOperationException {
		// These private field names must match the manager's. A rename breaks here only at run
		// time, through reflection.
		ChameleonGameManager manager = ChameleonGameManager.get();
		set(manager, "server", Host.server());
		set(manager, "matchRunning", true);
		// The match is begun before enterWaiting, which starts the round flow from the lobby.
		manager.state().beginMatch();
		Method enterWaiting = ChameleonGameManager.class.getDeclaredMethod("enterWaiting", MinecraftServer.class);
		enterWaiting.setAccessible(true);
		enterWaiting.invoke(manager, Host.server());
	}

	public static String pendingSeeker() throws ReflectiveOperationException {
		Field pending = ChameleonGameManager.class.getDeclaredField("pendingSeekers");
		pending.setAccessible(true);
		// Throws when no seeker is pending yet.
		return ((class_3222) ((List<?>) pending.get(ChameleonGameManager.get())).get(0)).method_5820();
	}

	/** Sets the phase through the game state, as a round would; the licence check is not involved. */
	public static void phase(String phase, String seconds) {
		// Seconds come as text because Game.inside passes only strings.
		ChameleonGameManager.get().state().enterPhase(GamePhase.valueOf(phase), Integer.parseInt(seconds));
	}

	public static void role(String name, String role) {
		ChameleonGameManager.get().state().assignRole(player(name).method_5667(), GameRole.valueOf(role));
	}

	public static String roleOf(String name) {
		return ChameleonGameManager.get().state().roleOf(player(name).method_5667()).name();
	}

	public static double scale(String name) {
		return player(name).method_5996(class_5134.field_47760).method_6201();
	}

	public static String position(String name) {
		class_3222 player = player(name);
		return player.method_23317() + " " + player.method_23318() + " " + player.method_23321();
	}

	public static class_3222 player(String name) {
		for (class_3222 player : Host.server().method_3760().method_14571()) {
			if (player.method_5820().equals(name)) {
				return player;
			}
		}
		// An unknown name throws, so a misspelt name fails the test instead of acting on nobody.
		throw new IllegalArgumentException(name);
	}

	/** Puts the game in a round's hiding phase through the game state. */
	public static void round(String index) {
		ChameleonGameManager.get().state().startRound(Integer.parseInt(index), 0);
		ChameleonGameManager.get().state().enterPhase(GamePhase.HIDING, 90);
	}

	public static boolean canBroadcastPose(String name, String pose) {
		return ChameleonGameManager.get().canBroadcastPose(player(name), pose);
	}

	/** Drops the selected stack the way other paths than the drop packet do; true when something was dropped. */
	public static boolean dropSelected(String name) {
		class_3222 player = player(name);
		int before = player.method_6047().method_7947();
		player.method_37413(true);
		// A changed count means something was dropped; an empty hand reports false.
		return player.method_6047().method_7947() != before;
	}

	public static String nameTagVisibility(String name) {
		return Host.server().method_3845().method_1164(name).method_1201().toString();
	}

	public static boolean managerStartsMatch() {
		return ChameleonGameManager.get().startMatch(Host.server());
	}

	public static String phase() {
		return ChameleonGameManager.get().state().phase().name();
	}

	public static boolean soundRegistered(String id) {
		return class_7923.field_41172.method_10223(class_2960.method_12829(id)) != null;
	}

	private static void set(Object target, String field, Object value) throws ReflectiveOperationException {
		// getDeclaredField finds only fields declared by the target's own class, not inherited
		// ones.
		Field declared = target.getClass().getDeclaredField(field);
		declared.setAccessible(true);
		declared.set(target, value);
	}
}
