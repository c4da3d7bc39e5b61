package com.raldador.lib.community;

import android.app.Activity;

/**
 * 中国移动 community. Its SDK is not part of this build: the menus do nothing and the exit asks with
 * GLib's dialog.
 */
public class GLibCmCommunity implements GLibCommunity {
	/**
	 * The activity is only stored. Every community call falls to the GLibCommunity defaults.
	 */
	Activity activity;

	public GLibCmCommunity(Activity activity) {
		this.activity = activity;
	}
}
