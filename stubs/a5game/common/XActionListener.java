/*
 * Stand-in for the a5game 2D engine's a5game.common.XActionListener: called back when a button
 * fires.
 */
package a5game.common;

public interface XActionListener {
	void actionPerformed(XActionEvent e);
}
