/*
 * Share channel titled 新浪微博; sending still uses the system chooser.
 */
package com.raldador.lib.sns;

import android.app.Activity;

public class GLibSinaWeibo extends GLibSnsBase {

	public GLibSinaWeibo(Activity activity) {
		super(activity, "新浪微博");
	}
}
