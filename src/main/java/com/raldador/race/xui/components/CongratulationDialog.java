/*
 * Builds a box around the node's own origin with a border rect, an inner rect, a fixed title and a
 * label for the award name. show replaces the name, makes the box visible and plays a scale from
 * 0.1 up to full size over the given time.
 */
package com.raldador.race.xui.components;

import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;

import com.raldador.race.data.AwardInfo;

/**
 * @title 恭喜获得奖励的提示框，以自己的位置为中心
 */
public class CongratulationDialog extends XNode {

	private static final int WIDTH = 360;
	private static final int HEIGHT = 150;

	// 奖励名称
	XLabel label_award = null;

	public CongratulationDialog(AwardInfo award) {
		setContentSize(WIDTH, HEIGHT);

		// The negative half-size offsets put the box's center on the node's position.
		XColorRect frame = new XColorRect(-WIDTH / 2, -HEIGHT / 2, WIDTH, HEIGHT, 0xFFB8860B);
		addChild(frame);
		XColorRect inner = new XColorRect(-WIDTH / 2 + 4, -HEIGHT / 2 + 4, WIDTH - 8, HEIGHT - 8, 0xFF202840);
		addChild(inner);

		XLabel title = new XLabel("恭喜获得", 32, 1 | 2);
		title.setPos(0, -30);
		addChild(title);

		// A null award shows an empty name.
		label_award = new XLabel(award == null ? "" : award.name, 28, 1 | 2);
		label_award.setPos(0, 28);
		addChild(label_award);
	}

	/**
	 * 显示这个奖励，框在time秒内由小弹到原大
	 */
	public void show(AwardInfo award, float time) {
		label_award.setString(award == null ? "" : award.name);
		setVisible(true);
		// The scale is reset on every call, so each show replays the pop from 0.1.
		setScale(0.1f);
		runMotion(new XScaleTo(time, 1));
	}
}
