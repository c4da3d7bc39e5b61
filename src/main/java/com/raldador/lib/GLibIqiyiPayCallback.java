/*
 * Wraps the caller's pay callback for the Iqiyi path. Each result is forwarded first, and the fee
 * is then reported to GLib.a5UserRecord only while GLibIqiyiPay.isIqiyiPay is set. Result 1 is a
 * success record, and 0, 3 or 2 is a failure record. The failure branch writes a log line even
 * when the flag is clear.
 */
package com.raldador.lib;

import android.util.Log;

import com.raldador.lib.conf.GLibConf;
import com.raldador.lib.pay.GLibIqiyiPay;
import com.raldador.lib.pay.GLibPayCallback;

class GLibIqiyiPayCallback implements GLibPayCallback {

    private final GLibPayCallback payCallback;

    GLibIqiyiPayCallback(GLibPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void onPayResult(int result, int feeIndex) {
        payCallback.onPayResult(result, feeIndex);
        int fee = 0;
        String feeName = GLibConf.getInstance().getFeeName(feeIndex);
        String feeStr = GLibConf.getInstance().getFeeMoney(feeIndex);
        try {
            // If parsing fails, fee stays 0 for both the record and the log line.
            fee = Integer.parseInt(feeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        boolean isActivate = GLibConf.getInstance().isActivate(feeIndex);
        // With result 1 and the flag clear, the else-if below does not match 1, so nothing is
        // reported or logged.
        if (result == 1
                && GLibIqiyiPay.isIqiyiPay) {
            GLib.a5UserRecord
                    .reportRecordFee(feeIndex, feeName, fee, isActivate, true);
        } else if (result == 0
                || result == 3
                || result == 2) {
            // The failure record is gated on the same flag, but the log line after it is not.
            if (GLibIqiyiPay.isIqiyiPay)
                GLib.a5UserRecord.reportRecordFee(feeIndex, feeName, fee,
                        isActivate, false);
            Log.e("GLib", "a5UserRecord" + fee);
        }
    }
}
