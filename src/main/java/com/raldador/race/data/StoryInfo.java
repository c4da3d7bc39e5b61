/*
 * Plain data holder for one line of dialogue: who speaks, what is said, with which colour id, and
 * on which side.
 */
package com.raldador.race.data;

/**
 * 剧情对话中的一句。
 */
public class StoryInfo {
	public int id = 0;
	public int role_id = 0;
	public String role_name = "";
	public String str_conversation = "";
	/**
	 * 说话人站的位置：0左，1右
	 */
	public int role_station = 0;
	public int color_id = 0;
}
