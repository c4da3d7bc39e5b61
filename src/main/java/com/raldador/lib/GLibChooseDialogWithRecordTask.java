/*
 * Builds and shows the payment-choice dialog for one fee, the same way as the plain choose task.
 * The only difference is that its listener is constructed with an extra trailing true argument.
 * The dialog receives the same fee index, callback and pay way, and is linked to the listener
 * before it is shown.
 */
package com.raldador.lib;

import com.raldador.lib.listener.GLibChooseListener;
import com.raldador.lib.pay.GLibPayCallback;
import com.raldador.lib.ui.GLibChoosePay;

class GLibChooseDialogWithRecordTask implements Runnable {

    private final int feeIndex;
    private final GLibPayCallback payCallback;

    GLibChooseDialogWithRecordTask(int feeIndex, GLibPayCallback payCallback) {
        this.feeIndex = feeIndex;
        this.payCallback = payCallback;
    }

    @Override
    public void run() {
        // The trailing true is the only difference from GLibChooseDialogTask.
        GLibChooseListener listener = new GLibChooseListener(GLib.pay_way,
                GLib.a5FinalPayType, feeIndex, payCallback, true);
        GLibChoosePay payDialog = new GLibChoosePay(GLib.activity);
        payDialog.setA5PayCallback(payCallback);
        payDialog.setFeeIndex(feeIndex);
        payDialog.setPay_way(GLib.pay_way);
        payDialog.setListener(listener);
        listener.setDialog(payDialog);
        payDialog.show();

    }
}
