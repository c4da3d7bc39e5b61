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
}
