package com.raldador.race.xui.components;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.raldador.lib.GLib;
import com.raldador.lib.GLibInitPayService;
import com.raldador.race.data.AchiInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.data.UserInfo;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.ScreenManager;

/**
 * Achievements, the lucky draw and ranks, each opened on a state the way the home screen opens it
 * (same constructor and listener) and run by touches in design coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRewardsTest {
	/** The home state's part the layers use: it holds them and records what its listener hears. */
	static class Home extends XGSGameStateBase {
		final List<XActionEvent> heard = new ArrayList<XActionEvent>();
		final XActionListener fresh = new XActionListener() {
			public void actionPerformed(XActionEvent e) {
				heard.add(e);
			}
		};

		Home() {
			super(null);
		}

		public void actionPerformed(XActionEvent e) {
		}

		public void onMotionFinish(XMotion m, XMotionNode n) {
		}

		public void onAnimationFinish(XAnimationSprite s) {
		}

		ComponentBase top() {
			return components.get(components.size() - 1);
		}
	}

	private Activity activity;
	private Home home;
	private UserData data;
	private Random random;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ScreenManager.sharedScreenManager().init(854, 480);
		ScreenManager.sharedScreenManager().lockHeight(480);
		XTool.init(activity, new FrameLayout(activity));
		Utils.setAppContext(activity);
		data = UserData.instance();
		data.init(activity);
		data.load();
		home = new Home();
		home.init();
		random = (Random) utilsRandom().get(null);
	}

	@After
	public void tearDown() throws Exception {
		utilsRandom().set(null, random);
		GLib.onDestroy();
	}

	private static Field utilsRandom() throws Exception {
		Field f = Utils.class.getDeclaredField("random");
		f.setAccessible(true);
		return f;
	}

	private <T extends ComponentBase> T open(T layer) {
		home.addComponent(layer);
		frames(1);
		return layer;
	}

	/** Entry and exit motions end within a second of frames. */
	private void frames(float seconds) {
		for (float t = 0; t < seconds; t += 0.05f) {
			home.cycle(0.05f);
		}
	}

	private void tap(float x, float y) {
		home.handleEvent(new XMotionEvent(0, 0, x, y));
		home.handleEvent(new XMotionEvent(1, 0, x, y));
	}

	/** A tap on the middle of a button placed by its top-left on a panel (or on the screen). */
	private void tap(XNode panel, XButton b) {
		float x = panel == null ? 0 : panel.getPosX(), y = panel == null ? 0 : panel.getPosY();
		tap(x + b.getPosX() + b.getWidth() * 0.5f, y + b.getPosY() + b.getHeight() * 0.5f);
	}

	@Test
	public void claimingAnAchievedAwardAddsItOnceAndShowsTheDialog() {
		AchiInfo achi = data.achi_lists.get(1);
		achi.achieved = true;
		AchiLayer layer = open(new AchiLayer(home.fresh));
		assertFalse(layer.congr_dialog.getVisible());
		int gold = data.getGold();

		// Row 1's button, in the box that sits on the centred panel.
		XButton get = layer.achi_box.btn_get[1];
		float x = layer.bg.getPosX() + layer.achi_box.getPosX() + get.getPosX() + get.getWidth() * 0.5f;
		float y = layer.bg.getPosY() + layer.achi_box.getPosY() + 70 + get.getPosY() + get.getHeight() * 0.5f;
		tap(x, y);
		assertEquals(gold + achi.getAward().count, data.getGold());
		assertTrue(achi.accepted);
		assertTrue(layer.congr_dialog.getVisible());
		assertEquals(1, home.heard.size());
		assertFalse(data.hasAchiNotAccept());

		// The release after the dialog hides it; a second claim gives nothing.
		tap(x, y);
		assertFalse(layer.congr_dialog.getVisible());
		assertEquals(gold + achi.getAward().count, data.getGold());
		assertEquals(1, home.heard.size());

		// The claim is saved.
		data.load();
		assertTrue(data.achi_lists.get(1).accepted);
	}

	@Test
	public void anAchievementNotReachedCannotBeClaimed() {
		AchiLayer layer = open(new AchiLayer(home.fresh));
		XButton get = layer.achi_box.btn_get[0];
		tap(layer.bg.getPosX() + layer.achi_box.getPosX() + get.getPosX() + 10,
				layer.bg.getPosY() + layer.achi_box.getPosY() + get.getPosY() + 10);
		assertEquals(0, data.getGold());
		assertFalse(data.achi_lists.get(0).accepted);
		assertFalse(layer.congr_dialog.getVisible());
	}

	@Test
	public void theFreeDrawGrantsAPrizeAndThenWaitsForItsTime() {
		LuckyLayer layer = open(new LuckyLayer(home.fresh));
		assertTrue(layer.luck_free_btn.getVisible());

		// The first free draw is the guide's: the table's first prize, 3000 gold.
		tap(layer.node_bg, layer.luck_free_btn);
		assertEquals(3000, data.getGold());
		assertTrue(data.isGameTeach(9));
		assertNull(layer.teach);
		assertTrue(layer.luck_continue_btn.getVisible());

		tap(layer.node_bg, layer.luck_continue_btn);
		frames(0.1f);
		assertFalse(layer.luck_free_btn.getVisible());
		assertTrue(layer.btn_count_down.getVisible());
		tap(layer.node_bg, layer.luck_free_btn);
		assertEquals(3000, data.getGold());

		// Once its time comes, the free draw is offered again.
		data.setTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID, System.currentTimeMillis() - 1);
		frames(0.1f);
		assertTrue(layer.luck_free_btn.getVisible());
	}

	@Test
	public void aPaidDrawTakesItsGoldOrIsRefusedWithoutIt() throws Exception {
		// The gold shop that a refusal opens needs the pay set up, as RaceActivity does.
		Field pay = RaldadorPay.class.getDeclaredField("instance");
		pay.setAccessible(true);
		pay.set(null, null);
		ConfigUtils.init();
		RaldadorPay.getInstance().setActivity(activity);
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(GLibInitPayService.class, service).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
		data.setGameTeach(9);
		// Every weighted pick lands on the table's third prize: 2 of item 0.
		utilsRandom().set(null, new Random() {
			@Override
			public int nextInt(int bound) {
				return 60;
			}
		});
		LuckyLayer layer = open(new LuckyLayer(home.fresh));

		tap(layer.node_bg, layer.luck_take1_btn);
		assertEquals(0, data.getItemCount(0));
		assertTrue(home.top() instanceof RemindBuyGoldLayer);
		home.top().removeFromParent();
		assertSame(layer, home.top());

		data.addGold(7000 + 26800);
		tap(layer.node_bg, layer.luck_take1_btn);
		assertEquals(26800, data.getGold());
		assertEquals(2, data.getItemCount(0));
		tap(layer.node_bg, layer.luck_continue_btn);
		tap(layer.node_bg, layer.luck_take4_btn);
		assertEquals(0, data.getGold());
		assertEquals(10, data.getItemCount(0));
	}

	@Test
	public void theRankListShowsThePlayerAmongGeneratedNamesAndANewAvatar() throws Exception {
		data.setLevelStar(0, 3);
		// Opened as the championship does: the rank list, and over it the avatar choice.
		RankLayer rank = open(new RankLayer());
		AvatarSelectLayer avatar = open(new AvatarSelectLayer(rank));

		UserInfo me = data.getUserInfo();
		assertEquals(21, rank.user_list.size());
		int mine = 0;
		for (int i = 0; i < rank.user_list.size(); i++) {
			UserInfo u = rank.user_list.get(i);
			assertEquals(rank.user_list.getFirst().getRank() + i, u.getRank());
			if (u.getRank() == me.getRank()) {
				assertEquals("我", u.getUserName());
				mine++;
			} else {
				assertFalse(u.getUserName().equals("我"));
			}
		}
		assertEquals(1, mine);

		tap(null, avatar.avatar_btns.getButtonAtIdx(3));
		tap(null, avatar.btn_sure);
		assertNull(avatar.getXGS());
		assertEquals(3, data.getUserInfo().getAvatar());
		Field bitmap = XSprite.class.getDeclaredField("bitmap");
		bitmap.setAccessible(true);
		assertSame(XTextureCache.getInstance().getBitmap(ResDefine.RankView.RANK_TX[3]), bitmap.get(rank.pic_avatar));
	}
}
