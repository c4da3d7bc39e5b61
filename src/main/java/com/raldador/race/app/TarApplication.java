/*
 * Starts optional SDK and native parts at process start and keeps going if they are absent.
 */
package com.raldador.race.app;

import android.app.Application;

import com.baidu.frontia.FrontiaApplication;
import com.raldador.tools.Debug;

public class TarApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		try {
			// Throws when the Baidu class is not on the classpath, which skips the init and logs
			// it.
			Class.forName("com.baidu.frontia.FrontiaApplication");
			 FrontiaApplication.initFrontiaApplication(getApplicationContext());
		}
		catch(Throwable t) {
			Debug.loge("TAR_INIT", "百度SDK初始化失败，可能没有");
		}
		try {
			// A failure to load the library is ignored.
			System.loadLibrary("megjb");
		}
		catch(Throwable t) {
			
		}
	}

}
