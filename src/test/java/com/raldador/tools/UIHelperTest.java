/*
 * Checks UIHelper's rules over the shared UserData save: whether an upgrade is affordable, which
 * unlocked car is best, when gold-mode tickets and the free draw come back, and which payments
 * have a story tip.
 */
package com.raldador.tools;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;

@RunWith(RobolectricTestRunner.class)
public class UIHelperTest {
	private UserData data;

	@Before
	public void setUp() {
		Utils.setAppContext(RuntimeEnvironment.getApplication());
		data = UserData.instance();
		data.init(RuntimeEnvironment.getApplication());
		data.load();
	}

	@Test
	public void upgradeNeedsAnUnlockedCarBelowTheTopGradeAndItsPrice() {
		// Car 0 is grade 0: the next grade costs 10000.
		data.addGold(10000);
		assertTrue(UIHelper.isEnableUpgradeCost(0));
		// Car 1 is locked, so enough gold is still not enough.
		assertFalse(UIHelper.isEnableUpgradeCost(1));
		// Now 9999 gold, one short of the 10000 cost.
		data.addGold(-1);
		assertFalse(UIHelper.isEnableUpgradeCost(0));
		// Car 10 is already at the top grade.
		data.unlockCar(10);
		data.addGold(1000000);
		// -1 marks that there is no next grade, and the check then fails whatever the gold.
		assertEquals(-1, UIHelper.getUpgradeCost(10));
		assertFalse(UIHelper.isEnableUpgradeCost(10));
	}

	@Test
	public void bestCarIsTheHighestUnlockedOne() {
		assertEquals(0, UIHelper.currentBestCarId());
		data.unlockCar(4);
		data.unlockCar(2);
		// The highest unlocked id wins, not the last one unlocked: 4 after unlocking 4 and then 2.
		assertEquals(4, UIHelper.currentBestCarId());
		assertEquals(10, UIHelper.getCarLevelMaxId(3));
		assertEquals(2, UIHelper.getCarLevelMaxId(0));
	}

	@Test
	public void ticketsRefillOnlyWhenTheirTimeHasComeAndTheTimeMovesOn() {
		// With the refresh time due, the ticket count is set to 1 and the next time is pushed into
		// the future.
		UIHelper.freshGoldModeTicket();
		assertEquals(1, data.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		long next = data.getTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID);
		assertTrue(next > System.currentTimeMillis());
		data.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, 0);
		UIHelper.freshGoldModeTicket();
		// Before that time, a refresh neither restores the ticket nor moves the time.
		assertEquals(0, data.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		assertEquals(next, data.getTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID));
	}

	@Test
	public void freeDrawIsBackOnlyAfterItsWait() {
		assertTrue(UIHelper.luckFreeEnable());
		UIHelper.freshLuckFreeMode();
		assertFalse(UIHelper.luckFreeEnable());
	}

	@Test
	public void storyTipFollowsAPaymentThatHasOne() {
		assertNotNull(UIHelper.payStoryTipsHelper(5));
		assertNull(UIHelper.payStoryTipsHelper(-1));
		assertNull(UIHelper.payStoryTipsHelper(0x2000006));
	}
}
