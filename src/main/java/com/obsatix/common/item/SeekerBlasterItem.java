/*
 * A hitscan gun for seekers. Use is checked in order for role, then the SEEKING phase, then
 * cooldown. After that a 20-tick cooldown starts and fire() runs. fire() raycasts blocks up to 80
 * blocks out and tests every living hider's enlarged bounding box against the shot line. It picks
 * the nearest hit that is no farther than the block hit, draws a particle trail and an impact
 * burst, plays the shot sound, and asks the game manager to eliminate the hider who was hit.
 */
package com.obsatix.common.item;

import com.obsatix.common.ChameleonSounds;
import com.obsatix.common.game.ChameleonGameManager;
import com.obsatix.common.game.GamePhase;
import com.obsatix.common.game.GameRole;

import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public final class SeekerBlasterItem extends class_1792 {
	private static final double RANGE = 80.0D;
	private static final int COOLDOWN_TICKS = 20;
	/**
	 * Six RGB colours, each spawned as its own burst at the impact point.
	 */
	private static final int[] RAINBOW = {
			0xFF2A2A,
			0xFF9F1C,
			0xFFE156,
			0x43D17A,
			0x2F80ED,
			0x9B5DE5
	};

	public SeekerBlasterItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		if (world.method_8608()) {
			return class_1269.field_5812;
		}
		if (world instanceof class_3218 serverWorld && user instanceof class_3222 seeker) {
			if (ChameleonGameManager.get().state().roleOf(seeker.method_5667()) != GameRole.SEEKER) {
				seeker.method_7353(class_2561.method_43470("Only seekers can fire this.").method_27692(class_124.field_1061), true);
				return class_1269.field_5814;
			}
			if (ChameleonGameManager.get().state().phase() != GamePhase.SEEKING) {
				seeker.method_7353(class_2561.method_43470("Wait until seekers are released.").method_27692(class_124.field_1054), true);
				return class_1269.field_5814;
			}
			// While the cooldown is active the use fails silently and the cooldown is not
			// restarted.
			if (seeker.method_7357().method_7904(stack)) {
				return class_1269.field_5814;
			}
			seeker.method_7357().method_62835(stack, COOLDOWN_TICKS);
			fire(serverWorld, seeker);
			return class_1269.field_52422;
		}
		return class_1269.field_5811;
	}

	private static void fire(class_3218 world, class_3222 seeker) {
		class_243 start = shotStart(seeker);
		// The direction is normalized so that scaling it by RANGE gives a segment exactly 80
		// blocks long.
		class_243 direction = seeker.method_5828(1.0F).method_1029();
		class_243 maxEnd = start.method_1019(direction.method_1021(RANGE));
		class_3965 blockHit = world.method_17742(new class_3959(
				start,
				maxEnd,
				class_3959.class_3960.field_17558,
				class_3959.class_242.field_1348,
				seeker
		));
		// On a miss, the end is the full-range point, so hiders anywhere along the 80 blocks are
		// still eligible.
		class_243 end = blockHit.method_17783() == class_239.class_240.field_1333 ? maxEnd : blockHit.method_17784();
		// Squared distances are compared throughout.
		double closestDistance = start.method_1025(end);
		class_3222 hitPlayer = null;
		// With no player hit, the effects land where the ray stopped: at a block face or at
		// maximum range.
		class_243 hitPos = end;

		for (class_3222 candidate : world.method_8503().method_3760().method_14571()) {
			// The shooter and dead players are skipped, and the next check skips anyone whose role
			// is not HIDER.
			if (candidate == seeker || !candidate.method_5805()) {
				continue;
			}
			if (ChameleonGameManager.get().state().roleOf(candidate.method_5667()) != GameRole.HIDER) {
				continue;
			}
			// The box is enlarged by 0.35 on each side, and the test runs against maxEnd. A hider
			// behind a wall still intersects, but the distance check below rejects them.
			Optional<class_243> intersection = candidate.method_5829().method_1014(0.35D).method_992(start, maxEnd);
			if (intersection.isPresent()) {
				double distance = start.method_1025(intersection.get());
				// Using <= accepts a hider exactly at the wall surface. When two hiders are at
				// equal distance, the later one in the player list wins.
				if (distance <= closestDistance) {
					closestDistance = distance;
					hitPlayer = candidate;
					hitPos = intersection.get();
				}
			}
		}

		spawnWhiteTrail(world, start, hitPos);
		spawnRainbowImpact(world, hitPos);
		world.method_43128(null, seeker.method_23317(), seeker.method_23318(), seeker.method_23321(), ChameleonSounds.SEEKER_BLASTER_SHOT, class_3419.field_15248, 2.0F, 1.0F);
		if (hitPlayer != null) {
			ChameleonGameManager.get().eliminateHider(hitPlayer, seeker);
		}
	}

	private static class_243 shotStart(class_3222 seeker) {
		class_243 start = seeker.method_5836(1.0F);
		// When poseOf returns "SEEKER_PRONE" and method_5715 is true, the start is lowered. With
		// feet at y 64.0 and the usual start at 65.0, max(64.55, 64.35) gives 64.55.
		if ("SEEKER_PRONE".equals(ChameleonGameManager.get().poseOf(seeker)) && seeker.method_5715()) {
			double proneY = Math.max(seeker.method_23318() + 0.55D, start.field_1351 - 0.65D);
			return new class_243(start.field_1352, proneY, start.field_1350);
		}
		return start;
	}

	private static void spawnWhiteTrail(class_3218 world, class_243 start, class_243 end) {
		class_243 travel = end.method_1020(start);
		double length = travel.method_1033();
		// Very short trails are skipped so that a near-zero vector is never normalized.
		if (length <= 0.01D) {
			return;
		}
		class_243 step = travel.method_1029().method_1021(0.65D);
		// There is one particle per 0.65 blocks, kept between 1 and 140. A 10-block shot gives
		// (int)(10/0.65) = 15 particles.
		int count = Math.min(140, Math.max(1, (int) (length / 0.65D)));
		class_2390 white = new class_2390(0xFFFFFF, 0.85F);
		class_243 pos = start;
		for (int i = 0; i < count; i++) {
			// The position steps forward before each spawn, so the first particle appears 0.65
			// blocks from the muzzle.
			pos = pos.method_1019(step);
			world.method_65096(white, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.015D, 0.015D, 0.015D, 0.0D);
		}
	}

	private static void spawnRainbowImpact(class_3218 world, class_243 pos) {
		for (int color : RAINBOW) {
			// Each colour spawns 8 particles, giving 48 per impact.
			world.method_65096(new class_2390(color, 1.25F), pos.field_1352, pos.field_1351, pos.field_1350, 8, 0.22D, 0.22D, 0.22D, 0.08D);
		}
	}
}
