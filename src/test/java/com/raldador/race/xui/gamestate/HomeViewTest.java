package com.raldador.race.xui.gamestate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import a5game.common.XActionEvent;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XNode;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.components.CarAttrInHome;
import com.raldador.race.xui.components.DailyLoginLayer;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.threed.jpct.Jpct;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.SimpleVector;

@RunWith(RobolectricTestRunner.class)
public class HomeViewTest {
	/** The garage, telling which car it shows and which state is on top. */
	static class Home extends HomeView {
		int shownCar() {
			return car_id;
		}

		SimpleVector camera() {
			// Copied into a new vector, so before and after stay apart.
			return Jpct.positionOf(world.getCamera());
		}

		XGSGameStateBase current() {
			return uiView.getController().getCurrentState();
		}

		/**
		 * A tap where the button is drawn on its parent, through the 2D view: its game thread takes
		 * the touch and runs the frames, the clock moving on, until that state is up.
		 */
		void tap(XNode parent, XButton b, Class<?> state) throws InterruptedException {
			// Design coordinates times the scale give the view's pixels, e.g. 47 at scale 2 is 94.
			float scale = ScreenManager.sharedScreenManager().getScale();
			float x = (parent.getPosX() + b.getPosX() + b.getWidth() / 2f) * scale;
			float y = (parent.getPosY() + b.getPosY() + b.getHeight() / 2f) * scale;
			// The touch is handled on the game thread, which needs the surface. Destroying it
			// afterwards leaves no thread running past the tap.
			uiView.surfaceCreated(uiView.getHolder());
			long t = SystemClock.uptimeMillis();
			uiView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			uiView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			// Up to 100 rounds of 33 ms, about 3.3 s. Both the wall clock and the looper clock
			// move, so the thread's frames and the main messages advance. The loop ends early once
			// the state is up.
			for (int i = 0; i < 100 && !state.isInstance(current()); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
				Thread.sleep(33);
			}
			uiView.surfaceDestroyed(uiView.getHolder());
		}
	}

	private Home home = new Home();
	private XGSHome xgs;
	private UserData data;

	@Before
	public void setUp() {
		RaceActivity activity = Robolectric.buildActivity(RaceActivity.class).setup().get();
		data = UserData.instance();
		// The lucky-draw tutorial is done: no story tips on the way in, only the daily reward.
		data.setGameTeach(9);
		activity.changeGameState(home);
		idle();
		xgs = (XGSHome) home.current();
		// Two seconds let the daily reward layer finish entering.
		run(xgs, 2);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Frames of the game loop for that many seconds, then the messages they sent. */
	private void run(XGSGameStateBase state, float seconds) {
		for (float t = 0; t < seconds; t += 0.05f) {
			state.cycle(0.05f);
		}
		idle();
	}

	/** A button's click, as the button itself reports it. */
	private static void press(XGSGameStateBase state, XButton b) {
		state.actionPerformed(new XActionEvent(b));
	}

	/** A tap on the garage at that point, as the 2D view hands it on. */
	private void tap(float x, float y) {
		xgs.handleEvent(new XMotionEvent(0, 0, x, y));
		xgs.handleEvent(new XMotionEvent(1, 0, x, y));
	}

	/**
	 * Each attribute bar's x, read from CarAttrInHome's private bars. A stronger car sets them
	 * further right.
	 */
	private float[] bars() throws Exception {
		Field f = CarAttrInHome.class.getDeclaredField("bars");
		f.setAccessible(true);
		XNode[] bars = (XNode[]) f.get(xgs.carAttrs);
		float[] x = new float[bars.length];
		for (int i = 0; i < x.length; i++) {
			x[i] = bars[i].getPosX();
		}
		return x;
	}

	@Test
	public void dailyRewardOnEntryPaysOnceUntilTomorrow() {
		// No future daily time is set here, so the reward layer is the only one up on entry.
		assertTrue(xgs.components.get(0) instanceof DailyLoginLayer);
		// Its 领取 button lies 69 below the middle of the screen.
		float x = xgs.screen.getCenterX(), y = xgs.screen.getCenterY() + 69;
		tap(x, y);
		// 2000 from no gold.
		assertEquals(2000, data.getGold());
		assertTrue(data.getDailyLastTime() > System.currentTimeMillis());
		assertTrue(xgs.components.isEmpty());
	}

	@Test
	public void rightThenLeftChangesTheShownCarAndItsAttributes() throws Exception {
		assertEquals(0, home.shownCar());
		float[] car0 = bars();
		press(xgs, xgs.jidi_btn_right);
		run(xgs, 0.5f);
		assertEquals(1, home.shownCar());
		assertEquals(1, data.getSelectCar());
		float[] car1 = bars();
		// Bars 0 and 3 grow from car 0 to car 1.
		assertTrue(car1[0] > car0[0] && car1[3] > car0[3]);
		press(xgs, xgs.jidi_btn_left);
		run(xgs, 0.5f);
		assertEquals(0, home.shownCar());
		// Going back restores car 0's positions to within 0.01.
		assertArrayEquals(car0, bars(), 0.01f);
	}

	@Test
	public void buyingALockedCarTakesItsPriceOrOpensTheGoldReminder() {
		int price = GameConfig.instance().getCarInfo(1).cost;
		// After paying the price, 5 gold is left.
		data.addGold(price + 5);
		press(xgs, xgs.jidi_btn_right);
		// GO is hidden while the shown car is locked.
		assertFalse(xgs.jidi_btn_go.getVisible());
		run(xgs, 0.5f);
		// The daily reward put away, BUY is tapped where it is drawn.
		xgs.components.get(0).removeFromParent();
		float x = xgs.jidi_btn_buy.getPosX() + xgs.jidi_btn_buy.getWidth() / 2;
		float y = xgs.jidi_btn_buy.getPosY() + xgs.jidi_btn_buy.getHeight() / 2;
		tap(x, y);
		assertTrue(data.isCarUnlocked(1));
		assertEquals(5, data.getGold());
		// The purchase is saved, so the list shows 领取 on owning two cars.
		assertTrue(data.achi_lists.get(2).isAchieved());
		assertTrue(xgs.jidi_btn_go.getVisible());

		// Car 2 costs 30000, far above the 5 left, so BUY opens the reminder instead.
		press(xgs, xgs.jidi_btn_right);
		press(xgs, xgs.jidi_btn_buy);
		assertFalse(data.isCarUnlocked(2));
		assertEquals(5, data.getGold());
		assertTrue(xgs.components.get(xgs.components.size() - 1) instanceof RemindBuyGoldLayer);
	}

	@Test
	public void upgradeTakesGoldAndRaisesTheGradeThenReturns() throws Exception {
		// Exactly the 10000 the grade 0 to 1 step costs, leaving 0.
		data.addGold(10000);
		// The daily reward is put away unclaimed; TUNE, tapped where it is drawn, opens the upgrade.
		xgs.components.get(0).removeFromParent();
		home.tap(xgs.attrBG, xgs.jidi_btn_fix, XGSUpgrade.class);
		XGSUpgrade upgrade = (XGSUpgrade) home.current();
		press(upgrade, upgrade.btn_upgrade);
		assertEquals(1, GameConfig.instance().getCarInfo(0).getCarGrade());
		assertEquals(0, data.getGold());
		// The next grade costs more than is left.
		press(upgrade, upgrade.btn_upgrade);
		assertEquals(1, GameConfig.instance().getCarInfo(0).getCarGrade());
		// The reminder opens on the upgrade state itself.
		assertTrue(upgrade.components.get(0) instanceof RemindBuyGoldLayer);
		press(upgrade, upgrade.btn_back);
		idle();
		// Back returns the same XGSHome, not a new one.
		assertSame(xgs, home.current());
	}

	@Test
	public void freeViewOpensTurnsTheCameraOnDragsAndItsBackButtonReturns() {
		press(xgs, xgs.btn_free_mode);
		run(xgs, 0.5f);
		XGSFreeView free = (XGSFreeView) home.current();
		SimpleVector before = home.camera();
		// Down, move (action 2), up: a drag 80 to the right. It turns the camera sideways only, so
		// y stays.
		free.handleEvent(new XMotionEvent(0, 0, 400, 300));
		free.handleEvent(new XMotionEvent(2, 0, 480, 300));
		free.handleEvent(new XMotionEvent(1, 0, 480, 300));
		SimpleVector after = home.camera();
		assertTrue(Math.abs(after.x - before.x) > 1);
		assertEquals(before.y, after.y, 0.001f);
		press(free, free.btn_back);
		idle();
		assertSame(xgs, home.current());
	}

	@Test
	public void backWithConfirmReturnsToTheCover() {
		press(xgs, xgs.jidi_btn_back);
		// The confirm dialog is shown through the main looper.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The same 2D view now holds the cover's state.
		assertTrue(home.current() instanceof XGSCover);
	}
}
