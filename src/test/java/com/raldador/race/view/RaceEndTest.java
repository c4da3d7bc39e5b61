package com.raldador.race.view;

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
import org.robolectric.shadows.ShadowAlertDialog;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XNode;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.bridetra.platform.single.DKPlatform;
import com.raldador.lib.GLib;
import com.raldador.lib.GLibInitPayService;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.xui.components.AvatarSelectLayer;
import com.raldador.race.xui.components.BeyondLayer;
import com.raldador.race.xui.components.GoldTicketTips;
import com.raldador.race.xui.components.GoldTimes10;
import com.raldador.race.xui.components.RankLayer;
import com.raldador.race.xui.components.SummaryLayer;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.race.xui.gamestate.XGSHome;
import com.raldador.tools.ConfigUtils;

/**
 * Races started from the home screen's buttons and played to their end, then through what follows:
 * the gold x10 offer (paid through RaldadorPay -> A5Pay -> GLib -> the channel's billing stand-in),
 * the overtaken rivals, the summary, and back home.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceEndTest {
	private RaceActivity activity;
	private UserData data;

	@Before
	public void setUp() throws Exception {
		// RaldadorPay's static instance is cleared so each test builds its payment chain against
		// its own activity.
		field(RaldadorPay.class, "instance").set(null, null);
		activity = Robolectric.buildActivity(RaceActivity.class).setup().get();
		// The host's part: run the init service that GLib started.
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		// Robolectric records started services without running them, so the init service is run
		// here by hand.
		Robolectric.buildIntentService(GLibInitPayService.class, service).create().handleIntent();
		idle();
		data = UserData.instance();
		// No tutorial and no daily reward on the way home.
		data.setGameTeach(9);
		// 3600000 ms puts the last daily time one hour ahead.
		data.setDailyLastTime(System.currentTimeMillis() + 3600000);
	}

	@After
	public void tearDown() {
		// GLib is torn down after every test.
		GLib.onDestroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private GameStateView current() throws Exception {
		return (GameStateView) field(RaceActivity.class, "current_view").get(activity);
	}

	private static XGSGameStateBase state(GameStateView view) {
		return view.uiView.getController().getCurrentState();
	}

	/** Opens the home screen, presses one of its buttons and returns the screen that is up then. */
	private GameStateView fromHome(String button) throws Exception {
		// A screen that is already HomeView is kept, not replaced.
		if (!(current() instanceof HomeView)) {
			activity.changeGameState(new HomeView());
			idle();
		}
		XGSGameStateBase home = state(current());
		home.actionPerformed(new XActionEvent(field(XGSHome.class, button).get(home)));
		idle();
		return current();
	}

	/** Loads the race and drives it to its end, touches keeping the car in the middle of the road. */
	private GameView race(GameView view) {
		XGSGameStateBase state = state(view);
		// The cap is 150 s at 30 frames, so 4500 frames. Steering starts once the race has loaded,
		// because before that the player's car may not exist.
		for (int i = 0; i < 150 * 30 && view.result == null; i++) {
			if (view.isCompleteLoaded()) {
				float x = view.player.x;
				state.handleEvent(new XMotionEvent(Math.abs(x) < 0.1f ? 1 : 0, 0, x < 0 ? 600 : 200, 240));
			}
			state.cycle(1 / 30f);
		}
		assertNotNull(view.result);
		return view;
	}

	/** The race's layers in order; frames run first so that pop-in motions end. */
	@SuppressWarnings("unchecked")
	private static List<Object> layers(GameView view) throws Exception {
		XGSGameStateBase state = state(view);
		// Ten frames of 0.05 s give half a second for pop-ins to finish.
		for (int i = 0; i < 10; i++) {
			state.cycle(0.05f);
		}
		idle();
		// The state's private component list, in the order layers were added, so the last one is
		// on top.
		return (List<Object>) field(XGSGameStateBase.class, "components").get(state);
	}

	private static <T> T layer(GameView view, Class<T> type) throws Exception {
		for (Object o : layers(view)) {
			if (type.isInstance(o)) {
				return type.cast(o);
			}
		}
		// null means no such layer; tests use it to assert that a layer is absent.
		return null;
	}

	private static void press(Object layer, String button) throws Exception {
		Object b = field(layer.getClass(), button).get(layer);
		// The layer types differ, so their actionPerformed is found by reflection.
		layer.getClass().getMethod("actionPerformed", XActionEvent.class).invoke(layer, new XActionEvent(b));
		idle();
	}

	@Test
	public void aWonRacePassesRivalsThenSummarisesItsGoldOnceAndGoesHome() throws Exception {
		int rank = data.getUserInfo().getRank();
		GameView view = race((GameView) fromHome("jidi_btn_go"));
		assertEquals(3, view.result.star);
		assertEquals(1, view.result.rank);
		assertTrue(view.result.gold > 0);
		// A smaller rank number is a higher place.
		assertTrue(data.getUserInfo().getRank() < rank);
		// A normal race offers no x10.
		assertNull(layer(view, GoldTimes10.class));
		BeyondLayer beyond = layer(view, BeyondLayer.class);
		press(beyond, "btn_next");
		// getXGS() returns null once a layer has been removed from its state.
		assertNull(beyond.getXGS());
		SummaryLayer summary = layer(view, SummaryLayer.class);
		assertNotNull(summary);
		// The race's end credits the gold, and neither the summary nor the trip home adds it
		// again.
		assertEquals(view.result.gold, data.getGold());

		press(summary, "btn_home");
		assertTrue(current() instanceof HomeView);
		assertEquals(view.result.gold, data.getGold());
		// Played again with no gain in the ranking, the race goes straight to its summary.
		view = race((GameView) fromHome("jidi_btn_go"));
		assertNull(layer(view, BeyondLayer.class));
		summary = layer(view, SummaryLayer.class);
		// Its next race skips the gold race (level 1).
		press(summary, "btn_next");
		assertTrue(current() instanceof GameView);
		assertEquals(2, data.getCurrentLevel());
	}

	@Test
	public void theFirstGoldRaceOffersTimesTenWhichUnpaidLeavesTheGold() throws Exception {
		data.setLevelStar(0, 3);
		GameView view = race((GameView) fromHome("jidi_btn_gold"));
		assertEquals(5, view.result.gameMode);
		int gold = view.result.gold;
		assertEquals(gold, data.getGold());
		GoldTimes10 times = layer(view, GoldTimes10.class);
		press(times, "btn_time");
		// An unpaid x10 leaves both the stored gold and the result as they were.
		assertEquals(gold, data.getGold());
		assertEquals(gold, view.result.gold);
		assertNull(times.getXGS());
		assertNotNull(layer(view, SummaryLayer.class));
	}

	@Test
	public void withTheDelayedOfferTheSecondGoldRaceEnteredByARefilledTicketPaysTenfold() throws Exception {
		// On channels with POP_GIFT_DELAY the free first gold race offers no x10.
		ConfigUtils.POP_GIFT_DELAY = true;
		data.setLevelStar(0, 3);
		GameView first = race((GameView) fromHome("jidi_btn_gold"));
		assertNull(layer(first, GoldTimes10.class));
		press(layer(first, SummaryLayer.class), "btn_home");
		// No ticket is left, but the refill is due.
		GameStateView home = fromHome("jidi_btn_gold");
		assertTrue(home instanceof HomeView);
		GoldTicketTips tips = null;
		for (Object o : (List<?>) field(XGSGameStateBase.class, "components").get(state(home))) {
			tips = o instanceof GoldTicketTips ? (GoldTicketTips) o : tips;
		}
		// One frame is enough for the due refill to grant a single ticket.
		state(home).cycle(0.05f);
		assertEquals(1, data.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		press(tips, "btn_close");
		GameView view = race((GameView) fromHome("jidi_btn_gold"));
		assertEquals(0, data.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));

		// For example, with a race gold of 120, the paid x10 adds 9 * 120 = 1080 to the stored
		// gold and makes the result 1200.
		int gold = view.result.gold;
		int before = data.getGold();
		GoldTimes10 times = layer(view, GoldTimes10.class);
		// The x10 press that follows DKPlatform.payNext() goes through the pay chain as paid.
		DKPlatform.payNext();
		press(times, "btn_time");
		// The race's gold, credited once already, now counts ten times.
		assertEquals(before + 9 * gold, data.getGold());
		assertEquals(10 * gold, view.result.gold);
		assertNotNull(layer(view, SummaryLayer.class));
	}

	@Test
	public void aChampionRaceFromHomeMovesThePlayerUpTheRanking() throws Exception {
		int rank = data.getUserInfo().getRank();
		GameView view = (GameView) fromHome("jidi_btn_championRace");
		race(view);
		assertEquals(3, view.result.gameMode);
		assertEquals(1, view.result.rank);
		assertEquals(rank - 300, data.getUserInfo().getRank());
		assertEquals(300, data.getUserInfo().getReputation());
		// Reloading shows the climb of 300 places was saved.
		data.load();
		assertEquals(rank - 300, data.getUserInfo().getRank());
		assertNotNull(layer(view, BeyondLayer.class));
		assertNull(layer(view, AvatarSelectLayer.class));
		// A tap at the centre of the rank list's X, where the list draws it, closes the list.
		RankLayer list = layer(view, RankLayer.class);
		XNode bg = (XNode) field(RankLayer.class, "bg").get(list);
		XNode x = (XNode) field(RankLayer.class, "btn_close").get(list);
		// The X is placed relative to bg, so its screen centre is bg's position plus the X's
		// position plus half its size.
		float cx = bg.getPosX() + x.getPosX() + x.getWidth() * 0.5f, cy = bg.getPosY() + x.getPosY() + x.getHeight() * 0.5f;
		state(view).handleEvent(new XMotionEvent(0, 0, cx, cy));
		// Down, then up at the same point, makes one tap.
		state(view).handleEvent(new XMotionEvent(1, 0, cx, cy));
		assertNull(layer(view, RankLayer.class));
	}

	@Test
	public void theChampionshipsOwnPopupAsksBeforeItsRace() throws Exception {
		// The start opened the championship; the garage asks once.
		activity.changeGameState(new HomeView());
		idle();
		assertFalse(data.combat_b_open);
		assertTrue(current() instanceof HomeView);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(current() instanceof GameView);
		// The championship's level is maps.size(), one past the last map's index.
		assertEquals(GameConfig.instance().maps.size(), data.getCurrentLevel());
		// The championship's first race ends on the rank list with the avatar choice over it.
		GameView view = race((GameView) current());
		assertNotNull(layer(view, RankLayer.class));
		// The avatar choice is the last layer, drawn over the rank list.
		assertTrue(layers(view).get(layers(view).size() - 1) instanceof AvatarSelectLayer);
	}
}
