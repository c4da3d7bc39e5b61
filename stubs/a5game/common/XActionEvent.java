/*
 * Stand-in for the a5game 2D engine's a5game.common.XActionEvent (the engine is not rebuilt
 * here): the event a button hands to its XActionListener, carrying the button as source and its
 * command as id.
 */
package a5game.common;

public class XActionEvent {
	private Object source;
	private int id;

	public XActionEvent(int id) {
		this.id = id;
	}

	public XActionEvent(Object source) {
		this.source = source;
	}

	XActionEvent(Object source, int id) {
		this.source = source;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public Object getSource() {
		return source;
	}
}
