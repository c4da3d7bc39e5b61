/*
 * Stand-in for UC's game SDK: exec (score upload) keeps nothing, and exit ends the activity it is
 * given, as the SDK's own exit does.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;

public class UCGameSdk {
	private static final UCGameSdk sdk = new UCGameSdk();

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void exec(String cmd, Bundle data, Object listener) {
	}

	public void exit(Activity activity, Object listener) {
		activity.finish();
	}
}
