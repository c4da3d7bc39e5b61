/*
 * Runs the garage's free view in a real RaceView2D on a 1708x960 screen. Touches go in as pixel
 * MotionEvents and BACK as a key event, and the messages that reach the screen's handleMessage are
 * recorded. A second path feeds design-coordinate touches and frames straight to the state,
 * showing that an added layer takes touches before the state's buttons until its close motion has
 * run.
 */
package com.raldador.race.xui.gamestate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.ui.core.XUIEventListener;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.RankLayer;
import com.raldador.tools.ScreenManager;

@RunWith(RobolectricTestRunner.class)
public class XUIFrameworkTest {
	/** The garage screen's free view, recording the messages its state sends. */
	static class FreeViewScreen extends GameStateView {
		/**
		 * Each message's what, in order of arrival; the tests compare the whole list, so an extra
		 * or missing message fails them.
		 */
		ArrayList<Integer> messages = new ArrayList<Integer>();

		@Override
		protected XGSGameStateBase createState() {
			return new XGSFreeView(this);
		}

		@Override
		protected void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	}

	/**
	 * The what the free view's state sends when its back button fires or BACK is pressed.
	 */
	private static final int LEAVE_FREE_VIEW = 16777221;
	private Activity activity;
	private FrameLayout main;
	private boolean[] initialized = { false };
	private RaceView2D ui;
	private FreeViewScreen screen = new FreeViewScreen();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A 1708x960 device: design coordinates are half the pixels.
		ScreenManager.sharedScreenManager().init(1708, 960);
		ScreenManager.sharedScreenManager().lockHeight(480);
		main = new FrameLayout(activity);
		XTool.init(activity, main);
		Utils.setAppContext(activity);
		UserData.instance().init(activity);
		UserData.instance().load();
		ui = new RaceView2D(activity, 0, new XUIEventListener() {
			public void onXUIButtonEvent(int s) {
			}

			public void onXUIInitialized() {
				initialized[0] = true;
			}

			public void onXUISubStateChanged(int s) {
			}
		}, 0);
		// Binds the screen to the view, so createState's XGSFreeView becomes the controller's
		// current state and its messages reach handleMessage.
		screen.initWithParam(activity, main, ui, null);
	}

	@After
	public void tearDown() {
		// ScreenManager is one shared instance, so the 854x480 size is put back for the tests that
		// follow.
		ScreenManager.sharedScreenManager().init(854, 480);
		ScreenManager.sharedScreenManager().lockHeight(480);
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		ui.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private void awaitMessages(int count) throws InterruptedException {
		// Polls for at most about two seconds, 200 passes of 10 ms, idling the main looper each
		// pass so posted messages are handled. On timeout it returns quietly and leaves the
		// failure to the assert after it.
		for (int i = 0; i < 200 && screen.messages.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void tap(XGSGameStateBase state, float x, float y) {
		// Actions 0 and 1 are down and up in design coordinates, given straight to the state with
		// no view or thread in between.
		state.handleEvent(new XMotionEvent(0, 0, x, y));
		state.handleEvent(new XMotionEvent(1, 0, x, y));
	}

	@Test
	public void tapAndBackKeyReachTheFreeViewsBackButton() throws Exception {
		// Creating the surface is what brings onXUIInitialized and lets the view take touches; the
		// finally destroys it even when an assert fails.
		ui.surfaceCreated(ui.getHolder());
		try {
			assertTrue(initialized[0]);
			// The back button's image (100x64) sits at (-3,-3): its middle is (47,29), pixels (94,58).
			touch(MotionEvent.ACTION_DOWN, 94, 58);
			touch(MotionEvent.ACTION_UP, 94, 58);
			awaitMessages(1);
			assertEquals(Arrays.asList(LEAVE_FREE_VIEW), screen.messages);
			// A tap elsewhere fires nothing; BACK goes to the state's onBackPressed.
			touch(MotionEvent.ACTION_DOWN, 900, 600);
			touch(MotionEvent.ACTION_UP, 900, 600);
			assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			awaitMessages(2);
		} finally {
			ui.surfaceDestroyed(ui.getHolder());
		}
		// Exactly two leaves, one from the tap and one from BACK, and none from the tap that
		// missed.
		assertEquals(Arrays.asList(LEAVE_FREE_VIEW, LEAVE_FREE_VIEW), screen.messages);
	}

	@Test
	public void openLayerTakesTouchesFirstAndLeavesOnceItsCloseMotionEnds() {
		XGSGameStateBase state = ui.getController().getCurrentState();
		final int[] removed = { 0 };
		RankLayer layer = new RankLayer() {
			@Override
			public void removeFromParent() {
				removed[0]++;
				super.removeFromParent();
			}
		};
		state.addComponent(layer);
		for (int i = 0; i < 10; i++) {
			state.cycle(0.05f);
		}
		// The back button's spot: the open layer takes the touch, so no message comes.
		tap(state, 47, 29);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.messages.isEmpty());

		// The close button sits near the panel's top right; its touch range (2.5 times the image)
		// reaches above the rank list, which takes the touches that land on it.
		Bitmap bg = XTextureCache.getInstance().getBitmap(ResDefine.RankView.RANK_BG_BG);
		Bitmap close = XTextureCache.getInstance().getBitmap(ResDefine.Common.X_CLOSE_BTN);
		// 427 and 240 are the middle of the 854x480 design screen.
		float x = 427 + bg.getWidth() * 0.5f - close.getWidth() * 1.3f;
		float y = 240 - bg.getHeight() * 0.5f + close.getHeight() * 0.5f;
		tap(state, x, y);
		// The layer is still attached right after the tap, because it leaves only when its close
		// motion has run.
		assertSame(state, layer.getXGS());
		for (int i = 0; i < 20; i++) {
			state.cycle(0.05f);
		}
		assertEquals(1, removed[0]);
		assertNull(layer.getXGS());
		assertTrue(state.components.isEmpty());

		// With the layer gone, the same spot reaches the back button again.
		tap(state, 47, 29);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(LEAVE_FREE_VIEW), screen.messages);
	}
}
