/*
 * Read-only record of one leaderboard row: rank, name, reputation and avatar index, all set once
 * in the constructor.
 */
package com.raldador.race.data;

/**
 * 排行榜上的一个玩家。
 */
public class UserInfo {
	/**
	 * There are no setters, so a new UserInfo is built whenever any of these values change.
	 */
	private int rank;
	private String user_name;
	private int reputation;
	private int avatar;

	/**
	 * @param rank 名次，从1开始，100000为未上榜
	 * @param avatar ResDefine.RankView.RANK_TX的下标
	 */
	public UserInfo(int rank, String user_name, int reputation, int avatar) {
		this.rank = rank;
		this.user_name = user_name;
		this.reputation = reputation;
		this.avatar = avatar;
	}

	public int getRank() {
		return rank;
	}

	public String getUserName() {
		return user_name;
	}

	public int getReputation() {
		return reputation;
	}

	public int getAvatar() {
		return avatar;
	}
}
