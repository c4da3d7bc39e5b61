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
	private AwardInfo award;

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
}
