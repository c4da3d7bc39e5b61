/*
 * Acts as the game's central payment facade, a singleton that setActivity prepares. That call
 * picks a PayInterface implementation from PAY_TYPE and reads the carrier from the subscriber ID;
 * lifecycle, exit, more-games and share requests then go to that implementation. Payment work
 * flows through a Handler that uses this object as its Callback. pay() records the fee index and
 * the caller's callback, then the PAY message hands the charge to the secondary or primary
 * PayInterface. That interface reports back through onSuccess or onFaild; onSuccess first applies
 * the purchase to UserData. Both post SUCCESS or FAILD, so the caller's callback runs on the
 * handler's thread and the busy flag clears. Fee indices index FEE_MONEY, BUY_GOLD_COUNT and
 * FIRST_GIFT_GOLD.
 */
package com.raldador.race.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;

import java.lang.reflect.Method;
import java.util.HashSet;

public class RaldadorPay implements RaldaDorPayCallback, Handler.Callback {

        /**
         * Gold per pack for fee indices 0 to 4, which onSuccess reads. It stays null until the
         * first setActivity with a non-null Activity and is assigned only once.
         */
        public static int[] BUY_GOLD_COUNT = null;
        
        /**
         * Extra gold added on the first gold purchase, looked up by fee index: index 2 adds 10000
         * on top of BUY_GOLD_COUNT[2].
         */
        public static final int[] FIRST_GIFT_GOLD= new int[] {
                0,0,10000, 30000, 80000, 0,0,0,0,0
            }; // 首冲礼金
    
	/**
	 * PAY_TYPE values matched by createPay.
	 */
	public static final int FREE_PAY = 0; // 自有支付
	public static final int MM_PAY = 1;
	public static final int CU_PAY = 2; // 联通SDK
	public static final int CT_PAY = 4; // 电信SDK
	public static final int CM_PAY = 8; // 移动短信
	public static final int BAIDU_PAY = 16; // 百度代付
	public static final int A5LIB_PAY = 0x20;

	public static final int PAYTYPE_UNKNOW = -1;

	/**
	 * Carrier codes returned by getPayType and getWhatPay.
	 */
	public static final int PAYTYPE_CM = 1; // 中国移动
	public static final int PAYTYPE_CU = 2; // 中国联通
	public static final int PAYTYPE_CT = 3; // 中国电信
	public static final int PAYTYPE_OTHER = 4;
	public static final int PAYTYPE_MMW = 6;

	/**
	 * Default selector before setActivity; a "raldador_pay_type" string resource overrides it when
	 * the Handler is first created.
	 */
	public static int PAY_TYPE = 32; // A5计费
	/**
	 * Price per fee index. PAY sends indices priced above 15 to second_pay when it is set, such as
	 * indices 4 and 6 at 29; the CT_OFFICAL prices of 20 still exceed 15.
	 */
	public static int[] FEE_MONEY = new int[] { 2, 6, 10, 14, 29, 2, 29, 4, 14,1 };
	
	public static final int FEE_GOLD_2 = 0;
	public static final int FEE_GOLD_6 = 1;
	public static final int FEE_GOLD_10 = 2;
	public static final int FEE_GOLD_14 = 3;
	public static final int FEE_GOLD_29 = 4;
	public static final int FEE_GOLD_MODE_TICKET = 5;
	public static final int FEE_MAX_CAR = 6;
	public static final int FEE_MULTI_GOLD = 7;
	public static final int FEE_GIFT_14 = 8;
        public static final int FEE_GIFT_0P1 = 9;
	
	/**
	 * Message codes handled by handleMessage.
	 */
	private static final int PAY = 1;
	private static final int SUCCESS = 2;
	private static final int FAILD = 3;
	private static final int EXIT = 4;
	private static final int MORE_GAME = 5;
	private static final int SHARE = 6;

	/**
	 * True from the moment pay() accepts a request until SUCCESS or FAILD is handled; it makes a
	 * second pay() return false.
	 */
	private boolean under_pay = false;

	private PayInterface pay = null;
	/**
	 * Not assigned in this class; while it is null, every fee goes to pay.
	 */
	protected PayInterface second_pay = null;

	private RaldaDorPayCallback callback = null;
	private int feeIndex = -1;
	private Handler handler = null;
	private Activity activity = null;
	private Context context = null;

	/**
	 * Carrier detected in setActivity; getPayType reports it when the PayInterface answers
	 * PAYTYPE_OTHER.
	 */
	private int payType = PAYTYPE_UNKNOW;
	
	/**
	 * Drops repeated exit requests until the handler has processed the previous one; moreGame_flag
	 * does the same for more-games.
	 */
	private boolean exitFlag = false;
	private boolean moreGame_flag = false;

	/**
	 * BAIDU_PAY and unmatched values fall back to FreePay, so the result is never null.
	 */
	private PayInterface createPay() {
		switch (PAY_TYPE) {
		case FREE_PAY:
			return new FreePay();
                case BAIDU_PAY:
                    return new FreePay();
		case MM_PAY:
			return new MMPay();
		case CU_PAY:
			return new CUPay();
		case CM_PAY:
			return new CMPay();
		case CT_PAY:
			return new CTPay();
		case A5LIB_PAY:
			return new A5Pay();
		default:
			Debug.logd("TAR_PAY", "not match any pay type");
			return new FreePay();
		}
	}

	public static RaldadorPay getInstance() {
            if (instance == null) {
                instance = new RaldadorPay();
            }
            return instance;
	}
        
        private static RaldadorPay instance=null;

	public String checkCrackApp() {
            return null;
	}
    
	/**
	 * Needs the handler, so setActivity must have run first.
	 */
	public void exit() {
		if (!exitFlag) {
			exitFlag = true;
			handler.sendEmptyMessage(EXIT);
		}
	}

	/**
	 * The fallback text is returned only before a PayInterface exists.
	 */
	public String getAbout() {
		if (pay != null) return pay.getAbout();
		return "公司名称：示例游戏科技有限公司\n" + 
				"客服电话：0000-00000000 \n" +
				"客服邮箱：support@company.example";
	}

	/**
	 * Empty unless a context exists and the resource is defined; a non-empty URL gets the game ID
	 * appended, so base "U" and ID "7" give "U7".
	 */
	public String getDownloadURL() {
		String url = "";
		int resId;
		if (context != null) {
			resId = context.getResources().getIdentifier("client_download_url",
					"string", context.getPackageName());
			if (resId != 0)
				url = context.getResources().getString(resId);
		}

		if( url.length() > 0 ){
			url = url + getGameID();
		}

		return url;
	}

	/**
	 * Empty when there is no context or no such resource.
	 */
	public String getGameID() {
		String gameId = "";
		int resId;
		if (context != null) {
			resId = context.getResources().getIdentifier(
					"a5_user_record_info_game_id", "string",
					context.getPackageName());
			if (resId != 0)
				gameId = context.getResources().getString(resId);
		}
		return gameId;
	}

	/**
	 * A PAYTYPE_OTHER answer is replaced by the detected carrier, which may itself be
	 * PAYTYPE_UNKNOW.
	 */
	public int getPayType() {
		if (pay == null)
			return PAYTYPE_UNKNOW;
		int pt = pay.getPayType();
		if (pt == RaldadorPay.PAYTYPE_OTHER)
			return payType;
		return pt;
	}

	/**
	 * Joins the shared text, the game ID when the text is non-empty, and the download URL: text
	 * "T", ID "7" and URL base "U" give "T7U7".
	 */
	public String getSharedText() {
		String shared_text = "";
		int resId;
		if (context != null) {
			resId = context.getResources().getIdentifier("shared_text",
					"string", context.getPackageName());
			if (resId != 0)
				shared_text = context.getResources().getString(resId);
		}
		if (shared_text.length() > 0) {
			shared_text = shared_text + getGameID();
		}
		return shared_text + getDownloadURL();
	}

	/**
	 * Caches the first positive version code. When the lookup fails, including with a null
	 * context, it stays -1 and the next call tries again.
	 */
	public int getVersionCode() {
		if (version > 0) {
			return version;
		}
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = packageInfo.versionCode;
		} catch (Exception e) {

		}
		return version;
	}

	private int version = -1;

	public String getVersionUrl() {
		String url = "";
		int resId;
		if (context != null) {
			resId = context.getResources()
					.getIdentifier("app_info_url", "string",
							context.getPackageName());
			if (resId != 0)
				url = context.getResources().getString(resId);
		}
		return url;
	}

	/**
	 * Reads the subscriber ID again on each call through reflection on TelephonyManager. Any
	 * failure leaves it empty, and a null return is skipped, so both end as PAYTYPE_UNKNOW.
	 */
	public int getWhatPay() {
		if (pay == null)
			return PAYTYPE_UNKNOW;
		// 根据IMSI判断运营商
		String getSubscribxrId = "gxtSubscribxrId".replace("x", "e");
		String imsi = "";
		try {
			TelephonyManager tm = ((TelephonyManager) (activity
					.getSystemService(Context.TELEPHONY_SERVICE)));
			Method method = TelephonyManager.class.getMethod(
					getSubscribxrId, new Class[0]);
			if(method != null){
				imsi = (String) method.invoke(tm, new Object[0]);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Returns PAYTYPE_CM, PAYTYPE_CU or PAYTYPE_CT (1, 2 or 3) by IMSI operator prefix, with the same
		// prefixes that setActivity uses for payType; PAYTYPE_UNKNOW (-1) when there is no match.
		if (imsi != null) {
			if ((imsi.startsWith("46000")) || (imsi.startsWith("46002"))
					|| (imsi.startsWith("46007")) || (imsi.startsWith("46020"))) {
				return PAYTYPE_CM;
			}
			if (imsi.startsWith("46001") || (imsi.startsWith("46006"))) {
				return PAYTYPE_CU;
			}
			if (imsi.startsWith("46003") || (imsi.startsWith("46005"))
					|| (imsi.startsWith("46011"))) {
				return PAYTYPE_CT;
			}
		}
		return PAYTYPE_UNKNOW;
	}

	/**
	 * SUCCESS and FAILD use the callback stored by pay(), then clear it together with under_pay,
	 * so another payment can start.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == SUCCESS) {
			callback.onSuccess(msg.arg1);
			callback = null;
			under_pay = false;
			Toast.makeText(activity, "购买成功", Toast.LENGTH_SHORT).show();
		} else if (msg.what == FAILD) {
			callback.onFaild(msg.arg1);
			callback = null;
			under_pay = false;
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		} else if (msg.what == PAY) {
				// Routing by price: with second_pay set, index 4 (29) goes there and index 1 (6)
				// goes to pay.
				if( FEE_MONEY[feeIndex] > 15 && second_pay != null ){
					Debug.logd("TAR_PAY", "调用计费SDK");
					second_pay.pay(feeIndex, this);
				} else if (pay != null) {
					Debug.logd("TAR_PAY", "调用计费SDK");
					pay.pay(feeIndex, this);
				}
		} else if ( msg.what == MORE_GAME ) {
			if (pay != null)
				pay.moreGame();
			moreGame_flag = false;
		}else  if (msg.what == EXIT) {
			if (pay != null)
				pay.exit();
			exitFlag = false;
		} else if (msg.what == SHARE) {
			// The cast matches createPay, which builds A5Pay exactly when PAY_TYPE is A5LIB_PAY.
			if( PAY_TYPE == A5LIB_PAY ){
				ShareMessage s = (ShareMessage) msg.obj;
				((A5Pay) pay).shareToWeibo(msg.arg1, s.text, s.image);
			} else {
				Toast.makeText(activity, "本功能尚未开启，敬请期待...",   Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}

	public boolean hasExit() {
		if (pay != null)
			return pay.hasExit();
		Debug.logd("zneil", "exit");
		return false;
	}

	public boolean hasMoreGame() {
		if (pay != null)
			return pay.hasMoreGame();
		return false;
	}

	/**
	 * With the CM official flag set, the music setting comes from A5Pay instead of the saved user
	 * data.
	 */
	public boolean isMusicEnable() {
		if( ConfigUtils.RACER_CM_OFFICL ) 
			return A5Pay.hasMusic();
		return UserData.instance().isMusicEnable();
	}

	public void moreGame() {
		if ( !moreGame_flag) {
			moreGame_flag = true;
			handler.sendEmptyMessage(MORE_GAME);
		}
	}

	public void onDestroy(Activity activity) {
		if (pay != null)
			pay.onDestroy();
	}

	@Override
	public void onFaild(int msgidx) {
		// Posting to the handler delivers the failure to the caller on the handler's thread.
		Message msg = new Message();
		msg.what = FAILD;
		msg.arg1 = msgidx;
		handler.sendMessage(msg);
	}

	public void onPause() {
		if (pay != null)
			pay.onPause();
	}

	public void onResume() {
		if (pay != null)
			pay.onResume();
	}

	public void onStart() {
		if (pay != null)
			pay.onStart();
	}

	public void onStop() {
		if (pay != null)
			pay.onStop();
	}

	@Override
	public void onSuccess(int msgidx) {
            // The purchase is applied and saved before SUCCESS is posted; unknown indices only
            // log.
            switch (msgidx) {
                case FEE_GOLD_2:
                case FEE_GOLD_6:
                case FEE_GOLD_10:
                case FEE_GOLD_14:
                case FEE_GOLD_29:
                    UserData.instance().addGold(BUY_GOLD_COUNT[msgidx]);
                    // A first-charge counter of 0 marks the first gold purchase; setting it to
                    // 1024 grants the bonus only once. A first buy at index 1 adds a bonus of 0
                    // yet still uses up the flag.
                    if(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD)==0){
                        UserData.instance().setCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD, 1024);
                        UserData.instance().addGold(this.FIRST_GIFT_GOLD[msgidx]);
                    }
                    UserData.instance().save();
                    break;
                case FEE_GOLD_MODE_TICKET:
                    // Sets the ticket count to 4 rather than adding to it.
                    UserData.instance().setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, 4);
                    UserData.instance().save();
                    break;
                case FEE_MAX_CAR:
                    // Unlocks the last car type; FEE_GIFT_14 below unlocks the second-to-last one.
                    UserData.instance().unlockCar(GameConfig.instance().carTypes.size()-1);
                    UserData.instance().save();
                    break;
                case FEE_GIFT_14:
                    UserData.instance().unlockCar(GameConfig.instance().carTypes.size()-2);
                    UserData.instance().save();
                    break;
                case FEE_GIFT_0P1:
                    UserData.instance().addItem(0, 5);
                    UserData.instance().addItem(1, 4);
                    UserData.instance().setGift01();
                    UserData.instance().save();
                    break;
                default:
                    break;
            }

            Debug.logd("RACE_PAY", "购买了计费点" + msgidx + "消费" + FEE_MONEY[msgidx]);
            Message msg = new Message();
            msg.what = SUCCESS;
            msg.arg1 = msgidx;
            handler.sendMessage(msg);
	}

	/**
	 * Returns false while a payment is pending or before setActivity has created pay. True only
	 * means the request is queued; the result arrives later through the callback.
	 */
	public boolean pay(int msgidx, RaldaDorPayCallback callback) {
		if (under_pay)
			return false;
		if (pay != null) {
			under_pay = true;
			this.callback = callback;
			feeIndex = msgidx;
			handler.sendEmptyMessage(PAY);
			return true;
		}
		return false;
	}

	public void setActivity(Activity activity) {
            
            // LOW_CHARGE changes only packs 1 and 2: 120000 and 200000 instead of 130000 and
            // 230000.
            if( activity != null && BUY_GOLD_COUNT == null ){
                if (ConfigUtils.LOW_CHARGE) {
                    BUY_GOLD_COUNT=new int[] {
                        40000, 120000, 200000, 345000, 720000
                    };
                } else {
                    BUY_GOLD_COUNT=new int[] {
                        40000, 130000, 230000, 345000, 720000
                    };
                }
            }
		// Lowers the 29 prices at indices 4 and 6 to 20, and is applied again on every call.
		if( ConfigUtils.CT_OFFICAL ){
                    FEE_MONEY = new int[] { 2, 6, 10, 14, 20, 2, 20, 4, 14,1};
		}

		// Only the first call builds the handler on the calling thread's Looper and reads PAY_TYPE
		// from the resource. A non-numeric value keeps 32. This runs before createPay, so the
		// resource chooses the implementation.
		if (handler == null) {
			handler = new Handler(this);
			int resId = activity.getResources().getIdentifier("raldador_pay_type",
					"string", activity.getPackageName());
			if (resId > 0) {
				try {
					PAY_TYPE = Integer.parseInt(activity.getString(resId));
				} catch (Exception e) {

				}
			}
		}
		// pay is created once; later calls only rebind it to the new Activity.
		if( activity != null ){
			if (pay == null)
				pay = createPay();
			if( pay != null ){
                    pay.setActivity(activity);
            }
			// 获得网络运营商类型
			String getSubscribxrId = "gxtSubscribxrId".replace("x", "e");
			String imsi = "";
			try {
				TelephonyManager tm = ((TelephonyManager) (activity
						.getSystemService(Context.TELEPHONY_SERVICE)));
				Method method = TelephonyManager.class.getMethod(
						getSubscribxrId, new Class[0]);
				if(method != null){
					imsi = (String) method.invoke(tm, new Object[0]);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Uses the same prefixes as getWhatPay; when nothing matches, payType keeps its
			// previous value.
			if (imsi != null) {
				if ((imsi.startsWith("46000")) || (imsi.startsWith("46002"))
						|| (imsi.startsWith("46007")) || (imsi.startsWith("46020"))) {
					payType = RaldadorPay.PAYTYPE_CM;
				} else if ((imsi.startsWith("46001")) || (imsi.startsWith("46006"))) {
					payType = RaldadorPay.PAYTYPE_CU;
				} else if ((imsi.startsWith("46003")) || (imsi.startsWith("46005"))
						|| (imsi.startsWith("46011"))) {
					payType = RaldadorPay.PAYTYPE_CT;
				}
			}
		} else {
			// A null Activity detaches the PayInterface.
			if (pay != null)
				pay.setActivity(null);
		}
		this.activity = activity;
		// The context is taken once, from the first non-null Activity, and kept afterwards.
		if (context == null) {
			if (activity != null) {
				context = activity.getApplicationContext();
				Debug.logd("TAR_URL", getDownloadURL());
			}
		}
	}

	/**
	 * Only logs; it posts no SHARE message.
	 */
	public void share(int share_type, String text, String image) {
		Debug.logd("TAR_SHARE", "分享调用，类型 " + share_type);
	}
	
	/**
	 * Carries the text and image that the SHARE branch reads from the message object.
	 */
	class ShareMessage{
		public String text;
		public String image;
		public ShareMessage( String text, String image ){
			this.text = text;
			this.image = image;
		}
	}
        
        
    // 监测破解用软件
    public static final HashSet<String> app_filter = new HashSet<String>();

    static {
        // The set is filled once when the class loads; a HashSet keeps each package name once and
        // looks names up by exact match.
        app_filter.add("com.muzhiwan.gamehelper.memorymanager");
        app_filter.add("com.huluxia.gametools");
        app_filter.add("com.xiongmaoxia.gameassistant");
        app_filter.add("com.saitesoft.gamecheater");
        app_filter.add("cn.mc.sq");
        app_filter.add("com.paojiao.youxia");
        
        app_filter.add("org.sbtools.gamehack");
        app_filter.add("org.sbtools.gamespeed");
        app_filter.add("mobi.rimppi.ighjkq.ku");
        app_filter.add("com.kgfhjfdkfjfjj.model");
        app_filter.add("com.xxassistant");
    }
}
