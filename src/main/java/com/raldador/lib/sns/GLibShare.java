/*
 * Share channel that opens the system chooser titled "其他应用".
 */
package com.raldador.lib.sns;

import android.app.Activity;

public class GLibShare extends GLibSnsBase {

	public GLibShare(Activity activity) {
		super(activity, "其他应用");
	}
}
