/*
 * Runs the speed AI of level 0's first rival in 0.1 s steps against a player car and checks which
 * operation it picks and the speed it sets as the gap, a curve and the rival's distance change.
 * Speeds are compared as km/h values scaled by KMH.
 */
package com.raldador.race.ai;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import a5game.common.XTool;
import android.app.Activity;

import com.raldador.race.componements.CarModelGame;
import com.raldador.race.data.GameConfig;
import com.raldador.race.service.Utils;
import com.raldador.tools.XDReader;

@RunWith(RobolectricTestRunner.class)
public class AIControlSpeedTest {
	/**
	 * Scales km/h to the units of CarModelGame.speed: 170 km/h becomes 170/3600, about 0.0472.
	 */
	private static final float KMH = 1 / 3600f;

	/**
	 * Calls update about ten times per simulated second, each time with a 0.1 s step and the same
	 * player car.
	 */
	private void run(AIControlSpeed ai, CarModelGame player, float seconds) {
		for (float t = 0; t < seconds; t += 0.1f) {
			ai.update(0.1f, player);
		}
	}

	@Test
	public void rivalKeepsThenSlowsWhenAheadSpeedsUpWhenBehindAndRunsNormallyPastTheEnd() {
		// XTool and Utils need a context before the data files and the car table can be read.
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		XTool.init(activity, null);
		Utils.setAppContext(activity.getApplicationContext());
		// Level 0's first rival: car 1, 200/130/170 km/h, keeps 3 s, +20 km/h in curves, ends at 3000 m.
		AIControlSpeed ai = new AIControlSpeed(XDReader.create("data/level_ai_0.txt"));
		GameConfig config = GameConfig.instance();
		CarModelGame player = new CarModelGame(config.getCarInfo(0), null);
		// Only the rival gets the AI as its controller; the player car is built with null.
		CarModelGame rival = new CarModelGame(config.getCarInfo(ai.getCarType()), ai);
		assertEquals(1, rival.info.id);
		assertEquals(0.3f, rival.info.accSpeed, 1e-6);
		// The rival drives a copy: the car table keeps its own acceleration.
		assertEquals(0.021f, config.getCarInfo(1).accSpeed, 1e-6);

		// The rival starts 100 m ahead of the player, who is at distance 0.
		rival.distance = 100;
		rival.speed = 170 * KMH;
		run(ai, player, 2);
		assertTrue(ai.operate instanceof AIOperateKeep);
		assertEquals(170 * KMH, rival.speed, 1e-6);
		run(ai, player, 1.5f);
		// After 3.5 s in all, the 3 s keep has run out and the rival is still ahead, so it slows
		// to 130 km/h.
		assertTrue(ai.operate instanceof AIOperateSlowDown);
		assertEquals(130 * KMH, rival.speed, 1e-6);

		// At 130 the player has passed the rival's 100, so the rival speeds up to 200 km/h.
		player.distance = 130;
		run(ai, player, 0.5f);
		assertTrue(ai.operate instanceof AIOperateSpeedUp);
		assertEquals(200 * KMH, rival.speed, 1e-6);
		// A non-null drift marks a curve, which adds 20 km/h: 200 becomes 220.
		rival.m_current_drift = new float[] { 0, 200, 1 };
		run(ai, player, 0.5f);
		assertEquals(220 * KMH, rival.speed, 1e-6);

		rival.m_current_drift = null;
		// 3100 is past the 3000 m end, so the rival falls back to normal driving at 170 km/h.
		rival.distance = 3100;
		run(ai, player, 0.5f);
		assertTrue(ai.operate instanceof AIOperateNormal);
		assertEquals(170 * KMH, rival.speed, 1e-6);
	}
}
