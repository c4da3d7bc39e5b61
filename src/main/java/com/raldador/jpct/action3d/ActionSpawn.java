/*
 * Runs all its actions in parallel: each step updates every remaining action with the same dt and
 * removes those that report finished, so the spawn ends when its last action does.
 */
package com.raldador.jpct.action3d;

import java.util.Iterator;

public class ActionSpawn extends ActionSequence {
	public static ActionSequence create(ActionBase... actions) {
		return createSpawn(actions);
	}

	public static ActionSpawn createSpawn(ActionBase... actions) {
		ActionSpawn actionSpawn = new ActionSpawn();
		for (int i = 0; i < actions.length; i++) {
			actionSpawn._actions.addLast(actions[i]);
		}
		return actionSpawn;
	}

	@Override
	protected void step(float dt) {
		Iterator<ActionBase> iterator = this._actions.iterator();
		while (iterator.hasNext()) {
			ActionBase actionBase = iterator.next();
			actionBase.update(dt);
			if (actionBase.isFinish()) {
				iterator.remove();
			}
		}
	}
}
