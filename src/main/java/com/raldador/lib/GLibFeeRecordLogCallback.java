/*
 * Wraps another pay callback, forwards each result to it and then reports the fee to
 * GLib.a5UserRecord. The report uses the configured name, the parsed money value and the activate
 * flag. Result 1 is recorded as success and results 0, 3 and 2 as failure, with the failure case
 * also writing the fee to the error log.
 */
package com.raldador.lib;

import android.util.Log;

import com.raldador.lib.conf.GLibConf;
import com.raldador.lib.pay.GLibPayCallback;

class GLibFeeRecordLogCallback implements GLibPayCallback {

    private final GLibPayCallback payCallback;

    GLibFeeRecordLogCallback(GLibPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void onPayResult(int result, int feeIndex) {
        payCallback.onPayResult(result, feeIndex);
        int fee = 0;
        String feeName = GLibConf.getInstance().getFeeName(feeIndex);
        String feeStr = GLibConf.getInstance().getFeeMoney(feeIndex);

        try {
            // If the money string does not parse, fee stays 0 and both the report and the log line
            // use 0.
            fee = Integer.parseInt(feeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        boolean isActivate = GLibConf.getInstance().isActivate(feeIndex);
        // Results outside 0 to 3 are neither reported nor logged.
        if (result == 1) {
            GLib.a5UserRecord
                    .reportRecordFee(feeIndex, feeName, fee, isActivate, true);
        } else if (result == 0
                || result == 3
                || result == 2) {
            GLib.a5UserRecord.reportRecordFee(feeIndex, feeName, fee,
                    isActivate, false);
            Log.e("GLib", "a5UserRecord" + fee);
        }

    }
}
