/*
 * Holds one level's id and race type, as read from the level table by create.
 */
package com.raldador.race.data;

import com.raldador.tools.XDReader;

/**
 * 一个关卡。对手AI表为 data/level_ai_<level_id>.txt。
 */
public class LevelInfo {
	public int level_id;
	/**
	 * 1竞速赛，2逃亡赛，3争霸赛（按名次，见GameConfig.getLevelInfo），4追击赛，5黄金赛
	 */
	public int level_type;
	/**
	 * Type given to the combat level that GameConfig creates outside the table.
	 */
	public static final int TYPE_COMBAT = 3;

	/**
	 * 读一条记录：关卡id，类型
	 */
	static LevelInfo create(XDReader xdr) {
		LevelInfo info = new LevelInfo();
		// Fields follow the record order: id, then type.
		info.level_id = xdr.readInt();
		info.level_type = xdr.readInt();
		return info;
	}
}
