package com.raldador.race.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;

import com.raldador.race.data.UserData;
import com.raldador.tools.ConfigUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The other pay selectors of RaldadorPay: own pay, and China Mobile's billing without GLib.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySelectorTest {
	/**
	 * What the callback was told, in order, as "success" or "fail" with the fee index.
	 */
	private final List<String> answers = new ArrayList<String>();
	private final RaldaDorPayCallback callback = new RaldaDorPayCallback() {
		public void onSuccess(int feeIndex) {
			answers.add("success " + feeIndex);
		}

		public void onFaild(int feeIndex) {
			answers.add("fail " + feeIndex);
		}
	};

	/**
	 * Clearing the private instance field makes getInstance build a new RaldadorPay that reads the
	 * PAY_TYPE just set.
	 */
	private RaldadorPay start(int payType) throws Exception {
		Field instance = RaldadorPay.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		RaldadorPay.PAY_TYPE = payType;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UserData.instance().init(activity);
		UserData.instance().load();
		ConfigUtils.init();
		RaldadorPay pay = RaldadorPay.getInstance();
		pay.setActivity(activity);
		return pay;
	}

	/**
	 * Runs the callbacks the pay path posts to the main looper.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		RaldadorPay.PAY_TYPE = RaldadorPay.A5LIB_PAY;
	}

	@Test
	public void ownPayHasNoBillingSoNothingIsGranted() throws Exception {
		RaldadorPay pay = start(RaldadorPay.FREE_PAY);
		pay.pay(RaldadorPay.FEE_GOLD_6, callback);
		idle();
		// The callback reports FEE_GOLD_6 as index 1, and no gold is granted.
		assertEquals(Arrays.asList("fail 1"), answers);
		assertEquals(0, UserData.instance().getGold());
	}

	@Test
	public void chinaMobileGrantsOnlyWhatItsBillingConfirms() throws Exception {
		RaldadorPay pay = start(RaldadorPay.CM_PAY);
		pay.pay(RaldadorPay.FEE_GOLD_6, callback);
		idle();
		GameInterface.payNext();
		pay.pay(RaldadorPay.FEE_GOLD_6, callback);
		idle();
		assertEquals(Arrays.asList("fail 1", "success 1"), answers);
		// Gold is exactly the table's amount for this fee, with nothing added on top.
		assertEquals(RaldadorPay.BUY_GOLD_COUNT[RaldadorPay.FEE_GOLD_6], UserData.instance().getGold());
		assertEquals(RaldadorPay.PAYTYPE_CM, pay.getPayType());
	}
}
