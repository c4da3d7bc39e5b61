package com.raldador.race.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.raldador.opserver.OperationsServer;
import com.raldador.race.app.RaceHost;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;

/**
 * Gift codes and the fortune wheel through LibGiftCodeSdk / LibFortuneWheelSdk, against the
 * operations server stand-in started at the address of opevents_server_url.
 */
@RunWith(RobolectricTestRunner.class)
public class OpEventsSdkTest {
	/**
	 * Set to null by a test that stops the server itself, so tearDown skips it.
	 */
	private OperationsServer server;
	private Activity activity;
	/**
	 * Texts the gift-code SDK sends to its view handler, in the order they arrive.
	 */
	private final List<String> shown = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Utils.setAppContext(app);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.attachActivity(activity);
		UserData.instance().init(app);
		UserData.instance().load();
		server = RaceHost.startServer(app.getString(com.raldador.racercop.baidu.R.string.opevents_server_url));
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Each round idles the main looper so posted results run, then checks the condition; it fails
	 * after 10 s and sleeps 20 ms between rounds so the other thread can go on.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/**
	 * Every call puts a new view handler on the SDK, sets the code and sends message 0 to the
	 * SDK's own handler to start the redemption.
	 */
	private void redeem(String code) {
		LibGiftCodeSdk sdk = LibGiftCodeSdk.getInstance();
		sdk.setActivity(activity);
		sdk.setViewHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				shown.add((String) msg.obj);
			}
		});
		sdk.setCode(code);
		Handler h = sdk.getLibGiftCodeHandler();
		h.sendMessage(h.obtainMessage(0));
	}

	private void expectToast(final String toast) throws InterruptedException {
		// Passes once the latest toast carries exactly this text.
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void knownCodeGrantsItsItemsAndTellsTheView() throws Exception {
		redeem("RACER2014VIP");
		waitFor(() -> !shown.isEmpty());
		// A granted code reaches the view handler with the text listing what it gave.
		assertEquals("恭喜您获得：金币*8888,氮气*3!", shown.get(0));
		// Reloading from storage shows that the grant was saved.
		UserData.instance().load();
		assertEquals(8888, UserData.instance().getGold());
		assertEquals(3, UserData.instance().getItemCount(0));
	}

	@Test
	public void usedUnknownOrUnreachableCodeShowsTheMessageAndGrantsNothing() throws Exception {
		redeem("SPEEDKING666");
		// The first redemption of this code succeeds and reaches the view once; that one success
		// is what the checks at the end count.
		waitFor(() -> shown.size() == 1);
		redeem("SPEEDKING666");
		expectToast("该礼包码已被使用！");
		redeem("NOSUCHCODE1");
		expectToast("礼包码不存在！");
		// With the server stopped, the next code cannot be sent and only the toast for a failed
		// connection appears.
		server.stop();
		server = null;
		redeem("NEWDRIVER88");
		expectToast("网络连接失败，请稍后再试！");
		// Only the first redemption reached the view; the 5 of each item come from it, and no gold
		// was given.
		assertEquals(1, shown.size());
		assertEquals(5, UserData.instance().getItemCount(0));
		assertEquals(5, UserData.instance().getItemCount(1));
		assertEquals(0, UserData.instance().getGold());
	}

	/**
	 * Waits until the latest dialog is a new one and showing, so the previous dialog, still
	 * current for a while, is not taken again.
	 */
	private AlertDialog nextDialog(final AlertDialog previous) throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void wheelAsksForContactThenAwardsOnePrizeADay() throws Exception {
		LibFortuneWheelSdk sdk = LibFortuneWheelSdk.getInstance();
		sdk.setActivity(activity);
		// A one-slot array lets the anonymous listener count the refreshes.
		final int[] refreshed = { 0 };
		sdk.setXlistener(new XActionListener() {
			public void actionPerformed(XActionEvent e) {
				refreshed[0]++;
			}
		});
		Handler h = sdk.getLibFortuneWheelHandler();

		// A new player is asked for a contact first; a wrong number is refused.
		h.sendMessage(h.obtainMessage(1));
		// Message 1 opens the wheel; a player with no contact stored gets the contact dialog
		// first.
		AlertDialog contact = nextDialog(null);
		((EditText) shadowOf(contact).getView()).setText("12345");
		contact.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A refused number only shows a toast, so message 1 has to be sent again for a new dialog.
		expectToast("请输入正确的手机号码！");

		h.sendMessage(h.obtainMessage(1));
		contact = nextDialog(contact);
		((EditText) shadowOf(contact).getView()).setText("13800138000");
		contact.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A valid number leads to the wheel's front page, whose positive button draws a prize.
		AlertDialog front = nextDialog(contact);
		front.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AlertDialog result = nextDialog(front);
		assertTrue(shadowOf(result).getMessage().toString().startsWith("恭喜您获得："));
		// The listener is told once, when the prize is given.
		assertEquals(1, refreshed[0]);
		UserData.instance().load();
		UserData data = UserData.instance();
		// The prize is drawn at random, so any one of the four possible grants is accepted.
		assertTrue(data.getGold() == 1000 || data.getGold() == 5000 || data.getItemCount(0) == 2
				|| data.getItemCount(1) == 2);
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// Today's draw is used: the page only shows, with nothing to press.
		h.sendMessage(h.obtainMessage(1));
		// A second request on the same day shows the front page again, now without a draw.
		front = nextDialog(result);
		assertEquals("今日抽奖次数已用完，明天再来吧！", shadowOf(front).getMessage().toString());
		assertFalse(front.getButton(AlertDialog.BUTTON_POSITIVE).isShown());
	}
}
