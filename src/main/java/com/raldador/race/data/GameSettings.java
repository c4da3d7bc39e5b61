/*
 * Loads the story dialogue once and groups the lines by story id in file order, pairing record i
 * with entry i of the story_text string array. getStoryTips hands out a copy of one story's lines.
 */
package com.raldador.race.data;

import java.util.LinkedList;

import android.content.Context;
import android.util.SparseArray;

import com.raldador.race.service.Utils;
import com.raldador.tools.XDReader;

/**
 * 剧情对话表。data/story.txt 每条记录是一句话：剧情id，角色id，站位，颜色；
 * 话的内容是字符串数组资源 story_text 中同一下标的一项。
 */
public class GameSettings {
	private static final String STORY_FILE = "data/story.txt";
	private static final String[] ROLE_NAMES = { "阿飞", "雷哥", "警长", "紫月" };
	private static GameSettings instance = null;
	private SparseArray<LinkedList<StoryInfo>> stories = new SparseArray<LinkedList<StoryInfo>>();

	public static synchronized GameSettings instance() {
		if (instance == null) {
			instance = new GameSettings();
		}
		return instance;
	}

	private GameSettings() {
		Context context = Utils.getAppContext();
		XDReader xdr = XDReader.create(STORY_FILE);
		if (xdr == null) {
			// Without the table, every story is empty.
			return;
		}
		// The array is found by name at runtime and needs at least as many entries as the table
		// has records.
		String[] text = context.getResources().getStringArray(
				context.getResources().getIdentifier("story_text", "array", context.getPackageName()));
		for (int i = 0; i < xdr.getRecordCount(); i++) {
			StoryInfo info = new StoryInfo();
			info.id = xdr.readInt();
			info.role_id = xdr.readInt();
			info.role_station = xdr.readInt();
			info.color_id = xdr.readInt();
			// role_id must be 0 to 3 to index ROLE_NAMES.
			info.role_name = ROLE_NAMES[info.role_id];
			info.str_conversation = text[i];
			// Lines with the same story id are appended in order, so a story keeps its file order
			// even when its lines are spread among other stories.
			LinkedList<StoryInfo> list = stories.get(info.id);
			if (list == null) {
				list = new LinkedList<StoryInfo>();
				stories.put(info.id, list);
			}
			list.add(info);
		}
	}

	/**
	 * @return 剧情的所有对话，没有这个剧情时为空表
	 */
	public LinkedList<StoryInfo> getStoryTips(int id) {
		LinkedList<StoryInfo> list = stories.get(id);
		// A copy, so callers can change the list without touching the stored story.
		return list == null ? new LinkedList<StoryInfo>() : new LinkedList<StoryInfo>(list);
	}
}
