/*
 * Installs MiPay as RaldadorPay's second_pay at startup, but only if the game-center SDK class
 * loads and the racer_mi_channel string parses as true.
 */
package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;

public class MiSDK {
    private static boolean enable = false;

    public static void onCreate(Activity activity){
	try {
	    Class.forName("com.xiaomi.gamecenter.sdk.MiCommplatform");
	    // Any value other than "true", in any letter case, leaves the channel disabled.
	    enable = Boolean.parseBoolean(Utils.getString("racer_mi_channel"));
	} catch (Exception e) {
	    Debug.logd("RACE_SDK_MI", "小米SDK未启用");
	}
	if(enable){
	    RaldadorPay.getInstance().second_pay = new MiPay();
	    RaldadorPay.getInstance().second_pay.setActivity(activity);
	}
    }
    
    public static void onDestroy(){
    }
}
