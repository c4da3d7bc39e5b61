package com.raldador.race.xui.components;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XNode;
import android.content.Intent;
import android.os.Looper;

import com.bridetra.platform.single.DKPlatform;
import com.raldador.lib.GLib;
import com.raldador.lib.GLibInitPayService;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.CoverView;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.race.xui.gamestate.XGSHome;
import com.raldador.tools.ConfigUtils;

/**
 * The home screen's offers, opened from the garage (HomeView with XGSHome in RaceActivity) as its
 * buttons open them, run by touches, paid or not through RaldadorPay -> A5Pay -> GLib -> the Baidu
 * channel's billing stand-in. GiftType2 comes with the race summary (here on the garage's state), the
 * gift code layer from the cover's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOffersTest {
	/** The garage, telling which state is on top. */
	static class Garage extends HomeView {
		XGSGameStateBase current() {
			return uiView.getController().getCurrentState();
		}
	}

	/** The cover, telling which state is on top. */
	static class Cover extends CoverView {
		XGSGameStateBase current() {
			return uiView.getController().getCurrentState();
		}
	}

	/** The state on top: the garage's XGSHome, or the cover's XGSCover. */
	private XGSGameStateBase home;
	private UserData data;
	private ActivityController<RaceActivity> race;

	@Before
	public void setUp() throws Exception {
		// RaldadorPay keeps its instance in a static field that outlives a test. Clearing it lets
		// this test's activity set up a fresh one instead of reusing the previous test's.
		Field instance = RaldadorPay.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		race = Robolectric.buildActivity(RaceActivity.class).setup();
		RaceActivity activity = race.get();
		// The host's part: run the init service that GLib started.
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(GLibInitPayService.class, service).create().handleIntent();
		// Runs the messages the init service posted, so payment setup is done before any data is
		// touched.
		idle();
		data = UserData.instance();
		// No tutorial and no daily reward on the way in.
		data.setGameTeach(9);
		// 3600000 ms is one hour ahead.
		data.setDailyLastTime(System.currentTimeMillis() + 3600000);
		enterGarage();
	}

	/**
	 * A fresh garage becomes the activity's state, and home points at it. The two seconds of
	 * frames let entry motions end before any press.
	 */
	private void enterGarage() {
		Garage garage = new Garage();
		RaceActivity.getInstance().changeGameState(garage);
		idle();
		home = garage.current();
		frames(2);
	}

	/**
	 * Works like enterGarage, but for the cover.
	 */
	private void enterCover() {
		Cover cover = new Cover();
		RaceActivity.getInstance().changeGameState(cover);
		idle();
		home = cover.current();
		frames(3);
	}

	/**
	 * The ConfigUtils switches are static fields. init reads the build's values back, undoing
	 * RACER_SIM_MANAGE set by the sale test.
	 */
	@After
	public void tearDown() {
		GLib.onDestroy();
		ConfigUtils.init();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A garage button's click, as the button reports it, then the new layer's entry motion. */
	private ComponentBase press(String button) throws Exception {
		return press(home, button);
	}

	/** A click of the owner's button, as the button reports it, then the new layer's entry motion. */
	private ComponentBase press(XActionListener owner, String button) throws Exception {
		// getDeclaredField looks only at the owner's own runtime class, so the button must be
		// declared there, not inherited.
		owner.actionPerformed(new XActionEvent(field(owner.getClass(), button).get(owner)));
		frames(1);
		return top();
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@SuppressWarnings("unchecked")
	private ComponentBase top() throws Exception {
		// components is private to XGSGameStateBase. The last entry is the layer on top, and an
		// empty list gives null.
		List<ComponentBase> layers = (List<ComponentBase>) field(XGSGameStateBase.class, "components").get(home);
		return layers.isEmpty() ? null : layers.get(layers.size() - 1);
	}

	/**
	 * Adds the layer as its opener would, then gives it one second to enter.
	 */
	private <T extends ComponentBase> T open(T layer) {
		home.addComponent(layer);
		frames(1);
		return layer;
	}

	/** Frames of the game loop for that many seconds, so that entry and exit motions end. */
	private void frames(float seconds) {
		// One second is about 20 frames of 0.05. The float sum can add one more frame.
		for (float t = 0; t < seconds; t += 0.05f) {
			home.cycle(0.05f);
		}
	}

	/** A touch down and up on the middle of a button placed by its top-left on a panel. */
	private void tap(XNode panel, XButton b) {
		// Button positions are relative to the panel. These are design coordinates, so no screen
		// scale is applied.
		float x = panel.getPosX() + b.getPosX() + b.getWidth() * 0.5f;
		float y = panel.getPosY() + b.getPosY() + b.getHeight() * 0.5f;
		// Action 0 then 1: down, then up at the same point.
		home.handleEvent(new XMotionEvent(0, 0, x, y));
		home.handleEvent(new XMotionEvent(1, 0, x, y));
		// Lets toasts and posted messages from the click land before anything is asserted.
		idle();
	}

	@Test
	public void buying130000GoldIsRefusedUnpaidAndGrantedWhenPaid() throws Exception {
		BuyGoldLayer layer = (BuyGoldLayer) press("jidi_btn_money");
		// The 130000 checks below rest on this table entry.
		assertEquals(130000, RaldadorPay.BUY_GOLD_COUNT[1]);

		// Index 1 matches BUY_GOLD_COUNT[1].
		tap(layer.bg, layer.btn_buy[1]);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, data.getGold());
		// An unpaid tap gives no first-charge award either.
		assertEquals(0, data.getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD));
		assertSame(layer, top());

		// Lets the next payment through. Each paid tap in these tests needs its own call.
		DKPlatform.payNext();
		tap(layer.bg, layer.btn_buy[1]);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals(130000, data.getGold());
		// A paid offer closes its own layer. One second lets the exit motion end, after which
		// getXGS is null.
		frames(1);
		assertNull(layer.getXGS());
		// The garage's listener heard it: the payment's story tip is up.
		assertTrue(top() instanceof StoryLayer);
	}

	@Test
	public void theTicketOfferSetsFourTicketsWhenPaid() throws Exception {
		// The gold race is open, its free entry used, no ticket left and none due yet.
		data.setLevelStar(0, 3);
		data.setLevelStar(1, 3);
		// The next ticket is an hour away, so no refill adds to the four.
		data.setTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID, System.currentTimeMillis() + 3600000);
		GoldTicketTips layer = (GoldTicketTips) press("jidi_btn_gold");
		DKPlatform.payNext();
		tap(layer.bg, layer.btn_get);
		assertEquals(4, data.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		assertNull(layer.getXGS());
		assertTrue(top() instanceof StoryLayer);
	}

	/** GiftType2 as the race summary offers it, here on the garage's state. */
	private GiftType2 openGiftType2() throws Exception {
		// Opening a summary from a fresh GameResult brings GiftType2 up over it within open's one
		// second.
		open(new SummaryLayer(new GameResult()));
		return (GiftType2) top();
	}

	@Test
	public void aGiftPackBoughtWithGoldTakesItsPriceAndGivesItsCar() throws Exception {
		data.addGold(400000);
		GiftType2 layer = openGiftType2();
		assertFalse(data.isCarUnlocked(layer.car_id));

		tap(layer.bg, layer.btn_get);
		// 400000 - 345000 leaves 55000.
		assertEquals(400000 - 345000, data.getGold());
		assertTrue(data.isCarUnlocked(layer.car_id));
		assertNull(layer.getXGS());
		assertTrue(top() instanceof StoryLayer);
	}

	@Test
	public void shortOfGoldTheGiftPackBuysTheGoldPackFirstOnlyWhenPaid() throws Exception {
		GiftType2 layer = openGiftType2();
		// With no gold, the tap asks for the gold pack, and unpaid it changes nothing.
		tap(layer.bg, layer.btn_get);
		assertEquals(0, data.getGold());
		assertFalse(data.isCarUnlocked(layer.car_id));
		assertSame(layer, top());

		DKPlatform.payNext();
		tap(layer.bg, layer.btn_get);
		// 345000 gold and the first purchase's 30000 arrive, then the car takes 345000.
		assertEquals(30000, data.getGold());
		assertTrue(data.isCarUnlocked(layer.car_id));
	}

	@Test
	public void theYuanGiftPacksGiveTheirCarsAndTheTablesGold() throws Exception {
		// The two yuan packs give the last two cars of the table.
		int cars = GameConfig.instance().carTypes.size();
		GiftType29 gift29 = (GiftType29) press("btn_29");
		DKPlatform.payNext();
		tap(gift29.bg, gift29.btn_get);
		assertTrue(data.isCarUnlocked(cars - 1));
		assertNull(gift29.getXGS());
		// Tapped through, the pack's story ends without bringing up another payment's tip.
		ComponentBase story = top();
		// At most ten taps at the design screen's middle (427,240 of 854x480). The bound keeps a
		// story that never closes from looping forever.
		for (int i = 0; i < 10 && story.getXGS() != null; i++) {
			home.handleEvent(new XMotionEvent(1, 0, 427, 240));
		}
		frames(1);
		assertFalse(top() instanceof StoryLayer);

		GiftType1 gift1 = (GiftType1) press("btn_gift_type1");
		DKPlatform.payNext();
		tap(gift1.bg, gift1.btn_get);
		assertTrue(data.isCarUnlocked(cars - 2));
		// Both packs' gold together, starting from none.
		assertEquals(720000, data.getGold());
		assertNull(gift1.getXGS());
		assertTrue(top() instanceof StoryLayer);
	}

	@Test
	public void theSaleGivesItsItemsAndHidesItsButtonWhenPaid() throws Exception {
		// The channels that sell the 0.1-yuan offer show its button.
		ConfigUtils.RACER_SIM_MANAGE = true;
		// The switch is read when the garage is built, so the garage is entered again after it is
		// set.
		enterGarage();
		XButton btn_01 = (XButton) field(XGSHome.class, "btn_01").get(home);
		assertTrue(btn_01.getVisible());
		Sale01Gift layer = (Sale01Gift) press("btn_01");
		DKPlatform.payNext();
		tap(layer.bg, layer.btn_get);
		// Counts start from none: five of item 0, four of item 1.
		assertEquals(5, data.getItemCount(0));
		assertEquals(4, data.getItemCount(1));
		assertTrue(data.isGift01());
		assertNull(layer.getXGS());
		assertFalse(btn_01.getVisible());
	}

	@Test
	public void theGoldReminderBuysThePackThatCoversTheCarOrClosesToTheShop() throws Exception {
		// Car 2 costs 30000: the 14-yuan pack of 345000 covers it.
		press("jidi_btn_right");
		press("jidi_btn_right");
		RemindBuyGoldLayer layer = (RemindBuyGoldLayer) press("jidi_btn_buy");
		// Closing the reminder opens the gold shop in its place.
		tap(layer.bg, layer.btn_close);
		frames(1);
		assertTrue(top() instanceof BuyGoldLayer);
		// Removed so the next press starts from the bare garage.
		top().removeFromParent();

		layer = (RemindBuyGoldLayer) press("jidi_btn_buy");
		DKPlatform.payNext();
		tap(layer.bg, layer.btn_enter);
		frames(1);
		// 345000 from the pack plus the first purchase's 30000 gives 375000. The car itself is not
		// bought here.
		assertEquals(345000 + 30000, data.getGold());
		assertNull(layer.getXGS());
		assertTrue(top() instanceof StoryLayer);
	}

	/** The gift code layer as the cover's settings open it, a code typed and confirmed. */
	private GiftCodeLayer enterCode(SetupLayer settings, String code) throws Exception {
		// The owner is the settings layer, whose class declares btn_gift_code.
		GiftCodeLayer layer = (GiftCodeLayer) press(settings, "btn_gift_code");
		idle();
		layer.editText.setText(code);
		tap(layer.bg, layer.btn_enter);
		frames(1);
		return layer;
	}

	@Test
	public void theGiftCodeLayerTakesAGoodCodeOnceAndRefusesABadOne() throws Exception {
		enterCover();
		SetupLayer settings = (SetupLayer) press("cover_set_btn");
		GiftCodeLayer layer = enterCode(settings, "abc12345678");
		// A malformed code brings the error toast and leaves the layer up.
		assertEquals("输入礼包码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertSame(layer, top());
		layer.removeFromParent();

		layer = enterCode(settings, "ab271000000");
		assertEquals(20000, data.getGold());
		assertEquals(3, data.getItemCount(0));
		assertEquals(3, data.getItemCount(1));
		assertNull(layer.getXGS());
		assertTrue(top() instanceof StoryLayer);
		top().removeFromParent();

		// Cleared so the next check can't pass on the earlier toast.
		ShadowToast.reset();
		// The same good code a second time is refused and grants nothing.
		layer = enterCode(settings, "ab271000000");
		assertEquals("输入礼包码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals(20000, data.getGold());
		assertSame(layer, top());

		// The game is closed: it pauses, and the next start reads the save.
		race.pause();
		data.init(RaceActivity.getInstance());
		data.load();
		assertEquals(20000, data.getGold());
		assertEquals(3, data.getItemCount(1));
	}
}
