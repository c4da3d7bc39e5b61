/*
 * Creates the payment implementation chosen by GLib.a5FinalPayType and stores it in a shared GLib
 * static field, then runs onCreate on every pay field that is non-null. Some types go into the
 * common a5Pay field. Others get a dedicated field and also call GLib.chooseSmsInitPay right after
 * creation. Because the fields are static, onCreate also runs on any object already left in a
 * field, not only the one created here. Every exception is caught and dropped, so a failure at any
 * step silently stops the rest of the initialization.
 */
package com.raldador.lib;

import android.util.Log;

import com.raldador.lib.community.GLibBduCommunity;
import com.raldador.lib.enums.GLibPayType;
import com.raldador.lib.pay.GLib4399Pay;
import com.raldador.lib.pay.GLibAnZhiPay;
import com.raldador.lib.pay.GLibBQPay;
import com.raldador.lib.pay.GLibBduPay;
import com.raldador.lib.pay.GLibCmPay;
import com.raldador.lib.pay.GLibCtPay;
import com.raldador.lib.pay.GLibCtePay;
import com.raldador.lib.pay.GLibCuPay;
import com.raldador.lib.pay.GLibGioneePay;
import com.raldador.lib.pay.GLibHuaWeiPay;
import com.raldador.lib.pay.GLibIqiyiPay;
import com.raldador.lib.pay.GLibKuaiKanPay;
import com.raldador.lib.pay.GLibLovoPay;
import com.raldador.lib.pay.GLibMeizuPay;
import com.raldador.lib.pay.GLibMmPay;
import com.raldador.lib.pay.GLibMmwPay;
import com.raldador.lib.pay.GLibOppoPay;
import com.raldador.lib.pay.GLibQbaoPay;
import com.raldador.lib.pay.GLibQihooPay;
import com.raldador.lib.pay.GLibQqPay;
import com.raldador.lib.pay.GLibUcPay;
import com.raldador.lib.pay.GLibUumengPay;
import com.raldador.lib.pay.GLibVivoPay;
import com.raldador.lib.pay.GLibXiaoMiPay;
import com.raldador.lib.pay.GLibYyhPay;

class GLibPayInitTask implements Runnable{

	@Override
	public void run() {
		try{
			// A null pay type throws NullPointerException at this switch; it is caught below, so
			// no object is created and no onCreate runs. A type with no matching case creates
			// nothing, but the onCreate pass still runs.
			switch(GLib.a5FinalPayType){
			case QQ:
				GLib.a5Pay=new GLibQqPay(GLib.activity);
				break;
			case IQIYI:
				GLib.iqiyiPay=new GLibIqiyiPay(GLib.activity);
				// For this case and the others with a dedicated field, the object is created
				// before chooseSmsInitPay, so it already exists when that call runs.
				GLib.chooseSmsInitPay();
				break;
			case CM:
				Log.e("GLib","initPay :GLibcmPay ");
				GLib.a5Pay=new GLibCmPay(GLib.activity);
				break;
			case CU:
				GLib.a5Pay=new GLibCuPay(GLib.activity);
				break;
			case CT:
				GLib.a5Pay=new GLibCtPay(GLib.activity);
				break;
			case CTE:
				GLib.a5Pay=new GLibCtePay(GLib.activity);
				break;
			case MM:
				GLib.a5Pay=new GLibMmPay();
				break;
			case MMW:
				GLib.a5Pay=new GLibMmwPay(GLib.activity);
				break;
			case QBAO:
				GLib.a5Pay=new GLibQbaoPay(GLib.activity);
				break;
			case UUMENG:
				GLib.a5Pay=new GLibUumengPay(GLib.activity);
				break;
			case QIHOO:
				GLib.qihooPay=new GLibQihooPay(GLib.activity);
				GLib.chooseSmsInitPay();
				break;
			case VIVO:
				GLib.vivoPay=new GLibVivoPay(GLib.activity);
				GLib.chooseSmsInitPay();
				break;
			case GIONEE:
				GLib.gioneePay=new GLibGioneePay(GLib.activity);
				GLib.chooseSmsInitPay();
				break;
			case BDU:
				// spPayType picks the carrier backend: 1 gives CM, 2 CU and 3 CT, each paired with
				// a Bdu community object; any other value uses GLibBduPay with no community object
				// set here.
				switch(GLib.spPayType){ 
				case 1:
					GLib.a5Pay=new GLibCmPay(GLib.activity);
					GLib.a5Community=new GLibBduCommunity(GLib.activity);
					break;
				case 2:
					GLib.a5Pay=new GLibCuPay(GLib.activity);
					GLib.a5Community=new GLibBduCommunity(GLib.activity);
					break;
				case 3:
					GLib.a5Pay=new GLibCtPay(GLib.activity);
					GLib.a5Community=new GLibBduCommunity(GLib.activity);
					break;
				default:
					GLib.a5Pay=new GLibBduPay(GLib.activity);
					break; 
				}break;
			case ANZHI:
				GLib.anzhiPay=new GLibAnZhiPay(GLib.activity);
				GLib.chooseSmsInitPay();
				break;
			case LENOVO:
				GLib.lenovoPay=new GLibLovoPay(GLib.activity);
				GLib.chooseSmsInitPay();
				break;
			case A4399:
				GLib.a4399Pay=new GLib4399Pay(GLib.activity);
				GLib.chooseSmsInitPay();
				break;
			case HUAWEI:
				GLib.huaweiPay=new GLibHuaWeiPay(GLib.activity);
				GLib.chooseSmsInitPay();
				break;
			case UC:
				GLib.a5Pay=new GLibUcPay(GLib.activity);
				break;
			case OPPO:
				GLib.oppoPay=new GLibOppoPay(GLib.activity);
				GLib.chooseSmsInitPay();
				break;
			case BQU:
				GLib.a5Pay=new GLibBQPay(GLib.activity);
				break;
			case MEIZU:
				GLib.meizuPay=new GLibMeizuPay(GLib.activity);
				GLib.chooseSmsInitPay();
				break;
			case KUAIKAN:
				GLib.a5Pay=new GLibKuaiKanPay(GLib.activity);
				break;
			case XIAOMI:
				// Xiaomi pay is only created when a network is available
				if (GLib.getNetworkState() != 0) {
					GLib.xiaomiPay = new GLibXiaoMiPay(GLib.activity);
				}
				// chooseSmsInitPay runs whether or not the Xiaomi object was created, so with no
				// network only that call takes effect.
				GLib.chooseSmsInitPay();
				break;
			case YYH:
				GLib.yyhPay= new GLibYyhPay(GLib.activity);
				GLib.chooseSmsInitPay();
				break;
			}
			
			// a5Pay gets onCreate first, then the dedicated fields in the fixed order below.
			if(GLib.a5Pay!=null){
				GLib.a5Pay.onCreate();
			}
			// This log line is written after the a5Pay step only, before the dedicated fields are
			// handled.
			Log.e("pay onCreat", "end");
			if(GLib.a4399Pay!=null){
				GLib.a4399Pay.onCreate();
			}
			if(GLib.oppoPay!=null) {
				GLib.oppoPay.onCreate();
			}
			if(GLib.anzhiPay!=null) {
				GLib.anzhiPay.onCreate();
			}
			if (GLib.xiaomiPay != null ) {
				GLib.xiaomiPay.onCreate();
			}
			if(GLib.iqiyiPay!=null){
				GLib.iqiyiPay.onCreate();
			}
			if(GLib.meizuPay!=null){
				GLib.meizuPay.onCreate();
			}
			if(GLib.gioneePay!=null){
				GLib.gioneePay.onCreate();
			}
			if(GLib.huaweiPay!=null){
				GLib.huaweiPay.onCreate();
			}
			if(GLib.vivoPay!=null){
				GLib.vivoPay.onCreate();
			}
			if(GLib.yyhPay!=null){
				GLib.yyhPay.onCreate();
			}
			if(GLib.qihooPay!=null){
				GLib.qihooPay.onCreate();
			}
			if(GLib.lenovoPay!=null){
				GLib.lenovoPay.onCreate();
			}
		}catch(NullPointerException e){
		}
		catch(Exception e){
			
		}
		
	}

}
