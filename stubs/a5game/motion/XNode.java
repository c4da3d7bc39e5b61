/*
 * Stand-in for the a5game 2D engine's a5game.motion.XNode: a node of the 2D scene tree. Y points
 * down from the top-left of the 854x480 design screen; a child is placed relative to its
 * parent's position point. Visibility, alpha, scale and the clip rect apply to the children;
 * later children draw on top. cycle and handleEvent do nothing here (owners call them on the
 * nodes they hold). The tree may change while it is walked. visit(Canvas) draws a tree and
 * stepMotions(dt) advances the motions in it; the host view calls them once a frame.
 */
package a5game.motion;

import java.util.concurrent.CopyOnWriteArrayList;

import a5game.common.XMotionEvent;
import android.graphics.Canvas;
import android.graphics.Rect;

public class XNode extends XMotionNode {
	XNode parent = null;
	CopyOnWriteArrayList<XNode> children = new CopyOnWriteArrayList<XNode>();
	float posX, posY;
	float anchorX, anchorY;
	int width, height;
	float scaleX = 1, scaleY = 1;
	float rotation;
	float alpha = 1;
	boolean visible = true;
	Rect clipRect = null;

	public XNode() {
	}

	public void init() {
	}

	public void cycle(float dt) {
	}

	public boolean handleEvent(XMotionEvent e) {
		return false;
	}

	public void addChild(XNode child) {
		if (child.parent != null) {
			child.parent.removeChild(child);
		}
		child.parent = this;
		children.add(child);
	}

	public void removeChild(XNode child) {
		if (children.remove(child)) {
			child.parent = null;
		}
	}

	public void removeFromParent() {
		if (parent != null) {
			parent.removeChild(this);
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setContentSize(int w, int h) {
		width = w;
		height = h;
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	public void setPos(float x, float y) {
		posX = x;
		posY = y;
	}

	public void setPosX(float x) {
		posX = x;
	}

	public void setPosY(float y) {
		posY = y;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public void setAlpha(float a) {
		alpha = a;
	}

	public void setAnchorPoint(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public void setClipRect(Rect r) {
		clipRect = r;
	}

	public void setScale(float s) {
		scaleX = s;
		scaleY = s;
	}

	public void setScaleX(float sx) {
		scaleX = sx;
	}

	public void setScaleY(float sy) {
		scaleY = sy;
	}

	/** Advances the motions of this node and of every node below it by dt seconds. */
	public void stepMotions(float dt) {
		stepOwnMotions(dt);
		for (XNode child : children) {
			child.stepMotions(dt);
		}
	}

	/** Draws this node and its children on a canvas in design coordinates. */
	public void visit(Canvas canvas) {
		visit(canvas, 1);
	}

	void visit(Canvas canvas, float parentAlpha) {
		if (!visible) {
			return;
		}
		float a = parentAlpha * alpha;
		int saved = canvas.save();
		canvas.translate(posX, posY);
		canvas.rotate(rotation);
		canvas.scale(scaleX, scaleY);
		if (clipRect != null) {
			canvas.clipRect(clipRect);
		}
		draw(canvas, a);
		for (XNode child : children) {
			child.visit(canvas, a);
		}
		canvas.restoreToCount(saved);
	}

	/** Draws the node's own content, its top-left at (-anchorX*width, -anchorY*height). */
	protected void draw(Canvas canvas, float alpha) {
	}

	/** True when this node and all its ancestors are visible. */
	protected boolean isShown() {
		for (XNode n = this; n != null; n = n.parent) {
			if (!n.visible) {
				return false;
			}
		}
		return true;
	}

	/** A point in this node's coordinates carried to design-screen coordinates. */
	protected float[] toScreen(float x, float y) {
		for (XNode n = this; n != null; n = n.parent) {
			x = x * n.scaleX + n.posX;
			y = y * n.scaleY + n.posY;
		}
		return new float[] { x, y };
	}
}
