/*
 * Wraps a fortune-wheel event library as a lazily created singleton. Once setActivity receives a
 * non-null Activity, it confirms the library class exists, initialises the library with its own
 * callback and builds a Handler. Sending message 1 to that Handler marks the wheel as clicked and
 * starts a login check. The callback then opens the wheel's front page or a contact-info dialog,
 * depending on the reported status. A prize arrives as an "item,count" string; it is granted to
 * the player, user data is saved, and the optional XActionListener is told so the caller can
 * refresh its screen.
 */
package com.raldador.race.pay;

import a5game.common.XActionListener;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raldador.lib.opevents.fortunewheel.LibFortuneWheel;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.UserData;

import java.util.StringTokenizer;

public class LibFortuneWheelSdk {

    /**
     * Sole instance, created on the first getInstance call.
     */
    private static LibFortuneWheelSdk sdk = null;
    private Activity activity = null;
    private LibFortuneWheel libFortuneWheel = null;
    private LibFortuneWheelHandler libFortuneWheelHandler = null;
    
    /**
     * Last nonzero status reported by onLoginCheckFinished, or -1 until one arrives; a value of 4
     * makes the wheel open its front page with true.
     */
    private int _eventStatus = -1;
    /**
     * Set to true by handler message 1 and never reset in this class, so after the first click
     * every later nonzero login check result also opens the wheel UI.
     */
    private boolean _clickStatus = false;
    
    /**
     * Result of the latest checkLibFortuneWheelSdk call; it gates library setup and setXlistener.
     */
    private boolean _hasSdk = false;
    
    /**
     * Only read by getLibFortuneWheelBtnStatus; nothing in this class changes it from true.
     */
    private boolean _LibFortuneWheelBtn = true;
    
    private XActionListener listener = null;

    private LibFortuneWheelSdk() {
    }

    public static LibFortuneWheelSdk getInstance() {
        if (sdk == null) {
            sdk = new LibFortuneWheelSdk();
        }
        return sdk;
    }

    /**
     * Does nothing when the library class is missing or no Activity is set. Otherwise each call
     * re-initialises the library and replaces the Handler, which is bound to the Looper of the
     * calling thread.
     */
    private void libFortuneWheelSdkInit() {
        checkLibFortuneWheelSdk();
        if (_hasSdk) {
            if (activity != null) {
                libFortuneWheel = LibFortuneWheel.getInstance();
                libFortuneWheel.init(activity, new LibFWCallBack());
                libFortuneWheelHandler = new LibFortuneWheelHandler();
            }
        }
    }

    /**
     * A missing class makes Class.forName throw, which is caught and logged and turns _hasSdk
     * false; the flag is overwritten on every call.
     */
    public boolean checkLibFortuneWheelSdk() {
        try {
            Class.forName("com.raldador.lib.opevents.fortunewheel.LibFortuneWheel");
            _hasSdk = true;
        } catch (Exception e) {
            Log.e("checkLibFortuneWheelSdk", e.getLocalizedMessage());
            _hasSdk = false;
        }
        return _hasSdk;
    }
    
    public boolean getLibFortuneWheelBtnStatus() {
        return _LibFortuneWheelBtn;
    }
    
    /**
     * Null until setActivity has run with the library present, so fetch it afterwards.
     */
    public Handler getLibFortuneWheelHandler() {
        return libFortuneWheelHandler;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            libFortuneWheelSdkInit();
        }
    }
    
    /**
     * The listener is dropped when the library was not found, so this must follow setActivity or
     * checkLibFortuneWheelSdk.
     */
    public void setXlistener(XActionListener _listener) {
        if (_hasSdk)
            listener = _listener;
    }
    

    private class LibFortuneWheelHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Set before the check starts, so the callback knows the player asked to see
                    // the wheel.
                    _clickStatus = true;
                    libFortuneWheel.startLoginCheck(false, true);
                    break;

                default:
                    break;
            }
        }

    }

    class LibFWCallBack implements LibFortuneWheel.CallBack {

        /**
         * 登录检测完成
         */
        @Override
        public void onLoginCheckFinished(int checkStatus) {
            // Status 0 is ignored and leaves _eventStatus unchanged. Any other value is stored,
            // and only after a click does it pick the UI: 4 opens the front page with true;
            // otherwise the contact dialog opens when upload is required, else the front page
            // opens with false.
            if (checkStatus != 0) {
                _eventStatus = checkStatus;
                if (_clickStatus) {
                    if (_eventStatus == 4) {
                        libFortuneWheel.showFrontPage(true);
                    } else if (libFortuneWheel.isUserInfoUploadRequired()) {
                        libFortuneWheel.showDialogUploadContactInfo();
                    } else {
                        libFortuneWheel.showFrontPage(false);
                    }
                }
            }
        }

        @Override
        public void onCheckEventStatusFinished(int checkStatus) {
            Log.d("_onCheckEventStatusFinished", Integer.toString(checkStatus));
        }

        /**
         * 提交联系方式完毕
         */
        @Override
        public void onUserInfoUploadFinished() {
            // After contact info is submitted, the same front page opens as in the non-4 path.
            libFortuneWheel.showFrontPage(false);
        }

        /**
         * 转盘页面关闭
         */
        @Override
        public void onLibUIClosed() {
            Log.d("_onLibUIClosed", "");
        }

        /**
         * 发放奖励，格式为 物品编号,数量
         */
        @Override
        public void onPrizeAwarded(String prizeName) {
            // These defaults survive when the string has fewer tokens: "7" grants item 7 with
            // count 0. Tokens past the second are ignored, so "7,3,9" grants 3 of item 7. A
            // non-numeric token throws NumberFormatException out of the callback.
            int _itemId = -100;
            int number = 0;

            StringTokenizer st = new StringTokenizer(prizeName, ",");
            int size = st.countTokens();
            for (int i = 0; i < size; i++) {
                String str = st.nextToken();
                if (i == 0)
                    _itemId = (new Integer(str)).intValue();
                if (i == 1)
                    number = (new Integer(str)).intValue();
            }
            AwardInfo aw=new AwardInfo(_itemId,number);
            aw.giveItToPlayer();
            
            // The award is granted and saved before the listener runs.
            UserData.instance().save();
            
            //回调主程序去刷新界面
            if(listener!=null){
                // The action argument is always null.
                listener.actionPerformed(null);
            }
        }
    }

}
