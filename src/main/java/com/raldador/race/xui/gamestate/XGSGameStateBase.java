/*
 * Keeps each overlay component both in the components list and as a child node, and addComponent
 * and removeComponent change the two together. Subclasses that override cycle or handleEvent must
 * call super, as XGSUpgrade does, or their components stop being cycled and stop getting touches.
 */
package com.raldador.race.xui.gamestate;

import java.util.concurrent.CopyOnWriteArrayList;

import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XMotionDelegate;
import a5game.motion.XNode;

import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.tools.ScreenManager;

/**
 * 界面里的一个状态（2D节点树的根）。由RaceView2D的状态栈驱动：
 * init()，onStart()，然后每帧cycle(dt)和触摸handleEvent()，最后cleanup()。
 * 用addComponent加入的层画在状态之上，每帧被cycle，并最先拿到触摸（后加入的先拿）。
 * cycle还推进整棵树上节点的动作。
 */
public abstract class XGSGameStateBase extends XNode implements XActionListener, XMotionDelegate,
		XAnimationSpriteDelegate {
	protected GameStateView parent;
	protected ScreenManager screen = ScreenManager.sharedScreenManager();
	/**
	 * Copy-on-write so that a component can add or remove layers while cycle or cleanup is
	 * iterating; each loop walks the snapshot taken when it began.
	 */
	protected CopyOnWriteArrayList<ComponentBase> components = new CopyOnWriteArrayList<ComponentBase>();

	public XGSGameStateBase(GameStateView parent) {
		this.parent = parent;
	}

	@Override
	public void init() {
		super.init();
	}

	/** 状态成为当前状态时调用（init之后，以及上面的状态退出后） */
	public void onStart() {
	}

	@Override
	public void cycle(float dt) {
		for (ComponentBase c : components) {
			c.cycle(dt);
		}
		stepMotions(dt);
	}

	@Override
	public boolean handleEvent(XMotionEvent evt) {
		for (int i = components.size() - 1; i >= 0; i--) {
			// The size check is needed because a component's handleEvent may remove itself or
			// others, which shrinks the list below i.
			if (i < components.size() && components.get(i).handleEvent(evt)) {
				return true;
			}
		}
		return false;
	}

	public void cleanup() {
		for (ComponentBase c : components) {
			c.setXGS(null);
			c.cleanup();
		}
		components.clear();
	}

	/** 安卓回退键 */
	public void onBackPressed() {
	}

	public void addComponent(ComponentBase c) {
		components.add(c);
		c.setXGS(this);
		addChild(c);
	}

	/** 层离开状态（由ComponentBase.removeFromParent调用） */
	public void removeComponent(ComponentBase c) {
		if (components.remove(c)) {
			c.setXGS(null);
			removeChild(c);
		}
	}
}
