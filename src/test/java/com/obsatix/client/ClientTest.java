/*
 * Drives the local client through Game.run input lines such as press, hold, mouse, scroll, click,
 * frame and tick, then checks the printed lines for camera positions, HUD text, payloads sent both
 * ways and sounds. Before each test, hidingRound joins Alex and Sam and forces the phase and
 * roles; after each test, Game.reset runs. The static steps at the end are called by name through
 * Game.inside and take their arguments as strings. Some of them use reflection on
 * ChameleonClientMod to read the pose under the wheel cursor or to end the seeker and map rolls
 * early.
 */
package com.obsatix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obsatix.Game;
import com.obsatix.Scenario;
import com.obsatix.client.paint.ChameleonClientState;
import com.obsatix.client.paint.ClientPaintState;
import com.obsatix.client.paint.PaintCanvas;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.class_310;
import net.minecraft.class_5498;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Keys, the paint screen, the HUD, the world render and the mixins on the local client, and the rules they rest on.
 * Behind the licence, the phase and roles are set through the game state: Alex (the local player) hides and Sam seeks.
 */
class ClientTest {
	/**
	 * This is the frozen view from the spawn. The body is at (0.5, 64, 0.5), and the camera sits 4
	 * blocks away at z 4.50, turned to yaw 180 to face it. Two tests share it.
	 */
	private static final String FROZEN_CAMERA = "camera: third person back at (0.50, 65.05, 4.50) yaw 180.0 pitch 0.0";

	@BeforeEach
	void hidingRound() {
		// Auto taunt is off, so in tauntKeyTauntsOncePerSecond the taunt sounds come only from the
		// key.
		Game.run("join Alex", "join Sam", "tick", "Alex /chameleon taunt auto off");
		// Every test starts in first person; cameraOrbitsOnlyWhileFrozenInThirdPerson switches to
		// third person itself.
		Game.inside(ClientTest.class, "firstPerson");
		// The 90 is the phase time. After the 20 ticks below it shows on the HUD as 1:29, which is
		// 89 seconds.
		Game.inside(Scenario.class, "phase", "HIDING", "90");
		Game.inside(Scenario.class, "role", "Alex", "HIDER");
		Game.inside(Scenario.class, "role", "Sam", "SEEKER");
		// Twenty ticks let the forced phase and roles reach the client before any test acts.
		Game.run("tick 20");
	}

	@AfterEach
	void reset() {
		Game.reset();
	}

	@Test
	void freezeKeyHoldsTheBodyWhileTheCameraOrbitsAndZooms() {
		// After the freeze, mouse 40 turns the orbit from yaw 180 to 194. The camera stays 4.0
		// blocks from the body: the offset is (-0.97, 3.88). Scroll 2 then pulls it in to about
		// 3.3 blocks, at offset (-0.8, 3.2).
		List<String> out = Game.run("press f", "tick", "tp Alex 5 64 5", "tick", "frame", "mouse 40 0", "frame", "scroll 2", "frame");

		assertTrue(out.contains("[action bar Alex] Frozen for painting. Left click paints; middle click eyedrops. Your body stays locked forward."), out::toString);
		// The teleport to (5, 64, 5) does not move the frozen body.
		assertEquals("0.5 64.0 0.5", Game.inside(Scenario.class, "position", "Alex"));
		assertTrue(out.contains(FROZEN_CAMERA), out::toString);
		assertTrue(out.contains("camera: third person back at (-0.47, 65.05, 4.38) yaw 194.0 pitch 0.0"), out::toString);
		assertTrue(out.contains("camera: third person back at (-0.30, 65.05, 3.70) yaw 194.0 pitch 0.0"), out::toString);
		// While frozen, the player's shadow is drawn with zero radius and opacity.
		assertTrue(out.contains("  shadow radius 0.00 opacity 0.00"), out::toString);
	}

	@Test
	void poseWheelSendsThePoseThatTheModelShows() {
		// Holding r opens the pose wheel. Moving 60 to the right before release lands on LAY, as
		// poseAt gives LAY for (30, 0). The pose goes to the server and comes back to this client.
		List<String> out = Game.run("press f", "tick", "hold r", "tick", "mouse 60 0", "release r", "tick", "frame");

		assertTrue(out.contains("server <- chameleon:player_pose from Alex"), out::toString);
		assertTrue(out.contains("client <- chameleon:player_pose PlayerPosePayload[entityId=" + Game.inside(ClientTest.class, "localId") + ", pose=LAY]"), out::toString);
		// A pitch of 1.57 radians is about 90 degrees, so LAY tips the body flat.
		assertTrue(out.contains("  body: pitch 1.57 yaw 0.00 roll 0.00 pivot 0.00 19.58 0.00"), out::toString);
	}

	@Test
	void tauntKeyTauntsOncePerSecond() {
		// The two presses are one tick apart, well inside a second, so only the first plays the
		// taunt.
		List<String> out = Game.run("press q", "tick", "press q", "tick");

		assertEquals(1, out.stream().filter(line -> line.startsWith("sound chameleon:hider_taunt")).count(), out::toString);
	}

	@Test
	void doubleTappedSneakLaysTheSeekerProne() {
		// The roles are swapped so that Alex seeks, and the 20 ticks below carry the swap to the
		// client.
		Game.inside(Scenario.class, "role", "Alex", "SEEKER");
		Game.inside(Scenario.class, "role", "Sam", "HIDER");
		// The first sneak sends SEEKER_CROUCH, and a second sneak right after the release makes
		// the double tap that sends SEEKER_PRONE. The first-person eye then drops from 65.62 to
		// 64.35.
		List<String> out = Game.run("tick 20", "hold sneak", "tick", "release sneak", "tick", "hold sneak", "tick", "frame");

		assertTrue(out.contains("client <- chameleon:player_pose PlayerPosePayload[entityId=" + Game.inside(ClientTest.class, "localId") + ", pose=SEEKER_CROUCH]"), out::toString);
		assertTrue(out.contains("client <- chameleon:player_pose PlayerPosePayload[entityId=" + Game.inside(ClientTest.class, "localId") + ", pose=SEEKER_PRONE]"), out::toString);
		assertTrue(out.contains("camera: first person at (0.50, 64.35, 0.50) yaw 0.0 pitch 0.0"), out::toString);
	}

	@Test
	void paintScreenStrokesSyncUndoAndExport() throws IOException {
		// The click and the drag together leave FFC62828 at body pixel (5, 2). The whole body
		// texture, 4096 ints for 64x64, goes to the server and back to this client.
		List<String> out = Game.run("press g", "tick", "frame", "click 290 105", "drag 90 30 120 30");
		assertTrue(out.contains("screen: PaintScreen \"Paint\" 427x240"), out::toString);
		assertTrue(out.contains("server <- chameleon:body_paint_texture from Alex"), out::toString);
		assertTrue(out.contains("client <- chameleon:body_paint_texture BodyPaintTexturePayload[entityId=" + Game.inside(ClientTest.class, "localId") + ", pixels=int[4096]]"), out::toString);
		assertEquals("FFC62828", Game.inside(ClientTest.class, "bodyPixel", "5", "2"));
		// Kept to compare after more strokes and the undo have run.
		Object textures = Game.inside(ClientTest.class, "textureCount");

		// The middle click at 96,30 falls on the earlier drag line from 90 to 120 at y 30. The
		// click at 91,55 then puts the same red at body pixel (3, 10), and h writes the skin to
		// the file named in chat.
		out = Game.run("click 288 88", "click 96 30 middle", "click 91 55", "press h");
		assertEquals("FFC62828", Game.inside(ClientTest.class, "bodyPixel", "3", "10"));
		String saved = out.stream().filter(line -> line.startsWith("[chat Alex] Saved skin to ")).findFirst().orElseThrow();
		// The path after the fixed chat prefix is read back as an image: (3, 10) holds the red,
		// and (3, 11) below it stays white.
		BufferedImage skin = ImageIO.read(Path.of(saved.substring("[chat Alex] Saved skin to ".length())).toFile());
		assertEquals(0xFFC62828, skin.getRGB(3, 10));
		assertEquals(0xFFFFFFFF, skin.getRGB(3, 11));

		// z takes back only the last stroke, so (3, 10) is white again while the first stroke at
		// (5, 2) stays.
		Game.run("press z");
		assertEquals("FFFFFFFF", Game.inside(ClientTest.class, "bodyPixel", "3", "10"));
		assertEquals("FFC62828", Game.inside(ClientTest.class, "bodyPixel", "5", "2"));
		// Each stroke's texture replaces the one before it.
		assertEquals(textures, Game.inside(ClientTest.class, "textureCount"));
	}

	@Test
	void hudShowsTheRoundCounterAndHidesTheStatusBars() {
		List<String> out = Game.run("frame");
		// During HIDING, the counters flank the timer and the status bars are not drawn.
		assertTrue(out.contains("hud text \"Hiders: 1\" at 114,10 #FFFFFFFF"), out::toString);
		assertTrue(out.contains("hud text \"1:29\" at 198,10 #FF55E879"), out::toString);
		assertTrue(out.contains("hud text \"Seekers: 1\" at 252,10 #FFFF5555"), out::toString);
		assertTrue(out.contains("hud text \"Hide Time\" at 186,22 #FFECECEC"), out::toString);
		assertTrue(out.contains("hud: status bars not drawn"), out::toString);

		// In WAITING the round counter goes and the status bars return; the 20 ticks carry the
		// phase to the client.
		Game.inside(Scenario.class, "phase", "WAITING", "0");
		out = Game.run("tick 20", "frame");
		assertTrue(out.stream().anyMatch(line -> line.startsWith("hud: status bars drawn")), out::toString);
		assertTrue(out.stream().noneMatch(line -> line.startsWith("hud text \"Hiders")), out::toString);
	}

	@Test
	void seekerWheelDrawsPlayerHeadsInFrontOfTheCameraAndLandsOnTheSeeker() throws ReflectiveOperationException {
		// Behind the licence through what startMatch does after its check.
		Game.run("/chameleon stop");
		Game.inside(Scenario.class, "startMatchBehindLicence");
		// After 141 ticks the seeker selection has reached the client. The regex takes the cube
		// count from each player-skin entity line, and the counts must add up to 10.
		List<String> out = Game.run("tick 141", "frame");
		assertTrue(out.stream().anyMatch(line -> line.startsWith("client <- chameleon:seeker_selection")), out::toString);
		assertEquals(10, out.stream().filter(line -> line.startsWith("world: entity(minecraft:textures/entity/player/"))
				.mapToInt(line -> Integer.parseInt(line.replaceAll(".*\\((\\d+) cubes\\).*", "$1"))).sum(), out::toString);

		// Both rolls are aged past their end, so the next frame shows the final seeker and the
		// map.
		String seeker = (String) Game.inside(ClientTest.class, "finishRolls");
		out = Game.run("frame");
		assertTrue(out.stream().anyMatch(line -> line.startsWith("hud text \"SEEKER: " + seeker + "\"") && !line.endsWith("not drawn: alpha 0")), out::toString);
		// The chosen seeker's skin is drawn as 2 cubes with 48 vertices, which is 24 per cube.
		assertTrue(out.stream().anyMatch(line -> line.matches("world: entity\\(" + Game.inside(ClientTest.class, "skinOf", seeker) + "\\): 48 vertices \\(2 cubes\\) around .*")), out::toString);
		assertTrue(out.contains("hud text \"Map Selected: Mines\" at 156,76 #FFFFEE66"), out::toString);
	}

	@Test
	void poseWheelTurnsTheCursorAngleIntoAPose() {
		// A cursor near the centre, (4, -4), keeps the SIT that poseAt sets first. Far offsets
		// pick a pose by direction: (-3, -30) is only a few degrees from (0, -30), so it still
		// gives STAND.
		assertEquals("SIT", Game.inside(ClientTest.class, "poseAt", "4", "-4"));
		assertEquals("STAND", Game.inside(ClientTest.class, "poseAt", "0", "-30"));
		assertEquals("LAY", Game.inside(ClientTest.class, "poseAt", "30", "0"));
		assertEquals("LEAN", Game.inside(ClientTest.class, "poseAt", "0", "30"));
		assertEquals("CURL", Game.inside(ClientTest.class, "poseAt", "-30", "0"));
		assertEquals("TUCK", Game.inside(ClientTest.class, "poseAt", "-30", "-30"));
		assertEquals("STAND", Game.inside(ClientTest.class, "poseAt", "-3", "-30"));
	}

	@Test
	void posesAndPaintAreClearedBetweenRoundsAndOnDisconnect() {
		String alex = String.valueOf(Game.inside(ClientTest.class, "localId"));
		// Paint by command plus LAY from the wheel; either one alone would make hasPoseOrPaint
		// true.
		Game.run("Alex /chameleon paint rgb 1 2 3", "press f", "tick", "hold r", "tick", "mouse 60 0", "release r", "tick");
		assertEquals(true, Game.inside(ClientTest.class, "hasPoseOrPaint", alex));
		// INTERMISSION clears both pose and paint once it reaches the client 20 ticks later.
		Game.inside(Scenario.class, "phase", "INTERMISSION", "45");
		Game.run("tick 20");
		assertEquals(false, Game.inside(ClientTest.class, "hasPoseOrPaint", alex));

		Game.inside(Scenario.class, "phase", "HIDING", "90");
		// Only paint is set this time, and leaving clears it without any change of phase.
		Game.run("tick 20", "Alex /chameleon paint rgb 1 2 3");
		assertEquals(true, Game.inside(ClientTest.class, "hasPoseOrPaint", alex));
		Game.run("leave Alex");
		assertEquals(false, Game.inside(ClientTest.class, "hasPoseOrPaint", alex));
	}

	@Test
	void cameraOrbitsOnlyWhileFrozenInThirdPerson() {
		// Third person while not frozen: the camera is 4 blocks behind the eye at y 65.62 and
		// follows yaw 0.
		Game.inside(ClientTest.class, "thirdPerson");
		List<String> out = Game.run("frame");
		assertTrue(out.contains("camera: third person back at (0.50, 65.62, -3.50) yaw 0.0 pitch 0.0"), out::toString);

		out = Game.run("hold sneak", "tick", "frame", "release sneak", "tick");
		// Sneaking in this view tilts the body to pitch 0.50.
		assertTrue(out.contains("  body: pitch 0.50 yaw 0.00 roll 0.00 pivot 0.00 3.20 0.00"), out::toString);

		out = Game.run("press f", "tick", "frame");
		// Freezing from third person gives the same fixed view as freezing from first person in
		// the freeze test.
		assertTrue(out.contains(FROZEN_CAMERA), out::toString);
		// Switching to first person while still frozen ends the orbit, and the camera goes back to
		// the eye at y 65.62.
		Game.inside(ClientTest.class, "firstPerson");
		out = Game.run("frame");
		assertTrue(out.contains("camera: first person at (0.50, 65.62, 0.50) yaw 0.0 pitch 0.0"), out::toString);
	}

	// Steps that run inside the game, through the launcher's loader.

	static int localId() {
		return class_310.method_1551().field_1724.method_5628();
	}

	static String bodyPixel(String x, String y) {
		// Pixels are stored row by row, so (x, y) is index y * SIZE + x. The value prints as 8
		// upper-case hex digits, for example FFC62828.
		return String.format("%08X", ClientPaintState.bodyPixels(localId())[Integer.parseInt(y) * PaintCanvas.SIZE + Integer.parseInt(x)]);
	}

	static int textureCount() {
		return class_310.method_1551().method_1531().size();
	}

	static boolean hasPoseOrPaint(String entityId) {
		int id = Integer.parseInt(entityId);
		// STAND counts as no pose. A null pose would count as a pose, since the constant is on the
		// left of equals.
		return ClientPaintState.bodyPixels(id) != null || !"STAND".equals(ChameleonClientState.entityPose(id));
	}

	static void thirdPerson() {
		class_310.method_1551().field_1690.method_31043(class_5498.field_26665);
	}

	static void firstPerson() {
		class_310.method_1551().field_1690.method_31043(class_5498.field_26664);
	}

	static String skinOf(String name) {
		// The string this returns goes into the regex of the seeker test, so it must print as the
		// world render lines do.
		return class_310.method_1551().method_1562().method_2871(Scenario.player(name).method_5667()).method_52810().comp_1626().comp_3627().toString();
	}

	static String poseAt(String x, String y) throws ReflectiveOperationException {
		// Setting SIT and resetting the cursor first makes each call depend only on the offset
		// given.
		ChameleonClientState.setSelectedPose("SIT");
		ChameleonClientState.resetPoseCursor();
		ChameleonClientState.movePoseCursor(Float.parseFloat(x), Float.parseFloat(y));
		// poseAtCursor is reached by reflection and invoked with a null receiver, so it must be
		// static.
		Method poseAtCursor = ChameleonClientMod.class.getDeclaredMethod("poseAtCursor");
		poseAtCursor.setAccessible(true);
		return (String) poseAtCursor.invoke(null);
	}

	/** Moves the running seeker roll and a map roll to their end, as if five seconds had passed; returns the seeker. */
	static String finishRolls() throws ReflectiveOperationException {
		Field seekerRollField = ChameleonClientMod.class.getDeclaredField("seekerRoll");
		seekerRollField.setAccessible(true);
		Record seekerRoll = (Record) seekerRollField.get(null);
		// The static field is given an aged copy; the roll read into seekerRoll is left as it was.
		seekerRollField.set(null, aged(seekerRoll));

		Method start = Class.forName(ChameleonClientMod.class.getName() + "$TextRoll").getDeclaredMethod("start", String.class, List.class, String.class);
		start.setAccessible(true);
		Field mapRollField = ChameleonClientMod.class.getDeclaredField("mapRoll");
		mapRollField.setAccessible(true);
		// A fresh map roll from four names with Mines as its result, which the seeker test expects
		// as "Map Selected: Mines".
		mapRollField.set(null, aged((Record) start.invoke(null, "Map Selected", List.of("The Sewer", "Mines", "Backrooms", "The Town"), "Mines")));

		// The seeker roll's first component is a record, and that record's second component is the
		// name returned.
		Record selected = (Record) seekerRoll.getClass().getRecordComponents()[0].getAccessor().invoke(seekerRoll);
		return (String) selected.getClass().getRecordComponents()[1].getAccessor().invoke(selected);
	}

	private static Record aged(Record roll) throws ReflectiveOperationException {
		var components = roll.getClass().getRecordComponents();
		Object[] values = new Object[components.length];
		Class<?>[] types = new Class<?>[components.length];
		for (int i = 0; i < components.length; i++) {
			components[i].getAccessor().setAccessible(true);
			values[i] = components[i].getAccessor().invoke(roll);
			types[i] = components[i].getType();
		}
		// The last component must be the start time in milliseconds. Setting it 5,500 ms back puts
		// it half a second past the five seconds; every other component is copied unchanged.
		values[components.length - 1] = System.currentTimeMillis() - 5_500L;
		// The constructor is looked up from the component types in order, so it matches the values
		// array.
		var constructor = roll.getClass().getDeclaredConstructor(types);
		constructor.setAccessible(true);
		return constructor.newInstance(values);
	}
}
