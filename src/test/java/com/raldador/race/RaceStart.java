package com.raldador.race;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.raldador.opserver.OperationsServer;
import com.raldador.race.app.RaceHost;
import com.raldador.race.app.RacerEntry;
import com.raldador.racercop.baidu.R;

/**
 * The README's start command: runs the game in its host (Robolectric, 854x480 landscape) the way a
 * phone starts it. It launches RacerEntry, lets its 2 s pass, follows the started intent to
 * RaceActivity, creates the 3D and 2D surfaces, runs frames until the cover has settled, prints the
 * screen that is up and writes the 2D UI to target/race-start.png. The operations server stand-in
 * runs meanwhile at the address of the opevents_server_url resource.
 * Not a test: surefire's default includes skip it; the README names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
public class RaceStart {

	@Test
	public void start() throws Exception {
		// setup() takes RacerEntry to resumed; its 2 s delay counts on the paused main looper's
		// clock, which only moves when the test moves it.
		Activity entry = Robolectric.buildActivity(RacerEntry.class).setup().get();
		OperationsServer ops = RaceHost.startServer(entry.getString(R.string.opevents_server_url));
		RaceHost host = null;
		try {
			// RacerEntry's delayed start runs only when the clock passes 2 s; StartTest shows
			// nothing has started at 1.9 s.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			// This is null if the delay has not run, and the next line would then fail.
			Intent next = shadowOf(entry).getNextStartedActivity();
			System.out.println("RacerEntry after 2 s: finishing " + entry.isFinishing() + ", starts " + next.getComponent().getClassName());
			// host is set only once the surfaces exist, so finally stops a game thread only if one
			// was started.
			host = new RaceHost(next);
			System.out.println("surfaces created; screen: " + host.until(com.raldador.race.view.LoadingView.class).getClass().getSimpleName());
			String screen = host.untilCoverSettled().getClass().getSimpleName();
			System.out.println("screen up: " + screen);
			Bitmap bmp = host.draw();
			File png = new File("target/race-start.png");
			png.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(png);
			// PNG is lossless, so the quality argument of 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("2D UI (" + bmp.getWidth() + "x" + bmp.getHeight() + ") written to " + png.getAbsolutePath());
			// The assertion comes after the PNG is written, so the picture is kept even when the
			// wrong screen is up.
			assertEquals("CoverView", screen);
		} finally {
			if (host != null) {
				host.stop();
			}
			// Runs in every case, after the game thread stops, so the port is free for the next
			// run.
			ops.stop();
		}
	}
}
