/*
 * Draws one labelled row for each entry of maxValues. Each row has a clipped slot holding a dark
 * background and a coloured bar that starts fully outside the slot on the left. setTarValue slides
 * each bar right in proportion to value/max, so the visible part shows the ratio. Names and
 * colours repeat when there are more than four rows.
 */
package com.raldador.race.xui.components;

import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;

import android.graphics.Rect;

/**
 * 基地里的车辆属性：速度、加速、操控、氮气四条属性条。
 * 每条是一段裁剪框里的色条，setTarValue把色条移到属性值占最大值的比例。
 */
public class CarAttrInHome extends XNode {
	private static final String[] NAMES = { "速度", "加速", "操控", "氮气" };
	private static final int[] COLORS = { 0xFFE04030, 0xFFF0B020, 0xFF40B0F0, 0xFF60D060 };
	private static final int BAR_X = 36;
	private static final int BAR_W = 72;
	private static final int BAR_H = 12;
	private static final int ROW_H = 30;

	private int[] max_values;
	private XColorRect[] bars;

	/**
	 * @param maxValues 每项属性的最大值，即属性条满格时的值
	 */
	public CarAttrInHome(int[] maxValues) {
		max_values = maxValues;
		bars = new XColorRect[maxValues.length];
		init();
	}

	@Override
	public void init() {
		super.init();
		// The height grows by ROW_H for each row.
		setContentSize(BAR_X + BAR_W, ROW_H * max_values.length);
		for (int i = 0; i < max_values.length; i++) {
			XLabel name = new XLabel(NAMES[i % NAMES.length], 16);
			name.setPos(0, ROW_H * i);
			addChild(name);
			XNode slot = new XNode();
			slot.setPos(BAR_X, ROW_H * i + 4);
			slot.setContentSize(BAR_W, BAR_H);
			slot.setClipRect(new Rect(0, 0, BAR_W, BAR_H));
			slot.addChild(new XColorRect(0, 0, BAR_W, BAR_H, 0xFF303030));
			// At x = -BAR_W the bar lies fully outside the slot's clip rect, so each row starts
			// out showing empty.
			bars[i] = new XColorRect(-BAR_W, 0, BAR_W, BAR_H, COLORS[i % COLORS.length]);
			slot.addChild(bars[i]);
			addChild(slot);
		}
	}

	/**
	 * 属性条在0.3秒内移到新的值，超过最大值的按满格
	 *
	 * @param attrs CarInfo.getTotalAttrs()
	 */
	public void setTarValue(int[] attrs) {
		// Stops at the shorter of the two arrays. Bars with no matching value keep their position.
		for (int i = 0; i < bars.length && i < attrs.length; i++) {
			// The ratio is clamped to 0..1. For example, value 45 of max 90 gives 0.5, and the bar
			// moves to x -36, so its right half fills the left 36 px of the slot.
			float rate = Math.min(1f, Math.max(0f, attrs[i] / (float) max_values[i]));
			bars[i].runMotion(new XMoveTo(0.3f, BAR_W * (rate - 1), 0));
		}
	}
}
