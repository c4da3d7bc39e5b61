package com.raldador.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldador.lib.pay.GLibPayCallback;

/**
 * Asks the player how to pay. A choice answers (1, payway) with payway 1 Alipay, 2 WeChat or
 * China Unicom monthly, 3 SMS or China Telecom monthly; cancelling answers (0, 0).
 */
public class GLibSelectPayMethod {

	public static void showRadioDialog(Activity activity, boolean show, final GLibPayCallback cb) {
		new AlertDialog.Builder(activity)
		.setTitle("选择支付方式")
		.setItems(new String[] { "支付宝", "微信", "话费" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is the 0-based item index, so 支付宝 gives payway 1, 微信 gives 2 and 话费 gives
				// 3.
				cb.onPayResult(1, which + 1);
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// The dialog has no cancel button, so this runs on back or on a touch outside the
				// dialog.
				cb.onPayResult(0, 0);
			}
		})
		.show();
	}
}
