/*
 * Sends China Unicom payments and monthly-subscription commands through the Unicom Utils SDK and
 * maps its results to the shared GLibPayCallback and GLibMonthQueryCallback codes. The activity
 * constructor loads the fee codes and registers a pay context whose listener only logs. Single
 * payments go through pay and CuCallback. The monthly subscribe and query requests are JSON
 * commands answered by CommandResultListener, which reads a different result key for each. A query
 * sets a static lock that the listener clears; a 50-second timer reports -1 if it is still set.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.raldador.lib.GLib;
import com.raldador.lib.util.CommUtils;
import com.unicom.dcLoader.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class GLibCuPay implements GLibPay {
	private static GLibCuPay instance = null;
	private Handler handler;
	static String[] feeCodes = null;
	/**
	 * Static, so the activity given to the most recent constructor is the one every instance uses
	 * for dialogs, toasts and commands.
	 */
	static Activity activity;
	static boolean lockCuMonthQuery = false;
	public GLibCuPay() {
	}

	public GLibCuPay(Activity aty) {
		activity = aty;
		this.handler = new Handler();
		init();
	}

	public static GLibCuPay getInstance() {
		if (instance == null)
			instance = new GLibCuPay();
		return instance;
	}

	/**
	 * Resolves a string resource by name; a resource id that is not positive gives null instead of
	 * throwing.
	 */
	private String getString(String name) {
		int resId = CommUtils.getResString(activity.getPackageName(), name);
		if (resId > 0)
			return activity.getString(resId);
		return null;
	}

	private void init() {
		String packageName = activity.getPackageName();
		int arrayResId = CommUtils.getResArray(packageName, "glib_sms_cu_codes");
		feeCodes = activity.getResources().getStringArray(arrayResId);
		// The listener given here only logs; per-payment results arrive through the CuCallback
		// passed to each pay call.
		Utils.getInstances().initPayContext(activity,
				new Utils.UnipayPayResultListener() {
					public void PayResult(String paycode, int flag, int flag2,
							String error) {
						Log.e("GLibCU_init", "paycode = " + paycode + ",flag = " + flag
								+ ",flag2 = " + flag2 + ",error = " + error);
					}
				});
		Log.e("GLib", "CUPay INIT   " + Utils.getInstances().isInit());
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
		return "联通";
	}

	@Override
	public int getOper() {
		return 65280;
	}

	@Override
	public void pay(final int index, final GLibPayCallback a5PayCallback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Log.d("GLib", "CUPay feeCodes" + feeCodes[index]);
				// Pays against GLib.activity rather than the activity stored in this object.
				Utils.getInstances().pay(GLib.activity, feeCodes[index],
						new CuCallback(index, a5PayCallback));
			}
		});
	}

	class CuCallback implements Utils.UnipayPayResultListener {

		private int feeIndex;
		private GLibPayCallback a5PayCallback;

		public CuCallback(int feeIndex, GLibPayCallback a5PayCallback) {
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}

		@Override
		public void PayResult(String paycode, int flag, int flag2, String error) {
			Log.e("GLibCU_CALL", "paycode = " + paycode + ",flag = " + flag + ",flag2 = "
					+ flag2 + ",error = " + error);
			// Flag 1 reports 1, flag 2 reports 0, and flag 3 and every unknown flag go to
			// secondPay instead of being reported.
			switch (flag) {
			case 1:
				// 支付成功
				a5PayCallback.onPayResult(1, feeIndex);
				break;
			case 2:
				// 支付失败
				a5PayCallback.onPayResult(0, feeIndex);
				break;
			case 3:
				// 支付取消
				GLib.GLibPay.secondPay(feeIndex, a5PayCallback);
				break;
			default:
				GLib.GLibPay.secondPay(feeIndex, a5PayCallback);
				break;
			}
		}
	}

	/**
	 * 联通包月
	 * @param index
	 * @param a5PayCallback
	 */
	public void monthPay(int index, final GLibPayCallback a5PayCallback) {
		
		// When the SDK is not initialized, the caller receives 0 at once and no command is sent.
		if (!Utils.getInstances().isInit()) {
			a5PayCallback.onPayResult(0, index);
			Toast.makeText(GLib.activity, "无可用支付", Toast.LENGTH_SHORT).show();
			return ;
		}
		try {
			if (GLib.getNetworkState() != 0) {
				Log.e("GLibCuPay", "-------cumonthPay 1");
				JSONObject command = new JSONObject();
				// The fee code itself is the command name; an out-of-range index throws inside the
				// try and is reported as 0 by the catch.
				command.put("command", feeCodes[index]);
				String params = command.toString();
				Utils.getInstances().customCommand(activity, params, new CommandResultListener(index , a5PayCallback,false));
				Log.e("GLibCuPay", "-------cumonthPay 1 end");
			}else {
				a5PayCallback.onPayResult(0, index);
				Toast.makeText(activity, "请联网后支付", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			a5PayCallback.onPayResult(0, index);
			Log.e("UnionMothErr", "------moth");
		}
	}
	
	/**
	 * 包月接口回调
	 */
	private class CommandResultListener implements Utils.UnipayCommandResultListener{
		private int myFeeIndex;
		private GLibMonthQueryCallback queryCallback;
		private GLibPayCallback a5PayCallback;
		private boolean queryCall = false;
		
		public CommandResultListener(int myFeeIndex,GLibMonthQueryCallback queryCallback,boolean queryCall){
			this.myFeeIndex = myFeeIndex;
			this.queryCallback = queryCallback;
			this.queryCall = queryCall;
		}
		
		public CommandResultListener(int myFeeIndex,GLibPayCallback a5PayCallback,boolean queryCall){
			this.myFeeIndex = myFeeIndex;
			this.a5PayCallback = a5PayCallback;
			this.queryCall = queryCall;
		}
		
		@Override
		public void CommandResult(String resultMoth) {
			try {
				JSONObject  resultJson = new JSONObject(resultMoth);
				// The pay path reads "result", where 1 gives 6, 2 gives 0 and any other value goes
				// to secondPay; the query path reads "resultCode" instead.
				if (!queryCall) {
					int  resultCode = Integer.parseInt(resultJson.getString("result"));
					Log.e("GLibCuPay", "-------cuMonthResult = "+resultCode);
					switch (resultCode) {
					case 1:
						Log.e("GLibCuPay", "-------payResult 6");
						a5PayCallback.onPayResult(6, myFeeIndex);
						break;
					case 2:
						Log.e("GLibCuPay", "-------payResult 0");
						a5PayCallback.onPayResult(0, myFeeIndex);
						break;
					default:
						GLib.GLibPay.secondPay(myFeeIndex, a5PayCallback);
						break;
					}
				}else {
					int  resultCode = Integer.parseInt(resultJson.getString("resultCode"));
					Log.e("GLibCuPay", "-------cuMonthQuery resultCode = "+resultCode);
					switch (resultCode) {
					// Only resultCode 1 yields query result 2; every other value yields 0, and
					// both clear the lock so the timeout stays silent.
					case 1:
						lockCuMonthQuery = false;
						pdDismiss();
						queryCallback.monthQueryResult(2, myFeeIndex);
						
						Log.e("GLibCuPay", "-------cuMonthQuery monthQueryResult = "+resultCode);
						break;
					default:
						lockCuMonthQuery = false;
						pdDismiss();
						queryCallback.monthQueryResult(0, myFeeIndex);
						Log.e("GLibCuPay", "-------cuMonthQuery monthQueryResult = "+resultCode);
						break;
					}
				}
			} catch (Exception e) {
				// A reply that is not valid JSON or has no parsable result key is only logged; on
				// the query path the lock stays set, so the timer later reports -1.
				Log.e("UnionMothErr", "command call error");
			}
		}
	}
	
	/**
	 * 联通包月查询，超时仍未返回时回调 -1
	 * @param index
	 * @param queryCall
	 */
	public void cuMonthQuery(final int index,GLibMonthQueryCallback queryCall){
		// Unlike the offline case, an uninitialized SDK produces only a toast and no query result.
		if (!Utils.getInstances().isInit()) {
			Toast.makeText(activity, "暂时无法查询", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			if (GLib.getNetworkState() != 0) {
				lockCuMonthQuery = true;
				Log.e("GLibCuPay", "-------cuMonthQuery 1");
				JSONObject command = new JSONObject();
				// The command is fixed, so the index does not change what is asked and is only
				// echoed back in the result.
				command.put("command", "check_silentuser");
				String params = command.toString();
				Utils.getInstances().customCommand(activity, params, new CommandResultListener(index, queryCall,true));
				queryTimeOut(index,queryCall);
				Log.e("GLibCuPay", "-------cuMonthQuery end");
			}else {
				queryCall.monthQueryResult(0, index);
				Toast.makeText(activity, "请联网后查询", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e("UnionMothErr", "-----moth query");
		}
	}
	
	/**
	 * 查询超时仍未返回时回调 -1
	 * @param queryCall
	 */
	private void queryTimeOut(final int index,final GLibMonthQueryCallback queryCall){
		// Example: no answer within 50 000 ms reports -1 for the index; an answer at 20 s clears
		// the lock and the task then does nothing.
		Timer timer=new Timer();
		TimerTask task=new TimerTask() {
			
			@Override
			public void run() {
				if (lockCuMonthQuery) {
					queryCall.monthQueryResult(-1, index);
					Log.e("GLibCuPay", "-------cuMonthQuery timeout");
				}
			}
		};
		timer.schedule(task, 50*1000);
	}
	
	/**
	 * 查询提示框
	 */
	ProgressDialog pd = null;
	/**
	 * Built on the thread that constructs this object, so dismissals sent from result listeners
	 * run there.
	 */
	private Handler queryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (pd != null)
					pd.dismiss();
				Log.e("GLibCuPay", "-------pd dismiss");
				break;
			case 1:
				pd = ProgressDialog.show(activity, "", "正在查询...", true);
				Log.e("GLibCuPay", "-------pd");
				break;
			default:
				break;
			}
		}
	};
	
	private void pdDismiss() {
		Message msg = new Message();
		msg.what = 0;
		queryHandler.sendMessage(msg);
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

}
