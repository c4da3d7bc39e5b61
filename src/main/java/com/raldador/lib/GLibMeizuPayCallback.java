/*
 * Wraps the caller's pay callback for the Meizu path, forwarding each result and then reporting
 * the fee to GLib.a5UserRecord. A success record for result 1 requires GLibMeizuPay.isMeiZuPay to
 * be set. Failure records for 0, 3 or 2 are sent regardless of that flag and also logged.
 */
package com.raldador.lib;

import android.util.Log;

import com.raldador.lib.conf.GLibConf;
import com.raldador.lib.pay.GLibMeizuPay;
import com.raldador.lib.pay.GLibPayCallback;

class GLibMeizuPayCallback implements GLibPayCallback {

    private final GLibPayCallback payCallback;

    GLibMeizuPayCallback(GLibPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void onPayResult(int result, int feeIndex) {
        payCallback.onPayResult(result, feeIndex);
        int fee = 0;
        String feeName = GLibConf.getInstance().getFeeName(feeIndex);
        String feeStr = GLibConf.getInstance().getFeeMoney(feeIndex);
        try {
            // An unparsable money string leaves fee at 0.
            fee = Integer.parseInt(feeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        boolean isActivate = GLibConf.getInstance().isActivate(feeIndex);

        // Result 1 with the flag clear matches neither branch, so nothing is reported.
        if (result == 1
                && GLibMeizuPay.isMeiZuPay) {
            GLib.a5UserRecord
                    .reportRecordFee(feeIndex, feeName, fee, isActivate, true);
        } else if (result == 0
                || result == 3
                || result == 2) {
            // Unlike the success branch, this report does not check isMeiZuPay.
            GLib.a5UserRecord.reportRecordFee(feeIndex, feeName, fee,
                    isActivate, false);
            Log.e("GLib", "a5UserRecord" + fee);
        }
    }
}
