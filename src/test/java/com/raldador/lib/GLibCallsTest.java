/*
 * Robolectric tests that drive GLib as the game does and compare, in order, the strings that its
 * callbacks add to heard. setUp clears GLibConf's singleton and GLib's static flags and starts an
 * OperationsServer at the glib_server_url string; tearDown calls GLib.onDestroy and stops that
 * server. Each test calls start before any GLib call: it sets the SIM, builds the host activity,
 * hands it to A5Pay and runs the init service this queued. startXiaomi first rewrites the new
 * GLibConf to the XIAOMI channel and uses XiaomiActivity as the host.
 */
package com.raldador.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raldador.lib.application.GLibAppliactionServiece;
import com.raldador.lib.application.GLibApplicationSplash;
import com.raldador.lib.conf.GLibConf;
import com.raldador.lib.enums.GLibAppFor;
import com.raldador.lib.enums.GLibPayType;
import com.raldador.lib.ui.GLibChoosePay;
import com.raldador.lib.ui.GLibPhotoWallActivity;
import com.raldador.lib.userrecord.GLibUserRecordData;
import com.raldador.opserver.OperationsServer;
import com.raldador.race.app.RaceHost;
import com.raldador.race.pay.A5Pay;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.unicom.dcLoader.Utils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * GLib's other public calls as a game makes them, through A5Pay and GLib, the vendor stand-ins and
 * the maker's server stand-in started at the address of glib_server_url. The second channel,
 * Xiaomi, which this build does not ship, is set by the tests themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class GLibCallsTest {
	/**
	 * Subscriber ids handed to start and used only by name; null means no SIM, and with no SIM the
	 * XIAOMI channel pays without showing a choice dialog.
	 */
	private static final String CM_SIM = "460001234567890";
	private static final String CU_SIM = "460011234567890";
	private static final String CT_SIM = "460031234567890";
	/**
	 * Stopped in tearDown unless the test has already stopped it and set it to null.
	 */
	private OperationsServer server;
	private Activity activity;
	/**
	 * JUnit makes a new instance for each test, so a switch to XiaomiActivity lasts only for that
	 * test.
	 */
	private Class<? extends Activity> host = Activity.class;
	private final A5Pay pay = new A5Pay();
	private final List<String> heard = new ArrayList<String>();
	/**
	 * Records each pay result with its fee index; the assertions show FEE_GOLD_6, FEE_GOLD_10 and
	 * FEE_GOLD_14 arriving as 1, 2 and 3.
	 */
	private final RaldaDorPayCallback game = new RaldaDorPayCallback() {
		public void onSuccess(int feeIndex) {
			heard.add("paid " + feeIndex);
		}

		public void onFaild(int feeIndex) {
			heard.add("unpaid " + feeIndex);
		}
	};

	/** The gallery the photo wall picks from: one picture, kept at path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; the test sets it before
		 * registering the provider.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			// One value per row, so the cursor fits only a query that asks for a single column.
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The Xiaomi channel's switches, which this build's resources keep off. */
	public static class XiaomiActivity extends Activity {
		/**
		 * Keyed by resource entry name, e.g. glib_is_login answers "true".
		 */
		private static final Map<String, String> SWITCHES = Map.of("glib_is_login", "true", "glib_weibo_config", "19",
				"glib_game_pay_way", "1");
		private Resources channel;

		@Override
		public Resources getResources() {
			// Built on first use and not in a field initializer, because super.getResources needs
			// the base context, which is attached after construction.
			if (channel == null) {
				Resources base = super.getResources();
				// Shares the base assets, metrics and configuration, so only getString(int)
				// answers change and every other lookup returns the built value.
				channel = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String getString(int id) {
						return SWITCHES.getOrDefault(getResourceEntryName(id), super.getString(id));
					}
				};
			}
			return channel;
		}
	}

	/**
	 * getDeclaredField sees only fields declared on type itself, not inherited ones; owner is null
	 * for a static field.
	 */
	private static void set(Class<?> type, Object owner, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	@Before
	public void setUp() throws Exception {
		// The channel is read again from this test's resources; no SIM is left from another test.
		set(GLibConf.class, null, "instance", null);
		// These static flags outlive a test; isBlack must start false because one test waits for
		// it to turn true.
		GLib.spPayType = 0;
		GLib.isBlack = false;
		GLib.ISEXIT = false;
		Application app = RuntimeEnvironment.getApplication();
		server = RaceHost.startServer(app.getString(com.raldador.racercop.baidu.R.string.glib_server_url));
	}

	@After
	public void tearDown() {
		GLib.onDestroy();
		// server is null when the test has stopped it itself, as the record test does.
		if (server != null) {
			server.stop();
		}
	}

	/** The game starts with this SIM (null: none): A5Pay starts GLib, the host runs its init service. */
	private void start(String imsi) {
		Application app = RuntimeEnvironment.getApplication();
		// The permission must be granted before the subscriber id can be read through
		// TelephonyManager.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		activity = Robolectric.buildActivity(host).setup().get();
		pay.setActivity(activity);
		// Robolectric only records started services, so the queued init intent is taken here and
		// run synchronously through handleIntent.
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildIntentService(GLibInitPayService.class, service).create().handleIntent();
		ShadowLooper.idleMainLooper();
	}

	/** The game starts on the Xiaomi channel: GLibConf's channel, and its switches through XiaomiActivity. */
	private void startXiaomi(String imsi) throws Exception {
		// setUp cleared GLibConf, so getInstance below makes a new one, whose appFor and payTypes
		// are then overwritten.
		GLib.glibApp = RuntimeEnvironment.getApplication();
		set(GLibConf.class, GLibConf.getInstance(), "appFor", GLibAppFor.XIAOMI);
		set(GLibConf.class, GLibConf.getInstance(), "payTypes", new GLibPayType[] { GLibPayType.XIAOMI });
		host = XiaomiActivity.class;
		start(imsi);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for up to ten seconds and idles the main looper each time, so replies
		// posted from other threads reach their callbacks; after that the test fails with "timed
		// out".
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

	@Test
	public void recordUploadReachesTheServerAndComesBackToTheDownload() throws Exception {
		start(null);
		GLib.GLibCommunity.uploadData(new GLibUserRecordData("best", "1:02.5"));
		GLib.GLibCommunity.downloadData((code, data) -> heard.add(code + " " + data), "best", "never");
		waitFor(() -> heard.size() == 1);
		// Code 1 and the uploaded record as a map show the round trip through the server.
		assertEquals("1 {best=1:02.5}", heard.get(0));

		// Set to null so tearDown does not stop it a second time.
		server.stop();
		server = null;
		GLib.GLibCommunity.downloadData((code, data) -> heard.add(code + " " + data), "best");
		waitFor(() -> heard.size() == 2);
		// With no server, the download still answers, with -1 and an empty map.
		assertEquals("-1 {}", heard.get(1));
	}

	@Test
	public void pictureChosenOnThePhotoWallReachesTheServer() throws Exception {
		start(null);
		File picture = new File(activity.getCacheDir(), "best.png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		Gallery.path = picture.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		GLib.GLibUp.setUpCallback(result -> heard.add("up " + result));
		// The 7 matches the first argument that imageInDataBase is called with below.
		GLib.GLibUp.setUpLoadImageParams(1, 7, "车神");
		GLib.GLibUp.imageInDataBase(7, 1);
		// Before any upload, the query reports "up 0".
		waitFor(() -> heard.size() == 1);

		GLib.GLibUp.selectImage();
		Intent wall = shadowOf(activity).getNextStartedActivity();
		GLibPhotoWallActivity photos = Robolectric.buildActivity(GLibPhotoWallActivity.class, wall).setup().get();
		// The photo wall asks for a pick, and the result hands back a Gallery URI whose single row
		// is the file written above.
		Intent pick = shadowOf(photos).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(photos).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// The upload reports "up 1" and the wall finishes; the repeated query then also reports
		// "up 1".
		waitFor(() -> heard.size() == 2);
		assertTrue(photos.isFinishing());
		GLib.GLibUp.imageInDataBase(7, 1);
		waitFor(() -> heard.size() == 3);
		assertEquals(Arrays.asList("up 0", "up 1", "up 1"), heard);
	}

	@Test
	public void monthPayAndQueryOnChinaUnicomAndChinaTelecomSimsAnswerThroughTheirCallbacks() throws Exception {
		start(CU_SIM);
		// Each callback receives a result and fee index 3; before Utils.payNext, both this query
		// and the month pay answer 0, and the query after it answers 2.
		GLib.GLibPay.monthPayQuery(3, (result, feeIndex) -> heard.add("query " + result + " " + feeIndex));
		GLib.GLibPay.monthPay(3, (result, feeIndex) -> heard.add("month " + result + " " + feeIndex));
		Utils.payNext();
		GLib.GLibPay.monthPayQuery(3, (result, feeIndex) -> heard.add("query " + result + " " + feeIndex));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("query 0 3", "month 0 3", "query 2 3"), heard);

		heard.clear();
		// A second start in the same test builds a new activity and runs the init service again
		// with the new SIM.
		start(CT_SIM);
		GLib.GLibPay.monthPay(3, (result, feeIndex) -> heard.add("month " + result + " " + feeIndex));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("month 0 3"), heard);
	}

	@Test
	public void blackListFromTheServerMakesChinaMobileBillingBlack() throws Exception {
		start(CM_SIM);
		assertFalse(GLib.isBlack);
		// onResume sets off the check, and the test passes only if GLib.isBlack turns true within
		// waitFor's ten seconds.
		pay.onResume();
		waitFor(() -> GLib.isBlack);
	}

	@Test
	public void payOnTheSecondChannelReachesXiaomiAndComesBackUnpaid() throws Exception {
		startXiaomi(null);
		// Without MiCommplatform.payNext this first pay is answered unpaid; after it, the same fee
		// is answered paid.
		pay.pay(RaldadorPay.FEE_GOLD_6, game);
		MiCommplatform.payNext();
		pay.pay(RaldadorPay.FEE_GOLD_6, game);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("unpaid 1", "paid 1"), heard);
	}

	@Test
	public void loginRefusedByXiaomiIsReported() throws Exception {
		startXiaomi(null);
		GLib.LoginSet.setSDKLoginCallback((code, uid) -> heard.add("login " + code + " " + uid));
		// The answer arrives during commonLogin itself, since the list is checked without idling
		// the looper.
		GLib.LoginSet.commonLogin();
		assertEquals(Arrays.asList("login 1 null"), heard);
	}

	@Test
	public void shareReachesItsChannel() throws Exception {
		startXiaomi(null);
		pay.shareToWeibo(GLib.GLibSns.SINA, "我跑出了1:02.5", null);
		// SINA starts a chooser with a fixed title, and the intent it wraps carries the text
		// unchanged.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("分享到新浪微博", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我跑出了1:02.5", share.getStringExtra(Intent.EXTRA_TEXT));
		// WeChat is configured off on this channel (and its SDK is absent): nothing is shared.
		pay.shareToWeibo(GLib.GLibSns.WECHAT, "我跑出了1:02.5", null);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void exitOnAChannelWithNoCommunityAsksAgainAfterBack() throws Exception {
		// The channel is set on GLibConf before start, as startXiaomi does, but the host stays a
		// plain Activity.
		GLib.glibApp = RuntimeEnvironment.getApplication();
		set(GLibConf.class, GLibConf.getInstance(), "appFor", GLibAppFor.KUGOU);
		start(null);
		pay.exit();
		ShadowLooper.idleMainLooper();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出游戏吗", shadowOf(ask).getMessage().toString());
		// Back dismisses the question; the next exit asks again.
		ask.cancel();
		ShadowLooper.idleMainLooper();
		pay.exit();
		ShadowLooper.idleMainLooper();
		// Compared by identity: the second exit must have built a new dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != ask);
	}

	@Test
	public void signOfAPackageIsTheMd5OfItsSignatureBytes() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.signed";
		// A signature of three bytes; the expected value is written as 32 lowercase hex digits.
		info.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).installPackage(info);
		assertEquals("5289df737df57326fcdd22597afb1fac", GLib.getSign(app, "com.example.signed"));
	}

	private ListView choosePay() {
		// Idles first so the dialog from the last pay call is showing before it is fetched; the
		// cast fails the test if the latest dialog is of another kind.
		ShadowLooper.idleMainLooper();
		GLibChoosePay dialog = (GLibChoosePay) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void simPlayerChoosesHowToPayOnTheSecondChannel() throws Exception {
		startXiaomi(CU_SIM);
		pay.pay(RaldadorPay.FEE_GOLD_6, game);
		// Item 1 follows MiCommplatform.payNext as in the no-SIM test: it answers unpaid before
		// payNext and paid after it.
		choosePay().performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("unpaid 1"), heard);

		MiCommplatform.payNext();
		pay.pay(RaldadorPay.FEE_GOLD_10, game);
		choosePay().performItemClick(null, 1, 1);
		pay.pay(RaldadorPay.FEE_GOLD_14, game);
		ShadowLooper.idleMainLooper();
		// Cancelling the choice reports the fee unpaid.
		ShadowDialog.getLatestDialog().cancel();
		GLib.GLibPay.monthPay(4, (result, feeIndex) -> heard.add("month " + result + " " + feeIndex));
		// Month pay shows the same dialog, and item 0 answers with result 0 and fee index 4.
		choosePay().performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("unpaid 1", "paid 2", "unpaid 3", "month 0 4"), heard);
	}

	@Test
	@Config(application = GLibApplicationSplash.class)
	public void splashApplicationStartsTheInitServicesASecondAfterItself() {
		Application app = RuntimeEnvironment.getApplication();
		// The application class set by @Config has already stored itself in GLib.glibApp when the
		// test runs.
		assertSame(app, GLib.glibApp);
		// idleFor moves the main looper's clock: no service has started at 900 ms, and at 1000 ms
		// both have, the init pay service first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(app).getNextStartedService());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(GLibInitPayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(GLibAppliactionServiece.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
