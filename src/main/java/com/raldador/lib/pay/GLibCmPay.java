/*
 * Wraps the GameInterface carrier billing SDK as a GLibPay. The SDK is initialized once per
 * process under a static flag, while the fee-code array is reloaded on every construction. pay
 * posts a doBilling call through a Handler, using the feeIndex entry as the billing code.
 * CmCallback turns result 1 into success and 2 into failure. Any other result hands the payment to
 * GLib.GLibPay.secondPay.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.raldador.lib.GLib;
import com.raldador.lib.conf.GLibConf;
import com.raldador.lib.util.CommUtils;

public class GLibCmPay implements GLibPay {

	/**
	 * Static and replaced by each new instance, so every instance reads the most recently loaded
	 * array.
	 */
	static String[] feeIndexs = null;

	// 上下文
	Activity activity;

	private Handler handler;
	
	private static boolean init_flag = false;
	private static int propsType = 2;

	public GLibCmPay(Activity activity) {
		this.activity = activity;
		handler = new Handler();
		initConfig();
	}

	private void initConfig() {
		// Guards only the SDK call; the resource read below runs every time.
		if (!init_flag) {
			GameInterface.initializeApp(activity, null, null);
			Log.e("GLibCmPay", "init end");
			init_flag = true;
		}
		feeIndexs = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_cm_fee_indexs"));
	}

	@Override
	public void check() {
	}

	@Override
	public GLibPayInfo getA5PayInfo(int index) {
		return null;
	}

	@Override
	public String getName() {
		return "移动基地";
	}

	@Override
	public int getOper() {
		// Returns 0xff (255), where GLibBduPay returns 0.
		return 0xff;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void pay(final int feeIndex, final GLibPayCallback callback) {
		Log.e("GLibPay_CM", "移动计费类型:" + propsType);
		if (GLibConf.getInstance().isActivate(feeIndex)){
			propsType = 1;
		}
		// Runs on the thread that built this object; feeIndex must be a valid index into
		// feeIndexs.
		handler.post(new Runnable() {
			@Override
			public void run() {
				GameInterface.doBilling(activity, true, true, feeIndexs[feeIndex], null, new CmCallback(feeIndex,callback));
			}
		});
	}

	class CmCallback implements GameInterface.IPayCallback {
		
		private int feeIndex;
		private GLibPayCallback a5PayCallback;
		
		/**
		 * Holds the index and callback so each billing result is reported for the item that
		 * started it.
		 */
		public CmCallback(int feeIndex, GLibPayCallback a5PayCallback){
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}
		
		@Override
		public void onResult(int resultCode, String message, Object extra) {
			try {
				switch (resultCode) {
					case 1:  //成功
						a5PayCallback.onPayResult(1, feeIndex);
						break; 
					case 2:  //失败
						Log.e("GLibPay_CM", message);
						a5PayCallback.onPayResult(0, feeIndex);
						break;
					// Results other than 1 and 2 pass the same callback to secondPay, so the final
					// result comes from that fallback.
					case 3:
						GLib.GLibPay.secondPay(feeIndex, a5PayCallback);
						break;
					default:
						GLib.GLibPay.secondPay(feeIndex, a5PayCallback);
						break;
				}
			} catch (Exception e) {
				// An exception thrown while reporting is only logged, and no further result is
				// delivered.
				Log.e("GLibPay_CM", "exception");
			}
		}

	}
	
}
