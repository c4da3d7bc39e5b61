/*
 * Checks ActionSequence and ActionSpawn with one-second actions that log their start and stop to
 * events.
 */
package com.raldador.jpct.action3d;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

public class ActionSequenceTest {
	private final ArrayList<String> events = new ArrayList<String>();

	private ActionFinite action(final String name) {
		ActionFinite a = new ActionFinite() {
			@Override
			public void onStart() {
				events.add(name + " start");
			}

			@Override
			public void onStop() {
				events.add(name + " stop");
			}

			@Override
			protected void step(float dt) {
			}
		};
		a.duration = 1;
		return a;
	}

	@Test
	public void sequenceFinishesFirstActionBeforeStartingSecond() {
		ActionSequence seq = ActionSequence.create(action("a"), action("b"));
		seq.update(0.6f);
		assertEquals("[a start]", events.toString());
		// After 1.2 s, a has stopped but b has not started: the 0.2 s overshoot is not passed on
		// to b within that update.
		seq.update(0.6f);
		assertEquals("[a start, a stop]", events.toString());
		assertFalse(seq.isFinish());
		seq.update(1f);
		assertEquals("[a start, a stop, b start, b stop]", events.toString());
		assertTrue(seq.isFinish());
	}

	@Test
	public void spawnRunsItsActionsSideBySide() {
		ActionSequence spawn = ActionSpawn.create(action("a"), action("b"));
		// One update of one second is enough for a spawn of two one-second actions, and they are
		// started and stopped in order.
		spawn.update(1f);
		assertEquals("[a start, a stop, b start, b stop]", events.toString());
		assertTrue(spawn.isFinish());
	}
}
