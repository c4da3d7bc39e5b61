/*
 * Holds one achievement's flags, its condition and its reward; getDesc fills the condition's
 * template with target.
 */
package com.raldador.race.data;

/**
 * 一项成就：达成后可领取奖励。
 */
public class AchiInfo {
	public int id;
	/**
	 * 已达成
	 */
	public boolean achieved = false;
	/**
	 * 奖励已领取
	 */
	public boolean accepted = false;
	/**
	 * 条件：0 关卡星数之和，1 拥有的车数，2 争霸赛声望；达到target即达成
	 */
	public int type;
	public int target;
	private AwardInfo award;
	private static final String[] DESC = { "累计获得%d颗星", "拥有%d辆赛车", "争霸赛声望达到%d" };

	public AchiInfo(int id, AwardInfo award) {
		this.id = id;
		this.award = award;
	}

	public boolean isAchieved() {
		return achieved;
	}

	public AwardInfo getAward() {
		return award;
	}

	public String getDesc() {
		// type must be 0, 1 or 2 to index DESC, and %d becomes target.
		return String.format(DESC[type], target);
	}
}
