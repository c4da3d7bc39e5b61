package com.raldador.lib.sns;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * One share channel. The channels' own SDKs are not part of this build, so a message, with its
 * picture when it has one, is handed to the system's share chooser under the channel's name, and
 * there is nothing to authorise.
 */
public abstract class GLibSnsBase {
	protected Activity activity;
	private String name;

	protected GLibSnsBase(Activity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	/**
	 * Nothing to authorise; cb is never called, here or in send.
	 */
	public void auth(GLibSnsCallback cb) {
	}

	public void send(GLibSnsMsg msg, GLibSnsCallback cb) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(msg.image == null ? "text/plain" : "image/*");
		intent.putExtra(Intent.EXTRA_TEXT, msg.text);
		if (msg.image != null) {
			// msg.image is a file path, turned into a file Uri.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(msg.image)));
		}
		// The title is "分享到" plus the channel name, e.g. "分享到微信".
		activity.startActivity(Intent.createChooser(intent, "分享到" + name));
	}
}
