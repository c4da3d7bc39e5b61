package com.raldador.race.data;

/**
 * 一场比赛的结果。
 */
public class GameResult {
	/**
	 * 比赛类型，同LevelInfo.level_type，5为黄金赛
	 */
	public int gameMode = 0;
	/**
	 * 本场获得的金币
	 */
	public int gold = 0;
	/**
	 * 星数，0为输
	 */
	public int star = 0;
	/**
	 * 名次，从1起
	 */
	public int rank = 1;
	/**
	 * 赛前玩家在排行榜上的名次（UserInfo.getRank()），用来找出赛后超越了谁
	 */
	public int last_rank = 0;
}
