/*
 * Stand-in for the a5game 2D engine's a5game.lucidanimation.AnimationDelegate: told once when an
 * element's non-looping clip ends.
 */
package a5game.lucidanimation;

public interface AnimationDelegate {
	void onAnimationFinish(AnimationElement element);
}
