/*
 * Base class for layers attached to a game state. It provides empty cycle, touch and cleanup hooks
 * for subclasses, plus a back-reference to the owning state.
 */
package com.raldador.race.view;

import a5game.common.XMotionEvent;
import a5game.motion.XNode;

import com.raldador.race.xui.gamestate.XGSGameStateBase;

/**
 * 加到状态上的层（弹窗、面板等），用XGSGameStateBase.addComponent加入。
 * 状态每帧cycle它，触摸先交给它；removeFromParent后离开状态并cleanup()。
 */
public class ComponentBase extends XNode {
	private XGSGameStateBase xgs = null;

	public ComponentBase() {
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void cycle(float dt) {
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		return false;
	}

	/** 离开状态时调用，释放层自己的资源 */
	public void cleanup() {
	}

	/** 所在的状态，不在状态上时为null */
	public XGSGameStateBase getXGS() {
		return xgs;
	}

	/** 由XGSGameStateBase在加入、移除层时设置 */
	public void setXGS(XGSGameStateBase state) {
		xgs = state;
	}

	@Override
	public void removeFromParent() {
		// xgs is copied first so the state can still be notified after the node is detached. A
		// layer with no state is only detached and gets neither removeComponent nor cleanup().
		XGSGameStateBase state = xgs;
		super.removeFromParent();
		if (state != null) {
			state.removeComponent(this);
			cleanup();
		}
	}
}
