/*
 * Wraps a gift-code redemption library as a lazily created singleton whose constructor builds a
 * Handler. setActivity checks for the library class and initialises it with this class's callback.
 * The caller passes a code through setCode and a view Handler through setViewHandler, then sends
 * message 0 to getLibGiftCodeHandler to start the login check and redemption. On success the
 * callback parses "item,count|item,count" groups, grants and saves each award, and posts a
 * congratulation text as message 0 to the view Handler. On failure it shows the library's message
 * as a toast.
 */
package com.raldador.race.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.raldador.lib.opevents.giftcode.LibGiftCode;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;

import java.util.StringTokenizer;

public class LibGiftCodeSdk {

    /**
     * Created on the first getInstance call; because the constructor builds a Handler, that first
     * call must run on a thread with a Looper.
     */
    private static LibGiftCodeSdk sdk = null;
    private LibGiftCode libGiftCode = null;
    private LibGiftCodeHandler libGiftCodeHandler = null;
    private Activity activity = null;
    private String giftCode = null;

    private boolean _hasSdk = false;
    /**
     * Receives the result text; a successful redemption needs it to be set beforehand.
     */
    private Handler _viewHandler = null;

    private LibGiftCodeSdk() {
        libGiftCodeHandler = new LibGiftCodeHandler();
    }

    public static LibGiftCodeSdk getInstance() {
        if (sdk == null) {
            sdk = new LibGiftCodeSdk();
        }
        return sdk;
    }

    /**
     * Runs on every setActivity call; when the class is missing, libGiftCode keeps its previous
     * value, null on the first run, so setCallBack and setCode do nothing.
     */
    private void init() {
        checkLibGiftCodeSdk();
        if (_hasSdk) {
            libGiftCode = LibGiftCode.getInstance();
            libGiftCode.init(activity, new LibGiftCodeCallBack());
        }
    }

    /**
     * Posts the text as the message object with what 0; the view Handler decides how to show it.
     */
    private void sendMessage( String messge ){
        Message message = _viewHandler.obtainMessage( 0,
                messge );
        _viewHandler.sendMessage( message );
    }
    
    public boolean checkLibGiftCodeSdk() {
        try {
            Class.forName("com.raldador.lib.opevents.giftcode.LibGiftCode");
            _hasSdk = true;
        } catch (Exception e) {
            Log.e("checkLibFortuneWheelSdk", e.getLocalizedMessage());
            _hasSdk = false;
        }
        return _hasSdk;
    }

    public Handler getLibGiftCodeHandler() {
        return libGiftCodeHandler;
    }

    /**
     * Each call probes for the library again and re-initialises it with a fresh callback.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        init();
    }
    
    /**
     * Has no effect until setActivity has found the library.
     */
    public void setCallBack(LibGiftCode.CallBack callBack) {
        if (libGiftCode != null) {
            libGiftCode.setCallBack(callBack);
        }
    }
    
    /**
     * Silently ignored before the library is initialised.
     */
    public void setCode(String code) {
        if (libGiftCode != null) {
            libGiftCode.setGiftCode(code);
        }
    }
    
    /**
     * A null argument keeps the previous handler.
     */
    public void setViewHandler( Handler h ) {
        if (h!=null) {
            _viewHandler = h;
        }
    }

    private class LibGiftCodeCallBack implements LibGiftCode.CallBack {
        /**
         * 兑换结果反馈，code 为 1 表示兑换成功。
         * 成功时 message 格式为 物品编号,数量|物品编号,数量，其他情况下 message 为提示信息。
         */
        @Override
        public void backMessage(int code, String message) {
            if (code == 1) {
                // The id and count carry over between groups, so a group with only an id reuses
                // the earlier count: "5,2|6" grants 2 of item 5, then 2 of item 6, while a lone
                // "7" first gives count 0.
                int _itemId = -100;
                int number = 0;
                StringBuffer sBuf = new StringBuffer();
                sBuf.append("恭喜您获得：");
                StringTokenizer st = new StringTokenizer(message, "|");
                int size = st.countTokens();
                for (int i = 0; i < size; i++) {
                    String str = st.nextToken().toString();
                    StringTokenizer st2 = new StringTokenizer(str, ",");
                    int size2=st2.countTokens();
                    for(int j=0;j<size2;j++){
                        // j 0 consumes the id token and j 1 the count token; later tokens are
                        // never read, so "5,2,9" grants 2 of item 5.
                        _itemId = (j == 0) ? (new Integer(st2.nextToken())).intValue() : _itemId;
                        if(j== 1)
                            number=(new Integer(st2.nextToken()));
                    }
                    AwardInfo aw=new AwardInfo(_itemId,number);
                    aw.giveItToPlayer();
                    // Saves after each group, so awards granted before a later parse error remain
                    // stored.
                    UserData.instance().save();
                    // A null name becomes empty, so that entry shows only "*count".
                    String utf=aw.getDefaultName(_itemId);
                    if(utf==null){
                        utf="";
                    }
                    sBuf.append(utf);
                    sBuf.append("*");
                    sBuf.append(number);
                    
                    // Entries are joined by commas and the last one ends with "!": groups named A
                    // and B with counts 2 and 1 give the prefix followed by A*2,B*1!. A message
                    // with no groups sends only the prefix.
                    if (i == size - 1)
                        sBuf.append("!");
                    else
                        sBuf.append(",");
                }
                //发送信息至所需页面
                sendMessage(sBuf.toString().trim());
            }else{
                // Uses the Activity from Utils, not the one given to setActivity.
                Toast.makeText(
                        Utils.getActivity(), message,
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    private class LibGiftCodeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Requires setActivity to have found the library first, because libGiftCode is
                    // null until then.
                    libGiftCode.startLoginCheckProcess();
                    break;

                default:
                    break;
            }
        }

    }

}
