/*
 * Checks the path from launch to the cover: RacerEntry handing over to RaceActivity after its
 * delay, the loading screen giving way to the cover, state changes posted from another thread, and
 * taps and the back key on the settled cover. Each test that builds a RaceHost keeps it in host so
 * tearDown can stop its game thread.
 */
package com.raldador.race.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import a5game.common.XTool;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.raldador.race.data.UserData;
import com.raldador.race.view.CoverView;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.LoadingView;

/** The way from launch to the cover. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
public class StartTest {
	/**
	 * Stays null in the entry-only test, and tearDown then skips the stop.
	 */
	private RaceHost host = null;

	@After
	public void tearDown() {
		if (host != null) {
			host.stop();
		}
	}

	@Test
	public void racerEntryOpensRaceActivityAfterItsDelay() {
		Activity entry = Robolectric.buildActivity(RacerEntry.class).setup().get();
		// 1900 ms is short of the 2 s delay; the next 100 ms reaches it exactly.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(entry).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(RaceActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void loadingViewHandsOverToCoverView() throws Exception {
		// A null intent starts RaceActivity with no extras, as a plain launch would.
		host = new RaceHost(null);
		assertTrue(host.until(CoverView.class) instanceof CoverView);
		// screens records a screen only when it differs from the last one, so the list holds
		// exactly these two.
		assertEquals("[LoadingView, CoverView]", host.screens.toString());
	}

	@Test
	public void twoStateChangesFromTheGameThreadLeaveTheLaterOneUp() throws Exception {
		host = new RaceHost(null);
		host.until(CoverView.class);
		GameStateView cover = new CoverView();
		// Both changes come from a thread other than the main one; after the looper idles, the
		// later one must be current.
		Thread game = new Thread(() -> {
			host.race.changeGameState(new LoadingView());
			host.race.changeGameState(cover);
		});
		game.start();
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(cover, host.race.current_view);
	}

	@Test
	public void settingsLayerTurnsMusicOffAndOn() throws Exception {
		host = new RaceHost(null);
		host.untilCoverSettled();
		assertTrue(UserData.instance().isMusicEnable());
		// The settings button (80x72) sits at the top right, 7 from the edges; the music button
		// (200x64) in the middle of the settings panel.
		host.tap(807, 43);
		// Each tap also runs 200 ms of frames, so the settings panel is up before this second tap
		// lands.
		host.tap(427, 242);
		assertFalse(UserData.instance().isMusicEnable());
		// Reloading from storage shows that the change was saved, not only held in memory.
		UserData.instance().load();
		assertFalse("saved", UserData.instance().isMusicEnable());
		host.tap(427, 242);
		assertTrue(UserData.instance().isMusicEnable());
	}

	@Test
	public void settingsLayerOpensTheGiftCode() throws Exception {
		host = new RaceHost(null);
		host.untilCoverSettled();
		// Counted before the taps, so the check below sees exactly one added child.
		int views = XTool.getViewGroup().getChildCount();
		// The gift code button sits under the music button; the gift code layer adds its text field.
		host.tap(807, 43);
		host.tap(427, 322);
		assertEquals(views + 1, XTool.getViewGroup().getChildCount());
	}

	@Test
	public void backOnTheCoverReachesTheExit() throws Exception {
		host = new RaceHost(null);
		host.untilCoverSettled();
		assertFalse(host.race.isFinishing());
		host.back();
		assertTrue(host.race.isFinishing());
	}
}
