/*
 * Stand-in for the a5game 2D engine's a5game.common.XButtonGroup: a list of buttons that get
 * the owner's touches (the first that takes one wins) and can be disabled together.
 */
package a5game.common;

import java.util.concurrent.CopyOnWriteArrayList;

public class XButtonGroup {
	private CopyOnWriteArrayList<XButton> buttons = new CopyOnWriteArrayList<XButton>();

	public void addButton(XButton b) {
		buttons.add(b);
	}

	public XButton getButtonAtIdx(int i) {
		return buttons.get(i);
	}

	public int getButtonCount() {
		return buttons.size();
	}

	public void cycle() {
		for (XButton b : buttons) {
			b.cycle();
		}
	}

	public boolean handleEvent(XMotionEvent e) {
		for (XButton b : buttons) {
			if (b.handleEvent(e)) {
				return true;
			}
		}
		return false;
	}

	public void setEnableOnAllButtons(boolean enabled) {
		for (XButton b : buttons) {
			b.enabled = enabled;
		}
	}
}
