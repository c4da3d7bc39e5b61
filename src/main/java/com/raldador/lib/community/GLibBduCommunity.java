/*
 * GLibCommunity implementation backed by DKPlatform. The first instance reads the screen
 * orientation resource, then initialises the SDK in pay mode; when the init callback reports
 * function_code 5001 it goes on to call bdgameInit. A static flag makes later instances skip this
 * setup. Lifecycle hooks forward resume, pause and destroy to DKPlatform, the exit command
 * triggers bdgameExit, and most other community features are empty.
 */
package com.raldador.lib.community;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.util.CommUtils;

import org.json.JSONObject;

public class GLibBduCommunity implements GLibCommunity {

	/**
	 * Static, so the SDK setup runs once for all instances; nothing here resets it.
	 */
	public static boolean baidu_Init_flag = false;
	Activity activity;
	public static String SCREEN = null;
	public static int SCREEN_ORIENTATION = 0;
	/**
	 * Read by initBaiduSDK, so init() must run first; it stays false when the resource holds an
	 * unrecognised value.
	 */
	private static boolean isLand = false;

	public GLibBduCommunity(Activity activity) {
		this.activity = activity;
		if (!baidu_Init_flag) {
			init();
			this.initBaiduSDK();
			baidu_Init_flag = true;
			Log.e("GLibBaiduCommunity", "init  baidu_Init_flag 2 "
					+ baidu_Init_flag);
		}

	}

	private void init() {

		SCREEN = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_game_info_screen_orientation"));
		Log.e("GLibBaiduCommunity", "BAIDU_screen_orientation " + SCREEN);

		// Values other than these three leave SCREEN_ORIENTATION at 0 and isLand false;
		// sensorLandscape counts as landscape.
		if (SCREEN.equals("landscape")) {
			SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			isLand = true;
		} else if (SCREEN.equals("portrait")) {
			SCREEN_ORIENTATION =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			isLand = false;
		} else if (SCREEN.equals("sensorLandscape")) {
			isLand = true;
			SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		}
		Log.e("GLibBaiduCommunity", "isLand " + isLand);
	}

	@Override
	public void gotoRecommend() {
	}

	@Override
	public void gotoMoreGames() {
		CommUtils
				.gotoUrl(activity,
						"http://duokoo.baidu.com/?pageid=Hdkicssp&p_tag=49824");
	}

	@Override
	public void openAchievement(GLibAchievementData data) {
	}

	@Override
	public void submitScore(GLibGameScoreData data) {
	}

	@Override
	public void gotoCommunity() {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public GLibCmd getExitCmd() {
		Log.e("GLib", "exitGame1");

		// The SDK exit call runs only when the returned command's callback is invoked, and its
		// result argument is ignored.
		return new GLibCmd() {
			public void callback(Object result) {

				DKPlatform.getInstance().bdgameExit(new IDKSDKCallBack() {
					@Override
					public void onResponse(String response) {
						Log.d("GLibBaiduCommunity", "4");
					}
				});
			}
		};
	}

	@Override
	public void onDestroy() {
		// Uses the activity kept by this instance, while the one-time setup used the first
		// instance's activity.
		DKPlatform.getInstance().stopSuspenstionService(this.activity);
	}

	@Override
	public void onResume() {
		DKPlatform.getInstance().resumeBaiduMobileStatistic(this.activity);
	}

	@Override
	public void onPause() {
		DKPlatform.getInstance().pauseBaiduMobileStatistic(this.activity);
	}

	/**
	 * 初始化广告
	 */
	final void initAds() {
		// Reached from the init callback after a success code; the response is only logged.
		DKPlatform.getInstance().bdgameInit(activity, new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				Log.d("GLibBaiduCommunity", "bggameInit success" + response);
				Log.d("GLibBaiduCommunity", "activity" + activity);
			}
		});
	}

	/**
	 * 初始化sdk
	 */
	private void initBaiduSDK() {
		// 初始化回调
		IDKSDKCallBack initCallBack = new IDKSDKCallBack() {
			public void onResponse(String resultStr) {
				Log.d("GLibBaiduCommunity", resultStr);
				try {
					// 解析初始化返回json数据
					// 通过function_code解析初始化是否成功

					JSONObject jsonObj = new JSONObject(resultStr);
					// getInt throws if function_code is missing or not numeric; the catch below
					// then prints the trace and initAds is not called.
					int function_code = jsonObj.getInt("function_code");
					if (function_code == 5001) {
						// 初始化成功回调

						initAds();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// 执行初始化操作

		DKPlatform.getInstance().init(activity, isLand, DKPlatformSettings.SdkMode.SDK_PAY, null, null, null, initCallBack);
	}

	@Override
	public boolean isMusicEnabled() {
		// Returns a fixed false whatever the SDK state.
		return false;
	}

	@Override
	public void submitChallengeScore(GLibChallengeScoreData data) {
		
	}
	
	@Override
	public void clearChallengeState() {
		
	}
	
	@Override
	public void setChallengeDelegate(GLibChallengeDelegate delegate) {
		
	}
	
}
