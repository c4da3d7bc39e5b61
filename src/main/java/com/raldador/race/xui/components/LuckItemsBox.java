/*
 * Loads a weighted prize table from a data file and lays it out as a horizontal row of cells
 * inside a clipped window; the row can be dragged or stepped sideways. pickItems can first take
 * gold, then picks prizes: the first table entry on a tutorial draw, the last entry when the draw
 * counter crosses a multiple of ten, otherwise a weighted random entry. It gives the prizes to the
 * player, saves, and swaps the row for the won cells. Draws call methods on the object passed to
 * setLuckyParent, so it must be set first. defaultDock returns to the table view.
 */
package com.raldador.race.xui.components;

import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;

import android.graphics.Rect;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

/**
 * @title 夺宝的奖品条：平时列出奖品表，可左右移动；抽奖后换成抽到的奖品。以中心为位置
 */
public class LuckItemsBox extends XNode {

	private static final String PRIZE_FILE = "data/luck/luck_prize.txt";
	// 抽一次和抽四次的金币价格
	static final int COST_ONE = 7000;
	static final int COST_FOUR = 26800;
	// 首充后抽奖次数每满这么多次，必得奖品表的最后一项
	private static final int GUARANTEE_PICKS = 10;

	private static final int WIDTH = 520;
	private static final int HEIGHT = 110;
	private static final int CELL_W = 120;
	private static final int CELL_STEP = 130;

	LuckyLayer luck_parent = null;

	// 奖品表及各项权重
	ArrayList<AwardInfo> prizes = new ArrayList<AwardInfo>();
	ArrayList<Integer> weights = new ArrayList<Integer>();
	private int weight_total = 0;

	// 奖品表的一排格子，和抽到的奖品
	XNode node_items = null;
	XNode node_result = null;

	private float items_x = 0;
	private float touch_x = Float.NaN;

	public LuckItemsBox() {
		setContentSize(WIDTH, HEIGHT);
		// The clip rect is in node coordinates centered on the origin: x from -260 to 260, y from
		// -55 to 55.
		setClipRect(new Rect(-WIDTH / 2, -HEIGHT / 2, WIDTH / 2, HEIGHT / 2));

		XDReader xdr = XDReader.create(PRIZE_FILE);
		// Each record is read as the award's fields followed by one int weight. A null reader
		// leaves the table empty.
		for (int i = 0; xdr != null && i < xdr.getRecordCount(); i++) {
			prizes.add(AwardInfo.create(xdr));
			int w = xdr.readInt();
			weights.add(w);
			weight_total += w;
		}

		node_items = new XNode();
		addChild(node_items);
		for (int i = 0; i < prizes.size(); i++) {
			// Cell centers go 0, 130, 260 and so on; the row's position is set by defaultDock.
			node_items.addChild(createCell(prizes.get(i), i * CELL_STEP, false));
		}
		node_result = new XNode();
		addChild(node_result);
		defaultDock();
	}

	public void setLuckyParent(LuckyLayer p) {
		luck_parent = p;
	}

	/**
	 * 一个奖品格子，颜色分金币、道具和车
	 */
	private XNode createCell(AwardInfo award, float x, boolean win) {
		// Gold, ids at or above CAR_BASE, and all other ids each get their own colour.
		int color = award.id == AwardInfo.GOLD ? 0xFFC8A020 : (award.id >= AwardInfo.CAR_BASE ? 0xFFC03030 : 0xFF3060C0);
		XNode cell = new XNode();
		cell.setPos(x, 0);
		if (win) {
			cell.addChild(new XColorRect(-CELL_W / 2 - 4, -HEIGHT / 2, CELL_W + 8, HEIGHT, 0xFFFFFFFF));
		}
		cell.addChild(new XColorRect(-CELL_W / 2, -HEIGHT / 2 + 4, CELL_W, HEIGHT - 8, color));
		XLabel name = new XLabel(award.name, 20, 1 | 2);
		cell.addChild(name);
		return cell;
	}

	/**
	 * 付费抽奖：count为1或4，先扣金币，金币不够时不抽
	 */
	public void pickItems(int count) {
		// Any count other than 4 is charged the single-draw price.
		int cost = count == 4 ? COST_FOUR : COST_ONE;
		// A false result from addGold stops before any prize is picked.
		if (!UserData.instance().addGold(-cost)) {
			Debug.logd("RACE_LUCK", "gold not enough for " + count);
			return;
		}
		pickItems(count, false);
	}

	/**
	 * 抽奖：count为0是免费抽一次；firstTeach为新手引导的第一次抽，得奖品表的第一项
	 */
	public void pickItems(int count, boolean firstTeach) {
		// A count of 0 still draws one prize.
		int num = Math.max(1, count);
		int picks_before = UserData.instance().getCountValue(ResDefine.STORE.LUCK_TIME);
		// Integer division by 10. For example, with 19 stored draws and a parent count of 20,
		// 20/10 = 2 > 19/10 = 1, so the batch is guaranteed. Free draws (count 0) are never
		// guaranteed.
		boolean guarantee = count > 0
				&& luck_parent.getPickCount() / GUARANTEE_PICKS > picks_before / GUARANTEE_PICKS;

		ArrayList<AwardInfo> won = new ArrayList<AwardInfo>();
		for (int i = 0; i < num; i++) {
			// On a tutorial draw of one prize, the first-prize rule wins over the guarantee for
			// that single slot.
			if (firstTeach && i == 0) {
				won.add(prizes.get(0));
			} else if (guarantee && i == num - 1) {
				won.add(prizes.get(prizes.size() - 1));
			} else {
				won.add(randomPrize());
			}
		}
		// All prizes are granted before the counter update and the save below.
		for (AwardInfo award : won) {
			award.giveItToPlayer();
			Debug.logd("RACE_LUCK", "prize " + award.name);
		}
		if (count > 0) {
			// Only paid draws advance the parent's counter.
			luck_parent.setPickCount();
		}
		UserData.instance().save();

		showResult(won);
		luck_parent.fresh();
		luck_parent.showLight();
	}

	private AwardInfo randomPrize() {
		// r lies in 0..total-1, and weights are subtracted until r goes negative. For example,
		// weights 5,3,2 and r = 6 give 1 and then -2, which picks the second prize.
		int r = Utils.randomInRange(0, weight_total - 1);
		for (int i = 0; i < prizes.size(); i++) {
			r -= weights.get(i);
			if (r < 0) {
				return prizes.get(i);
			}
		}
		return prizes.get(0);
	}

	private void showResult(ArrayList<AwardInfo> won) {
		node_items.setVisible(false);
		// The previous result node is discarded and a new one is built, so results never pile up.
		node_result.removeFromParent();
		node_result = new XNode();
		addChild(node_result);
		// Centers the batch on the origin. For example, 4 prizes give left = -195 and cells at
		// -195, -65, 65 and 195.
		float left = -(won.size() - 1) * CELL_STEP * 0.5f;
		for (int i = 0; i < won.size(); i++) {
			node_result.addChild(createCell(won.get(i), left + i * CELL_STEP, true));
		}
	}

	/**
	 * 奖品条左右移动dx，不移出两端
	 */
	public void moveItems(int dx) {
		// The clamped target is stored at once, while the row glides to it over 0.2 s.
		items_x = clampX(items_x + dx);
		node_items.runMotion(new XMoveTo(0.2f, items_x, 0));
	}

	private float clampX(float x) {
		// rest = -190 is the row position that puts the first cell 10 px inside the left edge.
		// With 10 prizes, min = -190 - (1170 - 380) = -980, which leaves the last cell at 190.
		// With 4 or fewer prizes, min equals rest.
		float rest = -WIDTH / 2 + CELL_W / 2 + 10;
		float min = Math.min(rest, rest - ((prizes.size() - 1) * CELL_STEP - (WIDTH - CELL_W - 20)));
		return Math.max(min, Math.min(rest, x));
	}

	/**
	 * 回到奖品表的开头，去掉抽到的奖品
	 */
	public void defaultDock() {
		// Also detaches the empty result node that the constructor added.
		node_result.removeFromParent();
		node_items.setVisible(true);
		// Clamping a huge value yields rest, the left-most starting position.
		items_x = clampX(Integer.MAX_VALUE);
		node_items.setPos(items_x, 0);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// The hit test compares the touch with the node's center in screen coordinates, using half
		// the box size.
		float[] center = toScreen(0, 0);
		if (event.getAction() == 0) {
			// A press outside the box, or while results are showing, is refused and clears any
			// drag.
			if (Math.abs(event.getX() - center[0]) >= WIDTH / 2
					|| Math.abs(event.getY() - center[1]) >= HEIGHT / 2 || !node_items.getVisible()) {
				touch_x = Float.NaN;
				return false;
			}
			touch_x = event.getX();
			return true;
		}
		// Moves and releases without an accepted press are not consumed.
		if (Float.isNaN(touch_x)) {
			return false;
		}
		if (event.getAction() == 2) {
			// The row follows the finger directly with no animation. For example, a row at -190
			// dragged 40 px left moves to -230, within the clamp.
			items_x = clampX(items_x + event.getX() - touch_x);
			touch_x = event.getX();
			node_items.setPos(items_x, 0);
		} else if (event.getAction() == 1) {
			touch_x = Float.NaN;
		}
		return true;
	}
}
