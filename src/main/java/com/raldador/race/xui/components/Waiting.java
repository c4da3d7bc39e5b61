/*
 * Draws eight small squares on a circle of radius 30 with a loading label under them. cycle moves
 * a timer on modulo totalTime and lights only the square for the current fraction of the turn,
 * dimming the others.
 */
package com.raldador.race.xui.components;

import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XNode;

/**
 * 等待标志：一圈小方块，亮的那块每totalTime秒转一圈；由持有者每帧cycle。
 */
public class Waiting extends XNode {
	private static final int COUNT = 8;
	private XColorRect[] dots = new XColorRect[COUNT];
	private float totalTime = 1.0f;
	private float time = 0;

	public Waiting() {
		for (int i = 0; i < COUNT; i++) {
			double a = Math.PI * 2 * i / COUNT;
			// Square 0 is centered at (0,-30) and square 2 at (30,0). The -5 offsets center each
			// 10 px square on its point.
			dots[i] = new XColorRect((int) (Math.sin(a) * 30) - 5, (int) (-Math.cos(a) * 30) - 5, 10, 10, 0xFFFFFFFF);
			addChild(dots[i]);
		}
		XLabel label = new XLabel("加载中…", 20, 1 | 16);
		label.setPos(0, 42);
		addChild(label);
		// Lights square 0 so the first frame already shows the pattern.
		cycle(0);
	}

	public void setTotalTime(float seconds) {
		totalTime = seconds;
	}

	@Override
	public void cycle(float dt) {
		time = (time + dt) % totalTime;
		// For example, with totalTime 1 and time 0.4, 0.4 × 8 = 3.2, so square 3 is lit.
		int lit = (int) (time / totalTime * COUNT);
		for (int i = 0; i < COUNT; i++) {
			dots[i].setAlpha(i == lit ? 1 : 0.3f);
		}
	}
}
