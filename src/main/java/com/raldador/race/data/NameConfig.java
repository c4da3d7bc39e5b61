/*
 * Builds random leaderboard names from a first part, a second part and a number.
 */
package com.raldador.race.data;

import com.raldador.race.service.Utils;

/**
 * 排行榜上其他玩家的随机名字。
 */
public class NameConfig {
	private static final String[] FIRST = { "飞驰", "疾风", "闪电", "暗夜", "烈焰", "极速", "幻影", "雷霆", "追风", "狂野" };
	private static final String[] LAST = { "车神", "骑士", "小子", "王者", "少年", "浪子", "猎手", "飞侠" };
	private static NameConfig instance = null;

	public static NameConfig instance() {
		if (instance == null) {
			instance = new NameConfig();
		}
		return instance;
	}

	public String getRandomName() {
		// Asks for an index from 0 to each array's last index, and a number from 1 to 999.
		return FIRST[Utils.randomInRange(0, FIRST.length - 1)] + LAST[Utils.randomInRange(0, LAST.length - 1)]
				+ Utils.randomInRange(1, 999);
	}
}
