/*
 * Application that registers itself with GLib and initialises KGPlatform, but only in the process
 * named after the package. onCreate finds the current process name by matching its pid against the
 * running processes, since Android creates the Application again in every process of the app.
 * initKugou builds a SingleConfig from the orientation, merchant id, app id, key, game id and code
 * resources, then hands it to KGPlatform.init.
 */
package com.raldador.lib.application;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.raldador.lib.GLib;
import com.raldador.lib.util.CommUtils;
import com.kugou.game.sdk.api.single.IKGInitCallback;
import com.kugou.game.sdk.api.single.KGPlatform;
import com.kugou.game.sdk.api.single.SingleConfig;
import com.unicom.shield.UnicomApplicationWrapper;

import java.util.List;

public class GLibApplicationKugou extends UnicomApplicationWrapper {

	private void initKugou(final Application application) {
		
		try {
			// The lookup throws ClassNotFoundException when the SDK is absent, and the catch below
			// then skips all setup. Any other exception in this block, such as a
			// NumberFormatException from parseInt, lands in the same catch and logs the same
			// message.
			Class.forName("com.kugou.game.sdk.api.single.SingleConfig");		
			
			String screen_orientation = application.getString(CommUtils
					.getResString(application.getPackageName(),
							"glib_game_info_screen_orientation"));
			// Orientation values other than landscape or portrait leave 0, which equals
			// ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
			int SCREEN_ORIENTATION = 0;
			if (screen_orientation.equals("landscape")) {
				SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			} else if (screen_orientation.equals("portrait")) {
				SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}

			int merchantid = Integer.parseInt(application
					.getString(CommUtils.getResString(application.getPackageName(), "glib_kugou_merchantid")));
			int appid = Integer.parseInt(application.getString(CommUtils.getResString(application.getPackageName(), "glib_kugou_appid")));
			String appkey = application.getString(CommUtils.getResString(application.getPackageName(), "glib_kugou_appkey"));
			int gameid = Integer.parseInt(application
					.getString(CommUtils
							.getResString(application.getPackageName(), "glib_kugou_gameid")));
			String code = application.getString(CommUtils
					.getResString(application.getPackageName(),
							"glib_kugou_code"));
	
			SingleConfig config = new SingleConfig();
			config.setMerchantId(merchantid);
			config.setAppId(appid);
			config.setAppKey(appkey);
			config.setGameId(gameid);
			config.setSupportForceUpdate(false);
			config.setCode(code);
			config.setActivityOrientation(SCREEN_ORIENTATION);
	
			Log.e("GLib:KuGou", "start init");
			// The callback ignores its result, so setup continues without waiting for or checking
			// it.
			KGPlatform.init(application, config,
					new IKGInitCallback() {
	
						@Override
						public void onInitFinished(String data) {
						}
					});
	
			KGPlatform.setDebugMode(false);
			
			Log.e("KUGOUAPPLICATION",code);
		} catch (Exception e) {
			Log.e("GLib:Application ", "not found com.kugou.game.sdk.api.single.SingleConfig");
		}
		

	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		int pid = android.os.Process.myPid();
		String processName = "";
		ActivityManager mActivityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
		// If no entry matches the pid, processName stays empty and all initialisation is skipped.
		if(list != null && list.size() > 0){
			for(RunningAppProcessInfo info : list){
				if(info.pid == pid){
					processName = info.processName;
				}
			}
		}
		Log.e("GLibApplication", "g processname = " + processName);
		// 判断是否是初始化进程
		if (processName.equals(this.getPackageName())) {
			GLib.glibApp = this;
			GLib.InitApplication(this);
			initKugou(this);
		}
	}
}
