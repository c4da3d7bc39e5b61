/*
 * Builds and starts one payment for a fee index. When offline, it either reports failure after a
 * toast (spPayType 0) or hands the request to GLib.GLibPay.pay1. When online, it converts the fee,
 * writes the fee name into the shared static GLibMeizuPay.mhtOrderName, and builds an
 * alphabetically ordered key=value string with ":" and the secret appended. It MD5-signs that
 * string, packs the same values into a Bundle and calls singlePay with a MeizuCallback tied to
 * this fee index and callback.
 */
package com.raldador.lib.pay;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.raldador.lib.GLib;
import com.raldador.lib.listener.GLibChooseListener;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.meizu.gamesdk.utils.MD5Utils;

class GLibMeizuPayRunnable implements Runnable {

	final GLibMeizuPay meizuPay;
	private final int feeIndex;
	private final GLibPayCallback a5PayCallback;

	GLibMeizuPayRunnable(GLibMeizuPay a5MeizuPay, GLibPayCallback a5PayCallback, int feeIndex) {
		this.meizuPay = a5MeizuPay;
		this.a5PayCallback = a5PayCallback;
		this.feeIndex = feeIndex;
	}

	@Override
	public void run() {
		if (GLib.getNetworkState() == 0) {
			// Offline handling depends on spPayType: 0 ends the request with result 0, and any
			// other value hands it to pay1.
			if (GLib.spPayType == 0) {
				Toast.makeText(this.meizuPay.activity, "请联网后支付",
						Toast.LENGTH_SHORT).show();
				this.a5PayCallback.onPayResult(0, this.feeIndex);
				return;
			}
			GLib.GLibPay.pay1(this.feeIndex, this.a5PayCallback);
			return;
		}

		// Fees are stored in hundredths, and Float.toString drops padding. For example, "600"
		// becomes "6.0" and "50" becomes "0.5"; that exact text is both signed and sent as amount.
		float feeMoney = Float.parseFloat(GLibMeizuPay.feeMoneys[this.feeIndex]) / 100;
		GLibMeizuPay.mhtOrderName = GLibMeizuPay.feeNames[this.feeIndex];
		String mhtAppId = GLibMeizuPay.meizuid;
		String mhtOrderAmt = Float.toString(feeMoney);
		String mhtOrderId = this.meizuPay.getCpOrder(this.feeIndex);
		String mhtProductId = Integer.toString(this.feeIndex);
		String mhtOrderName = GLibMeizuPay.mhtOrderName;
		long mhtOrderCreateTime = System.currentTimeMillis();
		int paymetod = 0;
		String mhtSchPath = "";
		String productBody = "";
		String mhtUserInfo = "raldador";
		String secret = ":" + GLibMeizuPay.secret;
		// Keys are appended in alphabetical order and the secret comes last after a colon. The
		// Bundle must carry the same values, because the MD5 sign covers them; here both
		// product_body and productBody are empty strings.
		String content = (new StringBuilder())
				.append("app_id=").append(mhtAppId).append("&")
				.append("cp_order_id=").append(mhtOrderId).append("&")
				.append("create_time=").append(mhtOrderCreateTime).append("&")
				.append("pay_type=").append(paymetod).append("&")
				.append("product_body=").append(mhtSchPath).append("&")
				.append("product_id=").append(mhtProductId).append("&")
				.append("product_subject=").append(mhtOrderName).append("&")
				.append("total_price=").append(mhtOrderAmt).append("&")
				.append("user_info=").append(mhtUserInfo)
				.append(secret)
				.toString();
		String mhtMD5 = MD5Utils.sign(content);

		Bundle bundle = new Bundle();
		bundle.putString("orderAppid", mhtAppId);
		bundle.putString("cpInfo", mhtUserInfo);
		bundle.putString("amount", mhtOrderAmt);
		bundle.putString("orderId", mhtOrderId);
		bundle.putString("productBody", productBody);
		bundle.putString("productId", mhtProductId);
		bundle.putString("productSubject", mhtOrderName);
		bundle.putInt("payType", paymetod);
		bundle.putString("sign", mhtMD5);
		bundle.putString("signType", "md5");
		// dis_sms is added only when both flags are true, and monthItem is cleared so it applies
		// to this single order.
		if ((GLib.showMonthPayView) && (GLibChooseListener.monthItem)) {
			GLibChooseListener.monthItem = false;
			bundle.putBoolean("dis_sms", true);
		}
		bundle.putLong("createTime", mhtOrderCreateTime);
		// payMethod must parse as an int, otherwise parseInt throws before singlePay is called.
		bundle.putInt("payChannel", Integer.parseInt(GLibMeizuPay.payMethod));
		MzGameCenterPlatform.singlePay(
				this.meizuPay.activity,
				bundle,
				this.meizuPay.new MeizuCallback(this.feeIndex,
						this.a5PayCallback));
		Log.e("GLibMeiZuPay", "end");
	}
}
