/*
 * Static helpers that read and write UserData against the system clock and the car table. Timers
 * are stored as the next moment something becomes available, and each method that changes UserData
 * saves it itself.
 */
package com.raldador.tools;

import java.util.LinkedList;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.StoryInfo;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.components.StoryLayer;

/**
 * 界面和游戏规则的公用方法：免费抽奖、黄金赛门票的刷新，车辆等级和改装，付费后的剧情提示。
 */
public class UIHelper {
	/** 免费抽奖的间隔 */
	private static final long LUCK_FREE_INTERVAL = 24L * 60 * 60 * 1000;
	/** 黄金赛门票的刷新间隔 */
	private static final long GOLD_TICKET_INTERVAL = 2L * 60 * 60 * 1000;
	/** 刷新后至少有的门票数 */
	private static final int GOLD_TICKET_FREE = 1;
	/** 改装一级的金币价格，乘以目标等级 */
	private static final int UPGRADE_COST = 10000;

	/**
	 * @return 已解锁的车中id最大的
	 */
	public static int currentBestCarId() {
		// Returns 0 when no car is unlocked; otherwise it returns the last unlocked index, since
		// each later match overwrites best.
		int best = 0;
		UserData data = UserData.instance();
		for (int i = 0; i < GameConfig.instance().carTypes.size(); i++) {
			if (data.isCarUnlocked(i)) {
				best = i;
			}
		}
		return best;
	}

	/**
	 * 刷新时间已到时，门票补到GOLD_TICKET_FREE张，下次刷新时间往后推
	 */
	public static void freshGoldModeTicket() {
		UserData data = UserData.instance();
		long now = System.currentTimeMillis();
		// The next refresh is counted from now and not from the stored time, so missed periods do
		// not stack up; a ticket count already above one is left as it is.
		if (now >= data.getTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID)) {
			if (data.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET) < GOLD_TICKET_FREE) {
				data.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, GOLD_TICKET_FREE);
			}
			data.setTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID, now + GOLD_TICKET_INTERVAL);
			data.save();
		}
	}

	/**
	 * 用掉了免费抽奖：下次免费在LUCK_FREE_INTERVAL之后
	 */
	public static void freshLuckFreeMode() {
		UserData data = UserData.instance();
		data.setTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID, System.currentTimeMillis()
				+ LUCK_FREE_INTERVAL);
		data.save();
	}

	/**
	 * @return 免费抽奖的时间已到
	 */
	public static boolean luckFreeEnable() {
		return System.currentTimeMillis() >= UserData.instance().getTimeCount(
				ResDefine.STORE.TIME_FREE_LUCK_ID);
	}

	/**
	 * @return 等级为grade的车中id最大的，没有时为-1
	 */
	public static int getCarLevelMaxId(int grade) {
		// The last match in carTypes order wins, which is the largest id only if the table is
		// ordered by id.
		int id = -1;
		for (CarInfo info : GameConfig.instance().carTypes) {
			if (info.getCarGrade() == grade) {
				id = info.id;
			}
		}
		return id;
	}

	/**
	 * @return 改装到下一级的金币价格，已是最高级时为-1
	 */
	public static int getUpgradeCost(int carId) {
		int grade = GameConfig.instance().getCarInfo(carId).getCarGrade();
		// e.g. grade 0 costs 10000 and grade 2 costs 30000; once grade + 1 reaches the number of
		// grade images there is no next grade, and -1 is returned.
		if (grade + 1 >= ResDefine.BaseRes.JIDI_GRADE.length) {
			return -1;
		}
		return UPGRADE_COST * (grade + 1);
	}

	/**
	 * @return 车已解锁、未到最高级、金币够改装一级
	 */
	public static boolean isEnableUpgradeCost(int carId) {
		int cost = getUpgradeCost(carId);
		// The cost >= 0 test comes before the gold test, so -1 never counts as affordable.
		return UserData.instance().isCarUnlocked(carId) && cost >= 0
				&& UserData.instance().getGold() >= cost;
	}

	/**
	 * @param eventId 付费点（RaldadorPay.FEE_*），剧情表里同id的剧情是到账后的提示
	 * @return 这个付费点的剧情提示层，没有剧情时为null
	 */
	public static StoryLayer payStoryTipsHelper(int eventId) {
		LinkedList<StoryInfo> story = GameSettings.instance().getStoryTips(eventId);
		if (story.isEmpty()) {
			return null;
		}
		return StoryLayer.create(story, null);
	}
}
