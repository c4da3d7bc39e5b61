/*
 * Runs the game through RaceHost, tapping GO on the cover and recording the screens shown. On a
 * first start, the film is traced frame by frame as a list of changes between each shot and black,
 * and the run must end on HomeView with teach flag 8 saved. With that flag saved beforehand, GO
 * leads straight from the cover to HomeView.
 */
package com.raldador.race.view;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Color;

import com.raldador.race.app.RaceHost;
import com.raldador.race.data.UserData;

/** The intro film on the first start, and the way past it after. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
public class IntroFilmTest {
	/** The GO button (220x80) sits in the bottom right corner. */
	private static final float GO_X = 736, GO_Y = 427;
	/**
	 * Stays null until a test builds a host, so tearDown stops only a host that exists.
	 */
	private RaceHost host = null;

	@After
	public void tearDown() {
		if (host != null) {
			host.stop();
		}
	}

	@Test
	public void firstGoPlaysTheFilmShotByShotThenOpensHome() throws Exception {
		host = new RaceHost(null);
		host.untilCoverSettled();
		host.tap(GO_X, GO_Y);
		CGView cg = (CGView) host.until(CGView.class);
		// Each frame: the shot in view, or black while CGBlinkBlack's fade is more than half dark.
		ArrayList<String> film = new ArrayList<String>();
		String last = "";
		// Frames run until CGView is no longer the last screen recorded.
		while (host.screens.get(host.screens.size() - 1).equals("CGView")) {
			// The sample point sits at mid width of the 854 dp wide landscape screen.
			int pixel = host.draw().getPixel(427, 200);
			String now = Color.alpha(pixel) >= 128 && (pixel & 0xFFFFFF) == 0 ? "black" : "shot " + cg.cg3d.getCG();
			// Only changes are recorded, so each entry is a distinct run of frames rather than one
			// frame.
			if (!now.equals(last)) {
				film.add(now);
				last = now;
			}
			host.frame();
		}
		assertEquals("[shot 0, black, shot 1, black, shot 2]", film.toString());
		assertEquals("HomeView", host.screens.get(host.screens.size() - 1));
		// Reloading from storage shows that the teach flag was saved, not only set in memory.
		UserData.instance().load();
		assertTrue(UserData.instance().isGameTeach(8));
	}

	@Test
	public void goAfterTheFilmGoesStraightHome() throws Exception {
		// The flag is saved before the host is built, so the start already sees the film as
		// watched.
		UserData.instance().init(RuntimeEnvironment.getApplication());
		UserData.instance().load();
		UserData.instance().setGameTeach(8);
		UserData.instance().save();
		host = new RaceHost(null);
		host.untilCoverSettled();
		host.tap(GO_X, GO_Y);
		host.until(HomeView.class);
		assertEquals("[LoadingView, CoverView, HomeView]", host.screens.toString());
	}
}
