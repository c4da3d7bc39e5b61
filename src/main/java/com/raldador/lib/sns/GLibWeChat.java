/*
 * Share channel titled 微信; sending still uses the system chooser.
 */
package com.raldador.lib.sns;

import android.app.Activity;

public class GLibWeChat extends GLibSnsBase {

	public GLibWeChat(Activity activity) {
		super(activity, "微信");
	}
}
