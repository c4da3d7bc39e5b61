package com.raldador.lib;

import android.app.Activity;

/**
 * A start screen of the library. INIT_FLAG is 1 once the game was started through it, and then a
 * restart does not relaunch the game.
 */
public class GLibStartActivity extends Activity {
	/**
	 * Public and static, so it returns to 0 only when the process starts again.
	 */
	public static int INIT_FLAG = 0;
}
