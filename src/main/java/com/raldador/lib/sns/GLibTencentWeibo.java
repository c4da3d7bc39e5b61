/*
 * Share channel titled 腾讯微博; sending still uses the system chooser.
 */
package com.raldador.lib.sns;

import android.app.Activity;

public class GLibTencentWeibo extends GLibSnsBase {

	public GLibTencentWeibo(Activity activity) {
		super(activity, "腾讯微博");
	}
}
