package com.raldador.race.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bridetra.platform.single.DKPlatform;
import com.raldador.lib.GLib;
import com.raldador.lib.GLibInitPayService;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.tools.ConfigUtils;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's payment and exit calls with the default selector: RaldadorPay -> A5Pay -> GLib ->
 * the Baidu channel's billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RaldadorPayTest {
	private Activity activity;
	private RaldadorPay pay;
	private final List<String> answers = new ArrayList<String>();
	private final RaldaDorPayCallback callback = new RaldaDorPayCallback() {
		public void onSuccess(int feeIndex) {
			answers.add("success " + feeIndex);
		}

		public void onFaild(int feeIndex) {
			answers.add("fail " + feeIndex);
		}
	};

	@Before
	public void setUp() throws Exception {
		// Clearing the private singleton makes getInstance build a new RaldadorPay bound to this
		// test's activity.
		Field instance = RaldadorPay.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UserData.instance().init(activity);
		UserData.instance().load();
		ConfigUtils.init();
		pay = RaldadorPay.getInstance();
		pay.setActivity(activity);
		// The host's part: run the init service that GLib started, then the main loop.
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		// Robolectric records the started service but does not run it, so it is run here before
		// any payment.
		Robolectric.buildIntentService(GLibInitPayService.class, service).create().handleIntent();
		idle();
	}

	@After
	public void tearDown() {
		// Shuts GLib down so the next test's setUp starts it again.
		GLib.onDestroy();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unpaidPaymentGrantsNothingAndFreesThePayment() {
		assertTrue(pay.pay(RaldadorPay.FEE_GOLD_6, callback));
		// While the first payment is pending, a second call is refused and returns false.
		assertFalse(pay.pay(RaldadorPay.FEE_GOLD_6, callback));
		idle();

		// The Baidu pay centre answered: unpaid.
		assertEquals("{\"function_status_code\":3013}", ShadowLog.getLogsForTag("GamePropsActivity").get(0).msg);
		assertEquals(Arrays.asList("fail 1"), answers);
		assertEquals(0, UserData.instance().getGold());
		assertEquals(0, UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD));
		// Only one toast appears: the refused second call shows none.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// Once the failure has been handled, a new payment is accepted again.
		assertTrue(pay.pay(RaldadorPay.FEE_GOLD_6, callback));
	}

	@Test
	public void paidPaymentGrantsGoldOnceAndTheFirstPurchaseBonusOnce() {
		// Both amounts come from the fee tables, so the check follows any change to them.
		int gold = RaldadorPay.BUY_GOLD_COUNT[RaldadorPay.FEE_GOLD_10];
		int bonus = RaldadorPay.FIRST_GIFT_GOLD[RaldadorPay.FEE_GOLD_10];
		DKPlatform.payNext();
		pay.pay(RaldadorPay.FEE_GOLD_10, callback);
		idle();
		// The first purchase gives the gold plus the first-purchase bonus.
		assertEquals(gold + bonus, UserData.instance().getGold());
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

		DKPlatform.payNext();
		pay.pay(RaldadorPay.FEE_GOLD_10, callback);
		idle();
		// The second purchase gives only the gold, so the total is 2 × gold + bonus.
		assertEquals(2 * gold + bonus, UserData.instance().getGold());
		// FEE_GOLD_10 is reported as index 2, once for each payment.
		assertEquals(Arrays.asList("success 2", "success 2"), answers);
	}

	@Test
	public void exitEndsTheGameThroughTheChannelsExit() {
		// This channel offers its own exit, and taking it finishes the activity.
		assertTrue(pay.hasExit());
		pay.exit();
		idle();
		assertTrue(activity.isFinishing());
	}
}
