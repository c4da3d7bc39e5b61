/*
 * Plays a queue of StoryInfo lines. Each page shows a role sprite on the left or right, a text
 * box, the speaker name and up to three slices of the text. init builds the first page; each touch
 * with action 1 removes the current page and polls the next entry. When none are left, finish
 * removes the layer and calls the listener once with a null event; the finished flag stops a
 * second call. cycle also finishes whenever no page exists, which covers a null or empty story.
 * Every touch is consumed.
 */
package com.raldador.race.xui.components;

import java.util.LinkedList;

import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.StoryInfo;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/**
 * 剧情对话：一句一句显示说话人的头像、名字和话，点一下换下一句；
 * 最后一句之后离开状态并通知listener。
 */
public class StoryLayer extends ComponentBase {
	/** 一行最多的字数，最多三行 */
	private static final int LINE_CHARS = 34;

	private LinkedList<StoryInfo> story;
	private XActionListener listener;
	private XNode page = null;
	private boolean finished = false;

	public StoryLayer(LinkedList<StoryInfo> story, XActionListener listener) {
		// The list passed in is kept, not copied, and poll empties it as pages are shown.
		this.story = story == null ? new LinkedList<StoryInfo>() : story;
		this.listener = listener;
		init();
	}

	public static StoryLayer create(LinkedList<StoryInfo> story, XActionListener listener) {
		return new StoryLayer(story, listener);
	}

	@Override
	public void init() {
		super.init();
		ScreenManager screen = ScreenManager.sharedScreenManager();
		addChild(new XColorRect(0, 0, (int) screen.getWidth(), (int) screen.getHeight(), 0x80000000));
		next();
	}

	/** 显示下一句，没有了就返回false */
	private boolean next() {
		// The old page is removed first, so only one page is on screen at a time.
		if (page != null) {
			removeChild(page);
			page = null;
		}
		StoryInfo info = story.poll();
		if (info == null) {
			return false;
		}
		ScreenManager screen = ScreenManager.sharedScreenManager();
		float sw = screen.getWidth();
		float sh = screen.getHeight();
		page = new XNode();
		String[] roles = ResDefine.StoryView.ROLE;
		// role_id is clamped into the ROLE array. For example, with 4 roles, 9 becomes 3 and -1
		// becomes 0.
		XSprite role = new XSprite(roles[Math.max(0, Math.min(info.role_id, roles.length - 1))]);
		role.setAnchorPoint(0.5f, 1);
		// A role_station of 1 puts the sprite on the right; any other value puts it on the left,
		// with a 20 px margin.
		float roleX = info.role_station == 1 ? sw - role.getWidth() * 0.5f - 20 : role.getWidth() * 0.5f + 20;
		role.setPos(roleX, sh);
		page.addChild(role);
		page.addChild(new XColorRect(10, (int) sh - 130, (int) sw - 20, 120, 0xE0202840));
		XLabel name = new XLabel(info.role_name, 24);
		name.setPos(30, sh - 120);
		page.addChild(name);
		String str = info.str_conversation;
		// Text is cut every 34 characters, with at most 3 lines. For example, 80 characters give
		// 0–34, 34–68 and 68–80, and anything past 102 is not shown.
		for (int i = 0; i < 3 && i * LINE_CHARS < str.length(); i++) {
			XLabel text = new XLabel(str.substring(i * LINE_CHARS, Math.min(str.length(), (i + 1) * LINE_CHARS)), 22);
			text.setPos(30, sh - 86 + i * 26);
			page.addChild(text);
		}
		addChild(page);
		return true;
	}

	private void finish() {
		// Both cycle and handleEvent can reach this method, so it returns early after the first
		// call.
		if (finished) {
			return;
		}
		finished = true;
		removeFromParent();
		if (listener != null) {
			// 剧情结束不带事件：收到的监听（如基地的付费刷新）按null处理，不当作某个付费点
			listener.actionPerformed(null);
		}
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		// page is null only when next found no entry, e.g. a story that was empty from the start.
		if (page == null) {
			finish();
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Only action 1 advances. Other actions are consumed but do nothing.
		if (event.getAction() == 1 && !next()) {
			finish();
		}
		return true;
	}
}
