package com.raldador.lib.sns;

import android.app.Activity;
import android.content.Intent;

/**
 * One share channel. The channels' own SDKs are not part of this build, so a message is handed to
 * the system's share chooser and there is nothing to authorise.
 */
public abstract class GLibSnsBase {
	protected Activity activity;

	protected GLibSnsBase(Activity activity) {
		this.activity = activity;
	}

	public void auth(GLibSnsCallback cb) {
	}

	public void send(GLibSnsMsg msg, GLibSnsCallback cb) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, msg.text);
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
