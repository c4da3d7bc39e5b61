/*
 * Builds one row per achievement inside a clipped box. Each row has a description, an award name
 * and a button whose command is the row index. fresh() sets each button's colour and text from the
 * achievement's state. actionPerformed grants the award only for an achieved, unclaimed row, then
 * saves and posts a notification. handleEvent scrolls the rows on vertical drags and passes events
 * on to the buttons, and its drag flag stops a release that ends a scroll from claiming.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XNode;

import android.graphics.Rect;
import android.os.Message;

import com.raldador.race.data.AchiInfo;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.tools.Debug;
import com.raldador.tools.NotificationCenter;

import java.util.ArrayList;

/**
 * @title 成就列表：可上下拖动，以左上角为位置。领取已达成的成就后发出ACHI_KEY_FRESH，msg.obj为奖励
 */
public class AchiBox extends XNode implements XActionListener {

	// 窄于面板，右上角的关闭按钮不压在第一行的按钮上
	private static final int WIDTH = 500;
	private static final int HEIGHT = 300;
	private static final int CELL_H = 70;
	private static final int BTN_W = 120;
	private static final int BTN_H = 48;

	// 各状态按钮的颜色：可领取、已领取、未达成
	private static final int COLOR_GET = 0xFF2E9E3A;
	private static final int COLOR_DONE = 0xFF707070;
	private static final int COLOR_NOT = 0xFF404858;

	ArrayList<AchiInfo> achi_list = null;

	// 所有行，随拖动上下移
	XNode node_cells = null;

	XButton[] btn_get = null;
	XColorRect[] btn_bg = null;
	XLabel[] btn_text = null;

	private float scroll_y = 0;
	private float touch_y = 0;
	private boolean b_drag = false;

	public AchiBox(ArrayList<AchiInfo> list) {
		achi_list = list;
		setContentSize(WIDTH, HEIGHT);
		// The clip rect hides rows scrolled outside the box.
		setClipRect(new Rect(0, 0, WIDTH, HEIGHT));

		node_cells = new XNode();
		addChild(node_cells);

		int n = list.size();
		btn_get = new XButton[n];
		btn_bg = new XColorRect[n];
		btn_text = new XLabel[n];
		for (int i = 0; i < n; i++) {
			AchiInfo achi = list.get(i);
			XNode cell = new XNode();
			cell.setPos(0, i * CELL_H);
			node_cells.addChild(cell);

			// Row backgrounds alternate between two shades, each leaving a 2-pixel gap at the top
			// and bottom of its row.
			cell.addChild(new XColorRect(0, 2, WIDTH, CELL_H - 4, i % 2 == 0 ? 0xFF28324A : 0xFF222B40));

			XLabel name = new XLabel(achi.getDesc(), 24, 4 | 2);
			name.setPos(20, CELL_H * 0.35f);
			cell.addChild(name);

			XLabel award = new XLabel("奖励：" + achi.getAward().name, 18, 4 | 2);
			award.setPos(20, CELL_H * 0.75f);
			cell.addChild(award);

			// The button is centred vertically at (70-48)/2 = 11 and sits 16 pixels from the right
			// edge at x = 500-120-16 = 364. actionPerformed uses the command as an index into
			// achi_list.
			XButton btn = XButton.createNoImgButton(WIDTH - BTN_W - 16, (CELL_H - BTN_H) / 2, BTN_W, BTN_H);
			btn.setCommand(i);
			btn.setActionListener(this);
			btn_bg[i] = new XColorRect(0, 0, BTN_W, BTN_H, COLOR_NOT);
			btn.addChild(btn_bg[i]);
			btn_text[i] = new XLabel("", 22, 1 | 2);
			btn_text[i].setPos(BTN_W * 0.5f, BTN_H * 0.5f);
			btn.addChild(btn_text[i]);
			cell.addChild(btn);
			btn_get[i] = btn;
		}
		fresh();
	}

	/**
	 * 按成就的达成和领取状态刷新每行的按钮
	 */
	public void fresh() {
		for (int i = 0; i < achi_list.size(); i++) {
			AchiInfo achi = achi_list.get(i);
			if (achi.accepted) {
				// accepted is checked first, so a claimed achievement shows as claimed even though
				// it is still achieved.
				btn_bg[i] = recolor(i, COLOR_DONE);
				btn_text[i].setString("已领取");
			} else if (achi.isAchieved()) {
				btn_bg[i] = recolor(i, COLOR_GET);
				btn_text[i].setString("领取");
			} else {
				btn_bg[i] = recolor(i, COLOR_NOT);
				btn_text[i].setString("未达成");
			}
		}
	}

	private XColorRect recolor(int i, int color) {
		// Recolouring replaces the background rect. The label is removed and added back after it,
		// so it stays after the background among the button's children.
		XColorRect rect = new XColorRect(0, 0, BTN_W, BTN_H, color);
		btn_get[i].removeChild(btn_bg[i]);
		btn_get[i].removeChild(btn_text[i]);
		btn_get[i].addChild(rect);
		btn_get[i].addChild(btn_text[i]);
		return rect;
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		AchiInfo achi = achi_list.get(event.getId());
		// 只有已达成且未领取的成就能领，领过的不再给
		if (b_drag || !achi.isAchieved() || achi.accepted) {
			return;
		}
		// The row is marked accepted before the award is given, so a second tap on it returns
		// early.
		achi.accepted = true;
		AwardInfo award = achi.getAward();
		award.giveItToPlayer();
		UserData.instance().save();
		Debug.logd("RACE_ACHI", "accept achi " + achi.id + " " + award.name);
		SoundManager.instance().playSound("sound/jiangli.ogg");
		fresh();

		Message msg = Message.obtain();
		msg.obj = award;
		NotificationCenter.sharedNotificationCenter().postNotify(ResDefine.AchiView.ACHI_KEY_FRESH, msg);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// The bounds check uses screen coordinates: the box's top-left from toScreen plus the
		// fixed 500×300 size.
		float[] top_left = toScreen(0, 0);
		boolean inside = event.getX() >= top_left[0] && event.getX() < top_left[0] + WIDTH
				&& event.getY() >= top_left[1] && event.getY() < top_left[1] + HEIGHT;
		if (event.getAction() == 0) {
			if (!inside) {
				return false;
			}
			touch_y = event.getY();
			// A new press clears the drag flag so that a tap after a scroll can claim again.
			b_drag = false;
		} else if (event.getAction() == 2) {
			float dy = event.getY() - touch_y;
			// A move under 8 pixels from the press point is not a drag, so small jitter still
			// allows a tap. Once dragging, touch_y follows the finger.
			if (Math.abs(dy) > 8) {
				b_drag = true;
			}
			if (b_drag) {
				touch_y = event.getY();
				// Scroll is clamped between 0 and the negative overflow. Ten rows of 70 give 700
				// pixels, so min is 300-700 = -400. Four or fewer rows fit, so min is 0 and they
				// cannot scroll.
				float min = Math.min(0, HEIGHT - achi_list.size() * CELL_H);
				scroll_y = Math.max(min, Math.min(0, scroll_y + dy));
				node_cells.setPosY(scroll_y);
			}
		}
		// Moves, releases and presses inside the box all reach the buttons, and the first button
		// that handles the event ends the loop.
		for (XButton btn : btn_get) {
			if (btn.handleEvent(event)) {
				return true;
			}
		}
		// An event no button handled counts as handled only when it falls inside the box.
		return inside;
	}
}
