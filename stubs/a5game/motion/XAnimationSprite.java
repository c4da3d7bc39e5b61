/*
 * Stand-in for the a5game 2D engine's a5game.motion.XAnimationSprite: a node showing an
 * AnimationElement (an .am file and its images) at its position. Its owner advances it with
 * cycle(dt); the delegate hears once of the end of each non-looping clip.
 */
package a5game.motion;

import a5game.lucidanimation.AnimationElement;
import android.graphics.Canvas;

public class XAnimationSprite extends XNode {
	private AnimationElement element;
	private XAnimationSpriteDelegate delegate = null;

	public XAnimationSprite(String amFile, String[] textures) {
		element = new AnimationElement(amFile, textures);
	}

	public XAnimationSprite(String amFile, String texture) {
		this(amFile, new String[] { texture });
	}

	public AnimationElement getAnimationElement() {
		return element;
	}

	public void setDelegate(XAnimationSpriteDelegate d) {
		delegate = d;
	}

	@Override
	public void cycle(float dt) {
		if (element.update(dt) && delegate != null) {
			delegate.onAnimationFinish(this);
		}
	}

	@Override
	protected void draw(Canvas canvas, float alpha) {
		element.draw(canvas, alpha);
	}
}
