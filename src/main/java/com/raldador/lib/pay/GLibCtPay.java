/*
 * Sends China Telecom payments and monthly-subscription requests through the EgamePay SDK, mapping
 * each SDK result to the shared GLibPayCallback and GLibMonthQueryCallback codes. The activity
 * constructor loads the fee codes and initializes the SDK, and later calls look up the fee code by
 * index. Those calls then fill one static parameter map and hand it to the SDK with a listener
 * that remembers the index. A monthly query sets a static lock that its result listener clears; a
 * 30-second timer reports -1 if the lock is still set. The monthly order string is kept in
 * preferences between the subscribe and query calls.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.paysdk.EgameQueryOrderInterface;

import com.raldador.lib.GLib;
import com.raldador.lib.data.GLibPrefsDataManager;
import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GLibCtPay implements GLibPay {
	/**
	 * Static, so EgamePay.init runs at most once per process even when several instances are
	 * constructed with an activity.
	 */
	private static boolean init_flag = false;
	/**
	 * Filled from the string-array resource looked up by name; each index passed to the pay and
	 * query methods is a position in it, and an index past its end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static String[] feeCodes = null;
	private static GLibCtPay instance = null;
	private Handler handler;
	/**
	 * True from when a monthly query is sent until its SDK callback arrives; the timeout task
	 * reads it to decide whether to report -1.
	 */
	static boolean lockMonthQuery = false;

	Activity activity;

	// 话费参数
	static HashMap payParams = new HashMap();

	/**
	 * The instance last built with an activity (GLib's pay set-up makes it); an instance created
	 * here by the no-argument constructor has no activity or handler and cannot pay.
	 */
	public static GLibCtPay getInstance() {
		if (instance == null)
			instance = new GLibCtPay();
		return instance;
	}

	public GLibCtPay() {
	};

	/**
	 * Stores the activity and makes a Handler on the calling thread, so posted pay requests run on
	 * that thread's looper; the fee codes are reloaded on every construction.
	 */
	public GLibCtPay(Activity aty) {
		Log.i("GLib", "CT Pay SDK created");
		activity = aty;
		this.handler = new Handler();
		instance = this;
		initConfig();
		if (!init_flag) {
			EgamePay.init(aty);
			init_flag = true;
		}
	}

	private void initConfig() {
		feeCodes = activity.getResources()
				.getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_ct_codes"));
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void check() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public GLibPayInfo getA5PayInfo(int index) {
		return null;
	}

	@Override
	public String getName() {
		return "电信";
	}

	@Override
	public int getOper() {
		return 16711680;
	}

	@Override
	public void pay(final int index, final GLibPayCallback a5PayCallback) {
		// The map is static and only overwritten, never cleared, so keys set by an earlier monthly
		// call (such as cpParams or monthlyEvent) are still present when this request is sent.
		handler.post(new Runnable() {
			@Override
			public void run() {
				payParams.put("toolsAlias", feeCodes[index]);
				payParams.put("priority", "sms");
				CtCallback ctCallback = new CtCallback(index, a5PayCallback);
				EgamePay.pay(activity, payParams, ctCallback);
			}
		});
	}
	
	/**
	 * A network state of 0 counts as offline; in that case only a toast is shown and queryCall
	 * receives no result.
	 */
	public void ctMonthPayQuery(int index,GLibMonthQueryCallback queryCall){
		if (GLib.getNetworkState() != 0) {
			lockMonthQuery = true;
			String cporder = GLibPrefsDataManager.getInstance().getStrData("ct_month_order");
			payParams.put("toolsAlias", feeCodes[index]);
			payParams.put("cpParams", cporder);
			payParams.put("userId", "");
			payParams.put("monthlyEvent", "query");
			CTMonthPayQueryCall queryCal = new CTMonthPayQueryCall(index , queryCall);
			EgamePay.queryUserMonthlyOrderStatus(activity, payParams, queryCal);
			// Started after the SDK call so that a result that never arrives is still reported to
			// the caller.
			queryTimeOut(index , queryCall);
		}else {
			Toast.makeText(activity, "请联网后查询", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 查询超时仍未返回时回调 -1
	 * @param queryCall
	 */
	private void queryTimeOut(final int index,final GLibMonthQueryCallback queryCall){
		// Example: a query sent and answered after 10 s clears the lock, so the task does nothing
		// at 30 000 ms; with no answer by then it reports -1. Only the first answer clears the
		// lock, so a late answer can still arrive after the -1.
		Timer timer=new Timer();
		TimerTask task=new TimerTask() {
			
			@Override
			public void run() {
				if (lockMonthQuery) {
					queryCall.monthQueryResult(-1, index);
				}
			}
		};
		timer.schedule(task , 30*1000);
	}
	
	private class CTMonthPayQueryCall implements EgameQueryOrderInterface{
		private int myFeeIndex;
		private GLibMonthQueryCallback queryCallback;
		public CTMonthPayQueryCall(int myFeeIndex,GLibMonthQueryCallback queryCallback){
			this.myFeeIndex = myFeeIndex;
			this.queryCallback = queryCallback;
		}
		@Override
		public void callBack(Map map, int code) {
			// SDK code 0 becomes query result 3 and every other code becomes 0; both clear the
			// lock first so the pending timeout stays silent.
			switch (code) {
			case 0:
				lockMonthQuery = false;
				pdDismiss();
				queryCallback.monthQueryResult(3, myFeeIndex);
				break;
			default:
				lockMonthQuery = false;
				pdDismiss();
				queryCallback.monthQueryResult(0, myFeeIndex);
				break;
			}
		}
	}
	
	
	/**
	 * 用于包月查询
	 */
	ProgressDialog pd = null;
	Handler queryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (pd != null)
					pd.dismiss();
				break;
			case 1:
				pd = ProgressDialog.show(activity, "", "正在查询", true);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Sent through queryHandler so the dialog is dismissed on the thread that built this object,
	 * whichever thread the SDK answers on.
	 */
	private void pdDismiss() {
		Message msg = new Message();
		msg.what = 0;
		queryHandler.sendMessage(msg);
	}
	
	/**
	 * The generated order string is saved before paying because ctMonthPayQuery and cancelCTMonth
	 * read it back under the same preference key.
	 */
	public void ctMonthPay(final int index, final GLibPayCallback a5PayCallback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				payParams.put("toolsAlias", feeCodes[index]);
				payParams.put("userId", "");
				String cpOrder = StringUtil.getCpOrder(index);
				GLibPrefsDataManager.getInstance().saveStrData("ct_month_order", cpOrder);
				payParams.put("cpParams", cpOrder);
				// The true flag makes a success report 6 instead of 1.
				CtCallback ctCallback = new CtCallback(index, a5PayCallback,true);
				EgamePay.pay(activity, payParams, ctCallback);

			}
		});
	}
	
	/**
	 * Writes the stored order and a cancel event into the shared parameter map.
	 */
	public void cancelCTMonth(int index) {
		String cporder = GLibPrefsDataManager.getInstance().getStrData("ct_month_order");
		payParams.put("toolsAlias", feeCodes[index]);
		payParams.put("userId", "");
		payParams.put("cpParams", cporder);
		payParams.put("monthlyEvent", "cancel");
	}

	/**
	 * 计费回调接口
	 */
	class CtCallback implements EgamePayListener {

		private int feeIndex;
		private GLibPayCallback a5PayCallback;
		private boolean isMonthCall = false;

		public CtCallback(int feeIndex, GLibPayCallback a5PayCallback) {
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}

		public CtCallback(int feeIndex, GLibPayCallback a5PayCallback,boolean isMonthCall) {
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
			this.isMonthCall = isMonthCall;
		}

		/**
		 * isMonthCall is cleared on the first success, so any later success through the same
		 * listener reports 1.
		 */
		public void paySuccess(Map params) {
			Log.e("Pay_CT",
					(String) params.get("toolsAlias") + "支付成功");
			if (!isMonthCall) {
				a5PayCallback.onPayResult(1, feeIndex);
			}else {
				isMonthCall = false;
				a5PayCallback.onPayResult(6, feeIndex);
			}
		}

		public void payCancel(Map params) {
			Log.e("Pay_CT",
					(String) params.get("toolsAlias") + "支付取消");
			// A cancel is not reported as a result; the fee index and callback go to
			// GLib.GLibPay.secondPay instead.
			GLib.GLibPay.secondPay(feeIndex , a5PayCallback);
		}

		@Override
		public void payFailed(Map params, int errorInt) {
			Log.e("Pay_CT",
					(String) params.get("toolsAlias") + "支付失败：错误代码："
							+ errorInt);
			// Every failure code from the SDK maps to result 0; the code is only logged.
			a5PayCallback.onPayResult(0, feeIndex);
		}
	}

}
