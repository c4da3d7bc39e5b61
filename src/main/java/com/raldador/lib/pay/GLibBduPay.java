/*
 * Adapts the DKPlatform payment SDK to the GLibPay interface. The first constructor call reads
 * game and fee configuration from app resources into static fields and initializes the SDK. A
 * static flag keeps later instances from doing this again; they only call initAds. pay posts its
 * work to a Handler, converts the price, and builds carrier data objects chosen by bdu_Paytypes.
 * It then opens the SDK pay center, and BAIDUCallback maps the returned status code to result 0, 1
 * or 2. Pause, resume and destroy are forwarded to the SDK.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.raldador.lib.GLib;
import com.raldador.lib.util.CommUtils;

import org.json.JSONObject;

public class GLibBduPay implements GLibPay {

	static String mmw_appId = null;
	static String mmw_appKey = null;

	private static String gameName = null;
	private static String cpName = null;
	private static String cpNum = null;
	
    /**
     * The value "1", "2" or anything else picks which carrier data objects are built, both in
     * initBaiduSDK and in pay.
     */
    static String bdu_Paytypes = null;
	/**
	 * Each fee array is read with the same feeIndex in pay, so every array needs an entry at any
	 * index a caller can pass.
	 */
	static String[] feeCodes = null;
	static String[] feeCodes_mm = null;
	static String[] feeCodes_cm = null;
	static String[] feeNames = null;
	static String[] feeMoneys = null;
    
	// mdo
	static String mdoFlag = "";
	/**
	 * An empty entry turns off MDO data for that fee index even when mdoFlag is "true".
	 */
	static String[] mPropsId = null;
	static String mDest = "";
	static String mChannelNum = "";

	static String money = null;
	public static String SCREEN = null;
	public static int SCREEN_ORIENTATION = 0;
	
	public static boolean baidu_init = false; // 百度SDK是否经过初始化
	private static boolean isLand = false;

	// 上下文
	Activity activity;
	/**
	 * Created on the constructing thread, so the work in pay runs on that thread's looper.
	 */
	private Handler handler;
	
	public GLibBduPay(Activity activity) {
		Log.i("GLib", "BDU Pay SDK created");
		this.activity = activity;
		handler = new Handler();
		// Because the flag is static, resources are read and the SDK is initialized at most once
		// per process, however many instances are created.
		if (!baidu_init) {
			init();
			initBaiduSDK();
			baidu_init = true;
		} else {
			initAds();
		}
	}

	private void init() {
		try {
			// The result is discarded; a missing package only produces a log entry.
			activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("GLib", "BDU CHANNELID failed");
			e.printStackTrace();
		}

		SCREEN = activity
				.getString(CommUtils.getResString(activity.getPackageName(),
						"glib_game_info_screen_orientation"));
		Log.e("GLib", "BDU_screen_orientation " + SCREEN);
		// A value other than these three leaves SCREEN_ORIENTATION and isLand unchanged, at 0 and
		// false on first run.
		if (SCREEN.equals("landscape")) {
			SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			isLand = true;
		} else if (SCREEN.equals("portrait")) {
			SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			isLand = false;
		} else if (SCREEN.equals("sensorLandscape")) {
			isLand = true;
			SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		}
		Log.e("GLib", "isLand " + isLand);

		feeNames = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_fee_names"));
		feeMoneys = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_fee_moneys"));
		feeCodes = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_baidu_codes"));
		feeCodes_mm = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_baidu_mmw_codes"));
		feeCodes_cm = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_cm_fee_indexs"));
		
		//mdo
		mdoFlag = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_baidu_mdo_switch"));
		mPropsId = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_mdo_id_index"));
		mDest = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_sms_mdo_mdest"));
		mChannelNum = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_sms_baidu_mdo_mchannelnum"));

		mmw_appId = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_sms_baidu_mmw_app_id"));
		mmw_appKey = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_sms_baidu_mmw_app_key"));
		gameName = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_game_info_name"));
		cpName = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_game_info_company_name"));
		cpNum = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_game_info_service_call_number"));
		// A missing pay-types resource is swallowed, and bdu_Paytypes keeps its earlier value.
		try {
			bdu_Paytypes = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_baidu_pay_types"));
		} catch (Exception e) {
		}
	}
	
	final void initAds(){
		DKPlatform.getInstance().bdgameInit(activity, new IDKSDKCallBack() {
			
			@Override
			public void onResponse(String response) {
				Log.e("GLib", "bdgameInit result:"+response);
			}
		});
	}

	private void initBaiduSDK() {
		IDKSDKCallBack mIDKSDKCallBack = new IDKSDKCallBack() {
			@Override
			public void onResponse(String data) {
				Log.e("GLib", data + "   after   init");
			}
		};

		DKCMGBData gbData = null;
		DKCMMMData mmData = null;
		Log.e("GLib", "baidu_Paytypes ：start" + bdu_Paytypes);
		// "1" builds only GB data and "2" only MM data; any other value builds both, matching the
		// split in pay.
		if (bdu_Paytypes.equals("1")) {
			gbData = new DKCMGBData(gameName, cpName, cpNum);
			Log.e("GLib", "1:  " + bdu_Paytypes + gbData);
		} else if (bdu_Paytypes.equals("2")) {
			mmData = new DKCMMMData(mmw_appId, mmw_appKey);
			Log.e("GLib", "2:  " + bdu_Paytypes + mmData);
		} else {
			mmData = new DKCMMMData(mmw_appId, mmw_appKey);
			gbData = new DKCMGBData(gameName, cpName, cpNum);
			Log.e("GLib", "3:  " + bdu_Paytypes + mmData + gbData);
		}
		Log.e("GLib", "bdu_Paytypes ： end" + bdu_Paytypes + mmData + gbData);
		// isLand comes from init, so init has to run before this, as the constructor arranges.
		DKPlatform.getInstance().init(activity, isLand,
				DKPlatformSettings.SdkMode.SDK_PAY, mmData,
				gbData, null, mIDKSDKCallBack);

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
		return "百度";
	}

	@Override
	public int getOper() {
		return 0;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
		// Called from the host's lifecycle; the pause and resume hooks below do the same for the
		// SDK's statistics.
		DKPlatform.getInstance().stopSuspenstionService(activity);
	}

	@Override
	public void onPause() {
		DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
	}

	@Override
	public void onResume() {
		DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void pay(final int feeIndex, final GLibPayCallback callback) {
		
		// With spPayType 0 and no network, result 0 is reported at once and the SDK is never
		// opened.
		if(GLib.spPayType == 0 && GLib.getNetworkState()==0){
			callback.onPayResult(0, feeIndex);
			Toast.makeText(activity, "未连接网络", Toast.LENGTH_SHORT).show();
			return;
		}
		
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Worked values: feeMoneys "600" gives knit 6 and money "6", while "50" gives knit
				// 0, so money becomes "0.5" from the float division.
				int knit = Integer.parseInt(feeMoneys[feeIndex]) / 100;
				if (knit == 0) {
					money = Float.toString(Integer.parseInt(feeMoneys[feeIndex]) / 100F);
				} else {
					money = "" + knit;
				}
				Log.e("GLib:BduPay", money);
				GamePropsInfo prop = new GamePropsInfo(feeCodes[feeIndex], money,
						feeNames[feeIndex], "dododo");

				DKCMMdoData mdoData = null;
				DKCMMMData mmData = null;
				DKCMGBData gbData = null;

    		    if(bdu_Paytypes.equals("1")){
    		       // MDO data is added only when the switch reads "true" and this index has a
    		       // non-empty prop id.
    		       if(mdoFlag.equals("true")&&!mPropsId[feeIndex].equals("")){
					mdoData = new DKCMMdoData(mPropsId[feeIndex],money, feeCodes[feeIndex], mDest, mChannelNum);
					Log.e("GLib:BduMDOPay", "{feeIndex = "+feeIndex+",mPropsId = " + mPropsId[feeIndex] + "}");
    		      }
    		       gbData = new DKCMGBData(feeCodes_cm[feeIndex]);
    		    }else if(bdu_Paytypes.equals("2")){
    		        mmData = new DKCMMMData(mmw_appId, mmw_appKey);
    		        mmData.setUserdata("dododo");
    		        mmData.setSKIN(1);
    		        mmData.setPaycode(feeCodes_mm[feeIndex]);
    		    }else{
					mmData = new DKCMMMData(mmw_appId, mmw_appKey);
					mmData.setUserdata("dododo");
					mmData.setSKIN(1);
					mmData.setPaycode(feeCodes_mm[feeIndex]);
					gbData = new DKCMGBData(feeCodes_cm[feeIndex]);
    		    }
    		    
				// Carries feeIndex and the caller's callback so the asynchronous response is
				// reported against the right item.
				BAIDUCallback baiduCallback = new BAIDUCallback(feeIndex, callback);
				DKPlatform.getInstance().invokePayCenterActivity(
						activity/* 当前Activity */,
						prop,
						mdoData,
						mmData,
						gbData,
						null,
						null, baiduCallback,
						"phone_sms");

			}
		});
	}



		/* 回调方法 */
	class BAIDUCallback implements IDKSDKCallBack{
		
			/**
			 * Kept per payment so each response reports its own fee index.
			 */
			private int feeIndex;
			private GLibPayCallback a5PayCallback;
			
			public BAIDUCallback(int feeIndex,GLibPayCallback a5PayCallback){
				this.feeIndex = feeIndex;
				this.a5PayCallback = a5PayCallback;
			}
			
			@Override
			public void onResponse(String response) {
				Log.e("GamePropsActivity",response);
			try {
				JSONObject jobg=new JSONObject(response);
				// 3010 maps to 1, 3014 and 3012 map to 2, and every other code, including 3011 and
				// 3013, maps to 0.
				int function_status_code=jobg.getInt("function_status_code");
				if (function_status_code==3015) {
					a5PayCallback.onPayResult(0, feeIndex);
				}
				else if (function_status_code==3014) {
					a5PayCallback.onPayResult(2, feeIndex);
				}
				else if (function_status_code==3010) {//支付成功
					a5PayCallback.onPayResult(1, feeIndex);
				}
				else if(function_status_code==3011){//取消支付
					a5PayCallback.onPayResult(0, feeIndex);
				}
				else if(function_status_code==3013){//支付失败
					a5PayCallback.onPayResult(0, feeIndex);
				}else if(function_status_code==3012){//支付超时
					a5PayCallback.onPayResult(2, feeIndex);
				}else{//默认失败
					a5PayCallback.onPayResult(0, feeIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
