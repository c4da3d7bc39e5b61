/*
 * Runs a list of actions in order on one Object3D. Each update passes the time step only to the
 * head action and removes that action once it reports finished. The sequence is finished when the
 * list is empty, and stopping it stops every remaining action and empties the list.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

import java.util.LinkedList;

public class ActionSequence extends ActionFinite {
	protected LinkedList<ActionBase> _actions;

	protected ActionSequence() {
		this._actions = new LinkedList<ActionBase>();
	}

	public static ActionSequence create(ActionBase... actions) {
		ActionSequence actionSequence = new ActionSequence();
		for (int i = 0; i < actions.length; i++) {
			actionSequence._actions.addLast(actions[i]);
		}
		return actionSequence;
	}

	@Override
	protected void bindTarget(Object3D target) {
		for (ActionBase actionBase : this._actions) {
			actionBase.bindTarget(target);
		}
	}

	@Override
	public boolean isFinish() {
		return this._actions.isEmpty();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		for (ActionBase actionBase : this._actions) {
			actionBase.onStop();
		}
		this._actions.clear();
	}

	@Override
	protected void step(float dt) {
		if (_actions != null && !_actions.isEmpty()) {
			_actions.peekFirst().update(dt);
			try {
				if (_actions != null && _actions.peekFirst() != null
						&& _actions.peekFirst().isFinish()) {
					// Removal comes after the update, so the next action first runs on the
					// following call.
					_actions.removeFirst();
				}
			} catch (Exception e) {
			}
		} else {
			onStop();
		}
	}

	@Override
	public void update(float dt) {
		step(dt);
	}

}
