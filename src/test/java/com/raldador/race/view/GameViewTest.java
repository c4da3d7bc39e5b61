/*
 * Drives full races in RaceActivity frame by frame, with no real clock. A race is opened either
 * through a home screen button, found by reflection, or by setting the current level and showing a
 * new GameView. loaded runs half a second of frames and requires loading to be done. drive then
 * calls the current state's cycle at 1/30 s per frame until the view has a result. The tests check
 * rank, mode, gold and the stars saved in UserData, plus steering by touch and tilt and the pause
 * on back.
 */
package com.raldador.race.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.KeyEvent;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.race.xui.gamestate.XGSHome;
import com.threed.jpct.Jpct;
import com.threed.jpct.Object3D;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
	private RaceActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(RaceActivity.class).create().get();
	}

	private static void idle() {
		// Runs the tasks that changeGameState posted to the main looper, so the new view is in
		// place.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses one of the home screen's race buttons and returns the race it opened, once loaded. */
	private GameView goFromHome(String button) throws Exception {
		HomeView home = new HomeView();
		activity.changeGameState(home);
		idle();
		XGSGameStateBase xgs = home.uiView.getController().getCurrentState();
		// The button fields are private in XGSHome, so reflection fetches the object that the
		// action event must carry.
		Field b = XGSHome.class.getDeclaredField(button);
		b.setAccessible(true);
		xgs.actionPerformed(new XActionEvent(b.get(xgs)));
		idle();
		// The pressed button replaces the activity's view; the private current_view field is read
		// to reach the new GameView.
		Field current = RaceActivity.class.getDeclaredField("current_view");
		current.setAccessible(true);
		return loaded((GameView) current.get(activity));
	}

	/** Starts the race as the home screen does: current level, then a new GameView. */
	private GameView start(int level) {
		UserData.instance().setCurrentLevel(level);
		GameView view = new GameView();
		activity.changeGameState(view);
		idle();
		return loaded(view);
	}

	private GameView loaded(GameView view) {
		drive(view, 0.5f, false);
		assertTrue(view.isCompleteLoaded());
		return view;
	}

	/** Runs frames of 1/30 s; when steering, touches keep the car in the middle of the road. */
	private void drive(GameView view, float seconds, boolean steer) {
		XGSGameStateBase state = view.uiView.getController().getCurrentState();
		// The loop runs seconds * 30 frames, so 150 gives 4500 frames, and it stops early once a
		// result exists.
		for (int i = 0; i < seconds * 30 && view.result == null; i++) {
			if (steer) {
				float x = view.player.x;
				// A car left of centre (x < 0) gets a touch at 600 and one right of it a touch at
				// 200. Inside |x| < 0.1 the action is 1 instead of 0. For example, x = -0.3 sends
				// action 0 at 600, and x = 0.05 sends action 1 at 200.
				state.handleEvent(new XMotionEvent(Math.abs(x) < 0.1f ? 1 : 0, 0, x < 0 ? 600 : 200, 240));
			}
			state.cycle(1 / 30f);
		}
	}

	@Test
	public void speedRaceFromGoIsWonByTheSteeredCarAndLostWithoutInput() throws Exception {
		UserData.instance().setCurrentLevel(3);
		GameView view = goFromHome("jidi_btn_go");
		assertEquals(3, view.rivals.size());
		Object3D body = view.player.parts.values().iterator().next();
		drive(view, 150, true);
		// The player's car object has moved along the track with its distance.
		assertEquals(view.player.distance * GameView.WORLD_Z, Jpct.positionOf(body).z, 1);
		assertEquals(1, view.result.gameMode);
		assertEquals(1, view.rank);
		assertTrue(view.result.gold > 0);
		// The credited gold equals the race's gold, so the player starts this test with none.
		assertEquals(view.result.gold, UserData.instance().getGold());
		assertEquals(3, UserData.instance().getLevelStar(0));

		// Stars on level 0 are cleared so the unsteered run can show that a loss saves none.
		UserData.instance().setLevelStar(0, 0);
		view = start(0);
		drive(view, 150, false);
		// Three rivals plus the player make four cars, so rank 4 is last place.
		assertEquals(4, view.rank);
		assertEquals(0, UserData.instance().getLevelStar(0));
	}

	@Test
	public void touchAndForwardedTiltSteerTheCar() {
		GameView view = start(0);
		// The rivals pull away first, so no hit moves the car sideways.
		drive(view, 3, false);
		XGSGameStateBase state = view.uiView.getController().getCurrentState();
		state.handleEvent(new XMotionEvent(0, 0, 600, 240));
		drive(view, 0.5f, false);
		// Pressing at 600 and holding it for half a second carries the car to about 0.6.
		assertEquals(0.6f, view.player.x, 0.05f);
		state.handleEvent(new XMotionEvent(1, 0, 600, 240));
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// After release, the accelerometer values { 0, -5, 9 } reach the race through the activity
		// and steer the car to about -0.6.
		activity.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { 0, -5, 9 }).build());
		drive(view, 1, false);
		assertEquals(-0.6f, view.player.x, 0.05f);
	}

	@Test
	public void escapeIsLostWhenCaughtAndChaseWhenTheTargetFinishes() {
		GameView view = start(2);
		drive(view, 150, true);
		assertEquals(2, view.result.gameMode);
		assertEquals(3, UserData.instance().getLevelStar(2));
		view = start(2);
		drive(view, 150, false);
		assertEquals(2, view.result.gameMode);
		// Mode 2 is reported for both the win and the loss; the loss is told apart by the player
		// stopping short of TRACK_LENGTH.
		assertTrue(view.player.distance < GameView.TRACK_LENGTH);

		view = start(3);
		drive(view, 150, true);
		assertEquals(4, view.result.gameMode);
		assertEquals(3, UserData.instance().getLevelStar(3));
		UserData.instance().setLevelStar(3, 0);
		view = start(3);
		drive(view, 150, false);
		// In the lost mode 4 race, the first rival reaches the end of the track.
		assertTrue(view.rivals.get(0).distance >= GameView.TRACK_LENGTH);
		assertEquals(0, UserData.instance().getLevelStar(3));
	}

	@Test
	public void goldRaceFromHomeRunsAsMode5WithMoreGold() throws Exception {
		// The gold race is run with three stars already on level 0.
		UserData.instance().setLevelStar(0, 3);
		GameView view = goFromHome("jidi_btn_gold");
		drive(view, 150, true);
		assertEquals(5, view.result.gameMode);
		assertTrue(view.result.gold >= 300);
	}

	@Test
	public void backPausesAndAsksBeforeLeaving() {
		GameView view = start(0);
		drive(view, 1, false);
		float d = view.player.distance;
		// Back returns true, so the key is consumed, and the race pauses behind a dialog.
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		drive(view, 1, false);
		// A delta of 0: the distance must not change at all while paused.
		assertEquals(d, view.player.distance, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button resumes the race.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		drive(view, 1, false);
		assertTrue(view.player.distance > d);

		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		XGSGameStateBase state = view.uiView.getController().getCurrentState();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button leaves, replacing the current state without producing a race result.
		assertNotSame(state, view.uiView.getController().getCurrentState());
		assertNull(view.result);
	}
}
