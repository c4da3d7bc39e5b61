package com.raldador.race.xui.components;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import a5game.common.XActionEvent;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import android.os.Looper;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.AchiInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.data.UserInfo;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.race.xui.gamestate.XGSHome;

/**
 * Achievements, the lucky draw and ranks, run from the garage (HomeView with XGSHome in
 * RaceActivity): its buttons open them, touches in design coordinates work them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRewardsTest {
	/** The garage, telling which state is on top. */
	static class Garage extends HomeView {
		XGSGameStateBase current() {
			return uiView.getController().getCurrentState();
		}
	}

	/**
	 * The subclass only exposes whichever state is on top.
	 */
	private Garage garage = new Garage();
	private XGSHome home;
	private UserData data;
	private Random random;

	@Before
	public void setUp() throws Exception {
		RaceActivity activity = Robolectric.buildActivity(RaceActivity.class).setup().get();
		data = UserData.instance();
		// Today's login reward is taken: no popup on the way in.
		data.setDailyLastTime(System.currentTimeMillis() + 3600000);
		// Utils' shared Random is kept here so tearDown can restore it after a test swaps in a
		// fixed one.
		random = (Random) utilsRandom().get(null);
	}

	@After
	public void tearDown() throws Exception {
		utilsRandom().set(null, random);
	}

	private void enterGarage() {
		RaceActivity.getInstance().changeGameState(garage);
		shadowOf(Looper.getMainLooper()).idle();
		home = (XGSHome) garage.current();
		// Two seconds of frames let the garage's entry motion end before any tap.
		frames(2);
	}

	private static Field utilsRandom() throws Exception {
		Field f = Utils.class.getDeclaredField("random");
		f.setAccessible(true);
		return f;
	}

	/** A garage button's click, as the button reports it, then the new layer's entry motion. */
	private ComponentBase press(String button) throws Exception {
		Field f = XGSHome.class.getDeclaredField(button);
		f.setAccessible(true);
		home.actionPerformed(new XActionEvent(f.get(home)));
		frames(1);
		return top();
	}

	@SuppressWarnings("unchecked")
	private ComponentBase top() throws Exception {
		Field f = XGSGameStateBase.class.getDeclaredField("components");
		f.setAccessible(true);
		List<ComponentBase> layers = (List<ComponentBase>) f.get(home);
		// The last component added is the one on top; with none, the result is null.
		return layers.isEmpty() ? null : layers.get(layers.size() - 1);
	}

	private void frames(float seconds) {
		// Steps of 0.05 s, about seconds / 0.05 cycles: roughly 20 for frames(1).
		for (float t = 0; t < seconds; t += 0.05f) {
			home.cycle(0.05f);
		}
	}

	private void tap(float x, float y) {
		home.handleEvent(new XMotionEvent(0, 0, x, y));
		// Action 0 then action 1 at the same point make one full click.
		home.handleEvent(new XMotionEvent(1, 0, x, y));
	}

	/** A tap on the middle of a button placed by its top-left on a panel (or on the screen). */
	private void tap(XNode panel, XButton b) {
		// A null panel means the button is placed in screen coordinates.
		float x = panel == null ? 0 : panel.getPosX(), y = panel == null ? 0 : panel.getPosY();
		tap(x + b.getPosX() + b.getWidth() * 0.5f, y + b.getPosY() + b.getHeight() * 0.5f);
	}

	@Test
	public void claimingAnAchievedAwardAddsItOnceAndShowsTheDialog() throws Exception {
		data.setGameTeach(9);
		// A race's end saves its stars: three of them reach the first achievement.
		AchiInfo achi = data.achi_lists.get(0);
		data.setLevelStar(0, 3);
		assertFalse(achi.isAchieved());
		data.save();
		// The achievement only counts as reached once the stars are saved.
		assertTrue(achi.isAchieved());
		enterGarage();
		AchiLayer layer = (AchiLayer) press("jidi_btn_achi");
		assertFalse(layer.congr_dialog.getVisible());
		int gold = data.getGold();

		// Row 0's button, in the box that sits on the centred panel.
		XButton get = layer.achi_box.btn_get[0];
		// The absolute position adds the panel's, the box's and the button's offsets, then half
		// the button's size.
		float x = layer.bg.getPosX() + layer.achi_box.getPosX() + get.getPosX() + get.getWidth() * 0.5f;
		float y = layer.bg.getPosY() + layer.achi_box.getPosY() + get.getPosY() + get.getHeight() * 0.5f;
		tap(x, y);
		assertEquals(gold + achi.getAward().count, data.getGold());
		assertTrue(achi.accepted);
		assertTrue(layer.congr_dialog.getVisible());
		// No achieved award is left unclaimed.
		assertFalse(data.hasAchiNotAccept());

		// The release after the dialog hides it; a second claim gives nothing.
		tap(x, y);
		assertFalse(layer.congr_dialog.getVisible());
		assertEquals(gold + achi.getAward().count, data.getGold());

		// The claim is saved.
		data.load();
		assertTrue(data.achi_lists.get(0).accepted);
	}

	@Test
	public void anAchievementNotReachedCannotBeClaimed() throws Exception {
		data.setGameTeach(9);
		enterGarage();
		data.setLevelStar(0, 3);
		data.save();
		AchiLayer layer = (AchiLayer) press("jidi_btn_achi");
		// Nine stars are not reached yet.
		XButton get = layer.achi_box.btn_get[1];
		tap(layer.bg.getPosX() + layer.achi_box.getPosX() + get.getPosX() + 10,
				layer.bg.getPosY() + layer.achi_box.getPosY() + 70 + get.getPosY() + 10);
		assertEquals(0, data.getGold());
		assertFalse(data.achi_lists.get(1).accepted);
		assertFalse(layer.congr_dialog.getVisible());
	}

	@Test
	public void theFreeDrawGrantsAPrizeAndThenWaitsForItsTime() throws Exception {
		// A new player: the garage's guide points at the lucky draw.
		enterGarage();
		LuckyLayer layer = (LuckyLayer) press("jidi_btn_dobk");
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
		// The hidden free button ignores the tap, and the gold stays at 3000.
		tap(layer.node_bg, layer.luck_free_btn);
		assertEquals(3000, data.getGold());

		// Once its time comes, the free draw is offered again.
		data.setTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID, System.currentTimeMillis() - 1);
		frames(0.1f);
		assertTrue(layer.luck_free_btn.getVisible());
	}

	@Test
	public void aPaidDrawTakesItsGoldOrIsRefusedWithoutIt() throws Exception {
		data.setGameTeach(9);
		// Every weighted pick lands on the table's third prize: 2 of item 0.
		utilsRandom().set(null, new Random() {
			@Override
			public int nextInt(int bound) {
				return 60;
			}
		});
		enterGarage();
		LuckyLayer layer = (LuckyLayer) press("jidi_btn_dobk");

		// Without gold the draw gives nothing and a gold reminder opens on top.
		tap(layer.node_bg, layer.luck_take1_btn);
		assertEquals(0, data.getItemCount(0));
		assertTrue(top() instanceof RemindBuyGoldLayer);
		// Removing the reminder leaves the draw layer on top again.
		top().removeFromParent();
		assertSame(layer, top());

		// 33800 gold pays for one draw (7000), leaving 26800, which then pays for exactly one
		// four-draw. Items go from 2 to 2 + 4 * 2 = 10.
		data.addGold(7000 + 26800);
		tap(layer.node_bg, layer.luck_take1_btn);
		assertEquals(26800, data.getGold());
		assertEquals(2, data.getItemCount(0));
		// Continue must be pressed before the next draw is accepted.
		tap(layer.node_bg, layer.luck_continue_btn);
		tap(layer.node_bg, layer.luck_take4_btn);
		assertEquals(0, data.getGold());
		assertEquals(10, data.getItemCount(0));
	}

	@Test
	public void afterTheFirstPurchaseEveryTenthDrawGivesTheTablesTopPrize() throws Exception {
		data.setGameTeach(9);
		data.setCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD, 1024);
		// At 9 past draws the next one is the tenth, and the 7000 gold pays for exactly that draw.
		data.setCountValue(ResDefine.STORE.LUCK_TIME, 9);
		data.addGold(7000);
		enterGarage();
		LuckyLayer layer = (LuckyLayer) press("jidi_btn_dobk");
		assertFalse(data.isCarUnlocked(3));

		tap(layer.node_bg, layer.luck_take1_btn);
		// The tenth draw's top prize unlocks car 3 and brings the count to 10.
		assertTrue(data.isCarUnlocked(3));
		assertEquals(10, data.getCountValue(ResDefine.STORE.LUCK_TIME));
	}

	@Test
	public void theRankListShowsThePlayerAmongGeneratedNamesAndANewAvatar() throws Exception {
		data.setGameTeach(9);
		data.setLevelStar(0, 3);
		enterGarage();
		// Opened as the championship would open them: the rank list, and over it the avatar choice.
		RankLayer rank = new RankLayer();
		home.addComponent(rank);
		AvatarSelectLayer avatar = new AvatarSelectLayer(rank);
		home.addComponent(avatar);
		frames(1);

		UserInfo me = data.getUserInfo();
		// 21 consecutive ranks, with the player's own name string at the player's rank and nowhere
		// else.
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

		// The avatar buttons are tapped in screen coordinates, so no panel is passed.
		tap(null, avatar.avatar_btns.getButtonAtIdx(3));
		tap(null, avatar.btn_sure);
		assertNull(avatar.getXGS());
		assertEquals(3, data.getUserInfo().getAvatar());
		Field bitmap = XSprite.class.getDeclaredField("bitmap");
		bitmap.setAccessible(true);
		// The rank list's avatar sprite must hold the cached bitmap for the chosen avatar.
		assertSame(XTextureCache.getInstance().getBitmap(ResDefine.RankView.RANK_TX[3]), bitmap.get(rank.pic_avatar));
	}
}
