/*
 * Stand-in for the a5game 2D engine's a5game.motion.XTeachLayer: a tutorial overlay. It dims the
 * screen by its alpha (0.7 unless the caller sets one), shows its target button above the dimming
 * with the given animations (a pointing hand) on it, and passes touches to the target; with forced
 * teaching it swallows the others. It plays its animations itself.
 */
package a5game.motion;

import java.util.ArrayList;

import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationElement;
import android.graphics.Canvas;
import android.graphics.Paint;

public class XTeachLayer extends XNode {
	private XButton target;
	private boolean force = false;
	private ArrayList<AnimationElement> anims = new ArrayList<AnimationElement>();
	private Paint paint = new Paint();

	public XTeachLayer(int mode, XButton target) {
		this.target = target;
		setAlpha(0.7f);
	}

	public void addAnim(AnimationElement a) {
		anims.add(a);
	}

	public void setForceTeach(boolean f) {
		force = f;
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		if (target != null && target.handleEvent(e)) {
			return true;
		}
		return force;
	}

	@Override
	public void stepMotions(float dt) {
		super.stepMotions(dt);
		for (AnimationElement a : anims) {
			a.update(dt);
		}
	}

	@Override
	protected void draw(Canvas canvas, float alpha) {
		paint.setColor(0xFF000000);
		paint.setAlpha((int) (alpha * 255));
		canvas.drawPaint(paint);
		if (target == null) {
			return;
		}
		// Back to screen coordinates, then the target and the animations on its centre.
		float[] self = toScreen(0, 0);
		int saved = canvas.save();
		canvas.translate(-self[0], -self[1]);
		XNode t = target;
		if (t.parent != null) {
			float[] p = t.parent.toScreen(0, 0);
			canvas.translate(p[0], p[1]);
		}
		t.visit(canvas, 1);
		canvas.restoreToCount(saved);
		float[] c = target.toScreen(target.getWidth() * 0.5f, target.getHeight() * 0.5f);
		saved = canvas.save();
		canvas.translate(c[0] - self[0], c[1] - self[1]);
		for (AnimationElement a : anims) {
			a.draw(canvas, 1);
		}
		canvas.restoreToCount(saved);
	}
}
