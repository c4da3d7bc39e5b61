/*
 * Checks the player state that UserData keeps and saves: a new player's defaults, the rule that
 * gold cannot go below zero, a save and load round trip across its kinds of data, and awards read
 * from the gift tables. setUp binds UserData to the application and loads it, so each test starts
 * from what storage holds.
 */
package com.raldador.race.data;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.raldador.race.service.Utils;
import com.raldador.tools.XDReader;

@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
	private UserData data;

	@Before
	public void setUp() {
		Utils.setAppContext(RuntimeEnvironment.getApplication());
		data = UserData.instance();
		// init has to come before load.
		data.init(RuntimeEnvironment.getApplication());
		data.load();
	}

	@Test
	public void newPlayerOwnsAndDrivesCarZeroWithMusicOn() {
		assertTrue(data.isCarUnlocked(0));
		// The car table's unlock flag follows UserData, so car 1 reads as locked.
		assertTrue(GameConfig.instance().getCarInfo(0).isUnlocked());
		assertFalse(GameConfig.instance().getCarInfo(1).isUnlocked());
		assertEquals(0, data.getSelectCar());
		assertTrue(data.isMusicEnable());
		assertEquals(0, data.getTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID));
		assertFalse(data.achi_lists.isEmpty());
		assertFalse(data.hasAchiNotAccept());
	}

	@Test
	public void addGoldRefusesAnOverdraft() {
		assertTrue(data.addGold(7000));
		// 7000 minus 7001 would leave -1, so the call is refused and the balance stays 7000;
		// taking exactly 7000 down to 0 is allowed.
		assertFalse(data.addGold(-7001));
		assertEquals(7000, data.getGold());
		assertTrue(data.addGold(-7000));
		assertEquals(0, data.getGold());
	}

	@Test
	public void savedStateSurvivesAFreshLoadAndUnsavedChangesDoNot() {
		data.addGold(345000);
		data.unlockCar(3);
		data.selectCar(3);
		data.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, 4);
		data.setTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID, 123456789012L);
		data.setGameTeach(9);
		data.setLevelStar(1, 3);
		data.setUserAvatar(5);
		data.setMusicEnable(false);
		data.achi_lists.get(1).achieved = true;
		data.save();
		// These two changes come after the save and must be gone after the load.
		data.addGold(1);
		data.setGameTeach(8);

		data.load();
		assertEquals(345000, data.getGold());
		assertTrue(data.isCarUnlocked(3));
		assertEquals(3, data.getSelectCar());
		assertEquals(4, data.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		// A counter that was never set reads 0 after a load.
		assertEquals(0, data.getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD));
		assertEquals(123456789012L, data.getTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID));
		assertTrue(data.isGameTeach(9));
		assertFalse(data.isGameTeach(8));
		assertEquals(3, data.getLevelStar(1));
		assertEquals(5, data.getUserInfo().getAvatar());
		assertFalse(data.isMusicEnable());
		assertTrue(data.achi_lists.get(1).isAchieved());
		// An achievement that is achieved but not yet accepted counts as pending.
		assertTrue(data.hasAchiNotAccept());
	}

	@Test
	public void awardsFromTableRecordsReachThePlayer() {
		// Both awards are read in turn from one reader: first a 20000 gold record, then an item
		// record that gives 3 of item 0 each time, so two gives make 6.
		XDReader xdr = XDReader.create(ResDefine.GiftCode.GIFT_CODE_PLAYER);
		AwardInfo gold = AwardInfo.create(xdr);
		gold.giveItToPlayer();
		assertEquals(20000, data.getGold());
		assertEquals("金币*20000", gold.name);
		AwardInfo item = AwardInfo.create(xdr);
		item.giveItToPlayer();
		item.giveItToPlayer();
		assertEquals(6, data.getItemCount(0));

		AwardInfo gift = AwardInfo.giftCreate(XDReader.create(ResDefine.GiftPackage.GIFT_TYPE1_FILE));
		gift.giveItToPlayer();
		// The gift package adds 720000 to the 20000 already held.
		assertEquals(740000, data.getGold());

		// Award id 109 with amount 1 unlocks car 9.
		new AwardInfo(109, 1).giveItToPlayer();
		assertTrue(GameConfig.instance().getCarInfo(9).isUnlocked());
		assertNull(new AwardInfo(-100, 0).getDefaultName(-100));
	}
}
