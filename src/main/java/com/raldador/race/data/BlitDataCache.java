/*
 * Loads frame rectangles from a data table on the first lookup and serves them by frame name.
 * Record i is paired with FRAMES[i], so the table order must match that list.
 */
package com.raldador.race.data;

import java.util.HashMap;

import com.raldador.tools.XDReader;

/**
 * 贴图集中各帧的位置。帧名依次对应 data/blit.txt 的记录：x，y，宽，高。
 * 数字帧在 ResDefine.GameTexRes.RACE_UI，文字帧在 RACE_APPRAISE。
 */
public class BlitDataCache {
	private static final String FILE = "data/blit.txt";
	private static final String[] FRAMES = { "game_turn_0.png", "game_turn_1.png", "game_turn_2.png",
			"game_turn_3.png", "game_turn_4.png", "game_turn_5.png", "game_turn_6.png", "game_turn_7.png",
			"game_turn_8.png", "game_turn_9.png", "game__perfect_word05.png", "game__perfect_word08.png",
			"game__perfect_word09.png" };
	private static HashMap<String, BlitData> cache = null;

	/**
	 * @return 帧，没有这个名字时返回null
	 */
	public static synchronized BlitData get(String name) {
		XDReader xdr = null;
		// Loading runs under the class lock. If the file can't be opened, cache stays null and the
		// next call tries again.
		if (cache == null && (xdr = XDReader.create(FILE)) != null) {
			HashMap<String, BlitData> frames = new HashMap<String, BlitData>();
			// Stops at whichever is shorter, records or names: extra records are ignored, and
			// names without a record stay unmapped.
			for (int i = 0; i < xdr.getRecordCount() && i < FRAMES.length; i++) {
				BlitData bd = new BlitData();
				bd.x = xdr.readInt();
				bd.y = xdr.readInt();
				bd.width = xdr.readInt();
				bd.height = xdr.readInt();
				// The advance equals the width, so glyphs sit edge to edge.
				bd.xadvance = bd.width;
				frames.put(FRAMES[i], bd);
			}
			cache = frames;
		}
		// Also null while the table has failed to load.
		return cache == null ? null : cache.get(name);
	}
}
