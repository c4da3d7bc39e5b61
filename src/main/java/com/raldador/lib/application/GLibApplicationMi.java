/*
 * Application that, only in the process named after the package, registers itself with GLib and
 * initialises HyAwPay with the app id and key from the glib_xiaomi_appid and glib_xiaomi_appkey
 * resources.
 */
package com.raldador.lib.application;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.raldador.lib.GLib;
import com.raldador.lib.util.CommUtils;
import com.unicom.shield.UnicomApplicationWrapper;
import com.xiaomi.gamecenter.awpay.HyAwPay;

import java.util.List;

public class GLibApplicationMi extends UnicomApplicationWrapper {

	@Override
	public void onCreate() {
		super.onCreate();
		int pid = android.os.Process.myPid();
		String processName = "";
		ActivityManager mActivityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
		// The process name is found by matching this pid against the running processes; with no
		// match it stays empty and setup is skipped.
		if(list != null && list.size() > 0){
			for(RunningAppProcessInfo info : list){
				if(info.pid == pid){
					processName = info.processName;
				}
			}
		}
		if (processName.equals(this.getPackageName())) {
			GLib.glibApp = this;
			GLib.InitApplication(this);
			HyAwPay.init(this,this.getString(CommUtils.getResString(this.getPackageName(), "glib_xiaomi_appid")),
					this.getString(CommUtils.getResString(this.getPackageName(), "glib_xiaomi_appkey")));
		}
	}
}
