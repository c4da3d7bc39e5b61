/*
 * Builds a one-line text entry dialog for a gift code and reports the result to its callback at
 * most once.
 */
package com.raldador.race.ui.adv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.raldador.race.service.Utils;

/**
 * 礼包码输入框，在 UI 线程创建；输入结束时回调一次 onInputFinish，取消时传 null。
 */
public class CDKeyDialog {
	private final AlertDialog dialog;
	/**
	 * finish() clears this on first use, so the dismiss that follows a redeem press finds it null
	 * and sends no second, null result.
	 */
	private CDKeyCallback callback;

	private CDKeyDialog(Context context, CDKeyCallback cb) {
		callback = cb;
		final EditText input = new EditText(context);
		input.setSingleLine(true);
		input.setHint("请输入礼包码");
		dialog = new AlertDialog.Builder(context).setTitle("礼包兑换").setView(input)
				.setPositiveButton("兑换", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						finish(input.getText().toString());
					}
				}).setNegativeButton("取消", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d) {
						// Runs on every close, including cancel and back, so a close without
						// redeem reports null.
						finish(null);
					}
				}).create();
	}

	public static CDKeyDialog create(CDKeyCallback cb) {
		// Uses the activity stored in Utils, so attachActivity must have run first.
		return new CDKeyDialog(Utils.getActivity(), cb);
	}

	public void show() {
		dialog.show();
	}

	private void finish(String cdKey) {
		if (callback != null) {
			CDKeyCallback cb = callback;
			callback = null;
			cb.onInputFinish(cdKey);
		}
	}
}
