/*
 * Forwards each pay result to a wrapped callback and then records the fee with GLib.a5UserRecord.
 * It reads the money value before the name, which changes nothing, because both are looked up
 * independently. Result 1 is a success record, and 0, 2 or 3 is a failure record.
 */
package com.raldador.lib;

import com.raldador.lib.conf.GLibConf;
import com.raldador.lib.pay.GLibPayCallback;

class GLibFeeRecordSwappedCallback implements GLibPayCallback {

    private final GLibPayCallback payCallback;

    GLibFeeRecordSwappedCallback(GLibPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void onPayResult(int result, int feeIndex) {
        payCallback.onPayResult(result, feeIndex);
        String feeStr = GLibConf.getInstance().getFeeMoney(feeIndex);
        String feeName = GLibConf.getInstance().getFeeName(feeIndex);
        int fee = 0;
        try {
            // An unparsable or null money string leaves fee at 0 rather than aborting the report.
            fee = Integer.parseInt(feeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        boolean isActivate = GLibConf.getInstance().isActivate(feeIndex);
        // Other result values skip reporting entirely.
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
