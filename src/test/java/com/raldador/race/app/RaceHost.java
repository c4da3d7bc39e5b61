package com.raldador.race.app;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.raldador.lib.GLibInitPayService;
import com.raldador.opserver.OperationsServer;
import com.raldador.race.view.CoverView;
import com.raldador.race.view.GameStateView;

/**
 * The host's part of a run (Robolectric calls neither the surfaces' callbacks nor moves the clock by
 * itself): starts RaceActivity, creates its 3D surface (by driving the renderer, since there is no
 * EGL) and its 2D surface (whose game thread then runs the frames), moves the clock and runs the
 * main looper frame by frame, and feeds touches and keys. Used by the start class and the tests.
 */
public class RaceHost {
	/**
	 * This is about 30 frames per second, and it is the step of every frame loop here.
	 */
	private static final long FRAME_MS = 33;

	public final RaceActivity race;
	/** The screens that were up, in order, as the frames saw them. */
	public final ArrayList<String> screens = new ArrayList<String>();
	private GLSurfaceView.Renderer gl;

	public RaceHost(Intent intent) throws Exception {
		// uiView's width and height, read below, are only set once setup() has made the activity
		// visible.
		race = Robolectric.buildActivity(RaceActivity.class, intent).setup().get();
		// GLib starts its pay set-up as a service, which Robolectric does not run by itself.
		Intent service = shadowOf(race.getApplication()).getNextStartedService();
		// The value is null when nothing was started, and then there is nothing to run.
		if (service != null) {
			Robolectric.buildIntentService(GLibInitPayService.class, service).create().handleIntent();
		}
		// GLSurfaceView has no getter for its renderer, so it is read from the private field.
		Field f = GLSurfaceView.class.getDeclaredField("mRenderer");
		f.setAccessible(true);
		gl = (GLSurfaceView.Renderer) f.get(race.glView);
		// Without EGL the GL arguments are null. Created comes before changed, as with a real
		// surface.
		gl.onSurfaceCreated(null, null);
		// The 3D view is given uiView's size.
		gl.onSurfaceChanged(null, race.uiView.getWidth(), race.uiView.getHeight());
		// Creating the 2D surface starts the game thread, so the renderer must be ready first.
		race.uiView.surfaceCreated(race.uiView.getHolder());
		race.uiView.surfaceChanged(race.uiView.getHolder(), 0, race.uiView.getWidth(), race.uiView.getHeight());
	}

	/** One frame: the clock moves on, the main looper runs, the game thread and the 3D view draw. */
	public void frame() throws InterruptedException {
		// The looper clock moves for posted work. The sleep gives the game thread, which runs on
		// real time, the same 33 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		Thread.sleep(FRAME_MS);
		// Drawn on the calling thread, because no GL thread runs.
		gl.onDrawFrame(null);
		String screen = race.current_view == null ? "none" : race.current_view.getClass().getSimpleName();
		// Only changes are recorded. A screen up for many frames appears once, and A, B, A keeps
		// all three entries.
		if (screens.isEmpty() || !screens.get(screens.size() - 1).equals(screen)) {
			screens.add(screen);
		}
	}

	/**
	 * ms rounds up to whole frames: 200 gives 7 frames, or 231 ms.
	 */
	public void frames(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += FRAME_MS) {
			frame();
		}
	}

	/** Runs frames until the given screen is up (at most 20 s); returns the screen that is up. */
	public GameStateView until(Class<? extends GameStateView> screen) throws InterruptedException {
		// This runs at most 607 frames (20000 / 33, rounded up) and then ends without failing, so
		// callers must check the returned screen.
		for (long t = 0; t < 20000 && !screen.isInstance(race.current_view); t += FRAME_MS) {
			frame();
		}
		return race.current_view;
	}

	/** Runs frames until the cover is up and has settled (logo 1.5 s, then its buttons slide in). */
	public GameStateView untilCoverSettled() throws InterruptedException {
		GameStateView cover = until(CoverView.class);
		// 2.5 s covers the 1.5 s logo plus the buttons sliding in.
		frames(2500);
		return cover;
	}

	/** A tap at a point of the 854x480 design screen (the view is drawn at that size). */
	public void tap(float x, float y) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		// Down and up share one time and point, so the view sees a tap with no move.
		race.uiView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		race.uiView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		// 200 ms of frames lets the game thread act on the tap before the next call.
		frames(200);
	}

	public void back() throws InterruptedException {
		// onKeyDown is called directly and does not pass through the view tree.
		race.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(200);
	}

	/** The 2D UI as it is now. */
	public Bitmap draw() {
		// The bitmap has uiView's size, which under this configuration is the 854x480 design
		// screen.
		Bitmap bmp = Bitmap.createBitmap(race.uiView.getWidth(), race.uiView.getHeight(), Bitmap.Config.ARGB_8888);
		race.uiView.draw(new Canvas(bmp));
		return bmp;
	}

	/** Stops the game thread. */
	public void stop() {
		// Ends the game thread; without this it would outlive the test.
		race.uiView.surfaceDestroyed(race.uiView.getHolder());
	}

	/** Starts the server stand-in at the port of that address; other builds on this machine may hold it a while. */
	public static OperationsServer startServer(String url) throws Exception {
		int port = URI.create(url).getPort();
		// Retries every 200 ms for up to 2 minutes, then throws the last bind failure.
		long end = System.currentTimeMillis() + 120000;
		while (true) {
			try {
				return OperationsServer.start(port);
			} catch (IOException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}
}
