package com.raldador.jpct.action3d;

import java.util.Iterator;

/**
 * Runs all child actions in parallel in the same frame instead of one after another.
 */
public class ActionSpawn extends ActionSequence {
	public static ActionSequence create(ActionBase... actions) {
		// Returns the spawn typed as a sequence so it can be used wherever a sequence is expected.
		return create_2(actions);
	}

	public static ActionSpawn create_2(ActionBase... actions) {
		ActionSpawn actionSequence = new ActionSpawn();
		for (int i = 0; i < actions.length; i++) {
			actionSequence._actions.addLast(actions[i]);
		}
		return actionSequence;
	}

	@Override
	protected void step(float dt) {
		Iterator<ActionBase> iterator = this._actions.iterator();
		while (iterator.hasNext()) {
			ActionBase actionBase = iterator.next();
			actionBase.update(dt);
			if (actionBase.isFinish()) {
				// Removing through the iterator lets finished children drop out during the loop
				// without a concurrent modification error.
				iterator.remove();
			}
		}
	}
}
