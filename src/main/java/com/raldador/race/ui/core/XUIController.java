/*
 * Keeps a stack of 2D game states in which only the top state is updated, receives touches and is
 * drawn. Pushing calls init() and then onStart() on the new state, and popping calls cleanup() on
 * the removed state. Every method is synchronized on the controller, so stack changes and the
 * per-frame calls never interleave.
 */
package com.raldador.race.ui.core;

import java.util.LinkedList;

import a5game.common.XMotionEvent;
import android.graphics.Canvas;

import com.raldador.race.xui.gamestate.XGSGameStateBase;

/**
 * 2D界面的状态栈：栈顶的状态每帧cycle、接收触摸并被画出。
 * 状态入栈时先init()再onStart()；上面的状态出栈后，下面的状态再次onStart()。
 */
public class XUIController {
	private LinkedList<XGSGameStateBase> stack = new LinkedList<XGSGameStateBase>();

	public synchronized void pushState(XGSGameStateBase state) {
		stack.addLast(state);
		state.init();
		state.onStart();
	}

	public synchronized void popState() {
		if (!stack.isEmpty()) {
			stack.removeLast().cleanup();
			// The revealed state gets onStart() again but not init(), because it was already
			// initialised when it was first pushed.
			if (!stack.isEmpty()) {
				stack.getLast().onStart();
			}
		}
	}

	/** 清掉所有状态（切换界面前） */
	public synchronized void cleanUpStack() {
		while (!stack.isEmpty()) {
			stack.removeLast().cleanup();
		}
	}

	public synchronized XGSGameStateBase getCurrentState() {
		return stack.isEmpty() ? null : stack.getLast();
	}

	synchronized void cycle(float dt) {
		if (!stack.isEmpty()) {
			stack.getLast().cycle(dt);
		}
	}

	synchronized void handleEvent(XMotionEvent e) {
		if (!stack.isEmpty()) {
			stack.getLast().handleEvent(e);
		}
	}

	synchronized void draw(Canvas canvas) {
		if (!stack.isEmpty()) {
			stack.getLast().visit(canvas);
		}
	}
}
