/*
 * Wraps the caller's pay callback for the Vivo path. It logs each call, forwards the result and
 * then reports the fee record to GLib.a5UserRecord. The record uses the configured name, the
 * parsed money and the activate flag; result 1 is a success and 0, 2 or 3 is a failure.
 */
package com.raldador.lib;

import android.util.Log;

import com.raldador.lib.conf.GLibConf;
import com.raldador.lib.pay.GLibPayCallback;

class GLibVivoPayCallback implements GLibPayCallback {

    private final GLibPayCallback payCallback;

    GLibVivoPayCallback(GLibPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void onPayResult(int result, int feeIndex) {
        // The log line precedes forwarding, so it is written even if the wrapped callback throws.
        Log.e("GLibVivoPay", "onPayResult");
        payCallback.onPayResult(result, feeIndex);
        int fee = 0;
        String feeName = GLibConf.getInstance().getFeeName(feeIndex);
        String feeStr = GLibConf.getInstance().getFeeMoney(feeIndex);
        try {
            // A non-numeric or null money string is caught, leaving fee at 0 in the record.
            fee = Integer.parseInt(feeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        boolean isActivate = GLibConf.getInstance().isActivate(feeIndex);
        // Results other than 0 to 3 are forwarded but never recorded.
        if (result == 1) {
            GLib.a5UserRecord
                    .reportRecordFee(feeIndex, feeName, fee, isActivate, true);
        } else if (result == 2
                || result == 0
                || result == 3) {
            GLib.a5UserRecord.reportRecordFee(feeIndex, feeName, fee,
                    isActivate, false);
        }

    }
}
