package com.raldador.race.xui.components;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bridetra.platform.single.DKPlatform;
import com.raldador.lib.GLib;
import com.raldador.lib.GLibInitPayService;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.ScreenManager;

/**
 * The home screen's offers, each opened on a state the way XGSHome opens it (same constructor and
 * listener), run by touches, paid or not through RaldadorPay -> A5Pay -> GLib -> the Baidu
 * channel's billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOffersTest {
	/** The home state's part the offers use: it holds them and records what its listener hears. */
	static class Home extends XGSGameStateBase {
		final List<Integer> heard = new ArrayList<Integer>();
		final XActionListener fresh = new XActionListener() {
			public void actionPerformed(XActionEvent e) {
				heard.add(e == null ? null : e.getId());
			}
		};

		Home() {
			super(null);
		}

		ComponentBase layer(int i) {
			return components.get(i);
		}

		public void actionPerformed(XActionEvent e) {
		}

		public void onMotionFinish(XMotion m, XMotionNode n) {
		}

		public void onAnimationFinish(XAnimationSprite s) {
		}
	}

	private Activity activity;
	private Home home;
	private UserData data;

	@Before
	public void setUp() throws Exception {
		Field instance = RaldadorPay.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ScreenManager.sharedScreenManager().init(854, 480);
		ScreenManager.sharedScreenManager().lockHeight(480);
		XTool.init(activity, new FrameLayout(activity));
		Utils.setAppContext(activity);
		Utils.attachActivity(activity);
		data = UserData.instance();
		data.init(activity);
		data.load();
		ConfigUtils.init();
		RaldadorPay.getInstance().setActivity(activity);
		// The host's part: run the init service that GLib started, then the main loop.
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(GLibInitPayService.class, service).create().handleIntent();
		idle();
		home = new Home();
		home.init();
	}

	@After
	public void tearDown() {
		GLib.onDestroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T extends ComponentBase> T open(T layer) {
		home.addComponent(layer);
		frames(1);
		return layer;
	}

	/** Frames for the given seconds, so that entry and exit motions end. */
	private void frames(float seconds) {
		for (float t = 0; t < seconds; t += 0.05f) {
			home.cycle(0.05f);
		}
	}

	/** A touch down and up on the middle of a button that sits on the panel. */
	private void tap(XNode panel, XButton b) {
		float x = panel.getPosX() + b.getPosX() + b.getWidth() * 0.5f;
		float y = panel.getPosY() + b.getPosY() + b.getHeight() * 0.5f;
		home.handleEvent(new XMotionEvent(0, 0, x, y));
		home.handleEvent(new XMotionEvent(1, 0, x, y));
		idle();
	}

	@Test
	public void buying130000GoldIsRefusedUnpaidAndGrantedWhenPaid() {
		BuyGoldLayer layer = open(new BuyGoldLayer(home.fresh));
		assertEquals(130000, RaldadorPay.BUY_GOLD_COUNT[1]);

		tap(layer.bg, layer.btn_buy[1]);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, data.getGold());
		assertEquals(0, data.getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD));
		assertSame(home, layer.getXGS());

		DKPlatform.payNext();
		tap(layer.bg, layer.btn_buy[1]);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals(130000, data.getGold());
		frames(1);
		assertNull(layer.getXGS());
		assertEquals(Arrays.asList(1), home.heard);
	}

	@Test
	public void theTicketOfferSetsFourTicketsWhenPaid() {
		GoldTicketTips layer = open(new GoldTicketTips(home.fresh));
		DKPlatform.payNext();
		tap(layer.bg, layer.btn_get);
		assertEquals(4, data.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		assertNull(layer.getXGS());
		assertEquals(Arrays.asList(RaldadorPay.FEE_GOLD_MODE_TICKET), home.heard);
	}

	@Test
	public void aGiftPackBoughtWithGoldTakesItsPriceAndGivesItsCar() {
		data.addGold(400000);
		GiftType2 layer = GiftType2.create();
		layer.setXActionListener(home.fresh);
		open(layer);
		assertFalse(data.isCarUnlocked(layer.car_id));

		tap(layer.bg, layer.btn_get);
		assertEquals(400000 - 345000, data.getGold());
		assertTrue(data.isCarUnlocked(layer.car_id));
		assertNull(layer.getXGS());
		// The car's story follows; its end reaches the home screen's listener.
		assertTrue(home.layer(0) instanceof StoryLayer);
	}

	@Test
	public void shortOfGoldTheGiftPackBuysTheGoldPackFirstOnlyWhenPaid() {
		GiftType2 layer = open(GiftType2.create());
		tap(layer.bg, layer.btn_get);
		assertEquals(0, data.getGold());
		assertFalse(data.isCarUnlocked(layer.car_id));
		assertSame(home, layer.getXGS());

		DKPlatform.payNext();
		tap(layer.bg, layer.btn_get);
		// 345000 gold and the first purchase's 30000 arrive, then the car takes 345000.
		assertEquals(30000, data.getGold());
		assertTrue(data.isCarUnlocked(layer.car_id));
	}

	@Test
	public void theFourteenYuanGiftGivesItsCarAndTheTablesGold() {
		GiftType1 layer = new GiftType1(2, home);
		layer.setXActionListener(home.fresh);
		open(layer);
		DKPlatform.payNext();
		tap(layer.bg, layer.btn_get);
		assertTrue(data.isCarUnlocked(GameConfig.instance().carTypes.size() - 2));
		assertEquals(720000, data.getGold());
		assertNull(layer.getXGS());
		assertTrue(home.layer(0) instanceof StoryLayer);
	}

	@Test
	public void theSaleGivesItsItemsAndHidesItsButtonWhenPaid() {
		Sale01Gift layer = open(new Sale01Gift(home.fresh));
		DKPlatform.payNext();
		tap(layer.bg, layer.btn_get);
		assertEquals(5, data.getItemCount(0));
		assertEquals(4, data.getItemCount(1));
		assertTrue(data.isGift01());
		assertNull(layer.getXGS());
		assertEquals(Arrays.asList(10), home.heard);
	}

	@Test
	public void theGoldReminderBuysThePackThatCoversTheCarOrClosesToTheShop() {
		RemindBuyGoldLayer layer = open(new RemindBuyGoldLayer(home.fresh, 50000));
		DKPlatform.payNext();
		tap(layer.bg, layer.btn_enter);
		frames(1);
		assertEquals(345000 + 30000, data.getGold());
		assertEquals(Arrays.asList(RaldadorPay.FEE_GOLD_14), home.heard);

		layer = open(new RemindBuyGoldLayer(home.fresh, 50000));
		tap(layer.bg, layer.btn_close);
		frames(1);
		assertTrue(home.layer(0) instanceof BuyGoldLayer);
	}

	private GiftCodeLayer enterCode(String code) {
		GiftCodeLayer layer = open(new GiftCodeLayer());
		idle();
		layer.editText.setText(code);
		tap(layer.bg, layer.btn_enter);
		frames(1);
		return layer;
	}

	@Test
	public void theGiftCodeLayerTakesAGoodCodeOnceAndRefusesABadOne() {
		GiftCodeLayer layer = enterCode("abc12345678");
		assertEquals("输入礼包码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertSame(home, layer.getXGS());
		layer.removeFromParent();

		layer = enterCode("ab271000000");
		assertEquals(20000, data.getGold());
		assertEquals(3, data.getItemCount(0));
		assertEquals(3, data.getItemCount(1));
		assertNull(layer.getXGS());
		assertTrue(home.layer(0) instanceof StoryLayer);
		home.layer(0).removeFromParent();

		ShadowToast.reset();
		layer = enterCode("ab271000000");
		assertEquals("输入礼包码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals(20000, data.getGold());
		assertSame(home, layer.getXGS());
	}
}
