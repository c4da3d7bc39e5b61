/*
 * Stand-in for the a5game 2D engine's a5game.motion.XAnimationSpriteDelegate: told once when a
 * sprite's non-looping clip ends.
 */
package a5game.motion;

public interface XAnimationSpriteDelegate {
	void onAnimationFinish(XAnimationSprite sprite);
}
