/*
 * Builds and shows the payment-choice dialog for one fee. A listener is built from the current
 * GLib pay way and final pay type, and the dialog gets the same fee index, callback and pay way.
 * The listener and dialog are then linked to each other before the dialog is shown.
 */
package com.raldador.lib;

import com.raldador.lib.listener.GLibChooseListener;
import com.raldador.lib.pay.GLibPayCallback;
import com.raldador.lib.ui.GLibChoosePay;

class GLibChooseDialogTask implements Runnable {

    private final int feeIndex;
    private final GLibPayCallback payCallback;

    GLibChooseDialogTask(int feeIndex, GLibPayCallback payCallback) {
        this.feeIndex = feeIndex;
        this.payCallback = payCallback;
    }

    @Override
    public void run() {
        // Pay way and pay type are read from the GLib statics when run executes, not when the task
        // is constructed.
        GLibChooseListener listener = new GLibChooseListener(GLib.pay_way,
                GLib.a5FinalPayType, feeIndex, payCallback);
        GLibChoosePay payDialog = new GLibChoosePay(GLib.activity);
        payDialog.setA5PayCallback(payCallback);
        payDialog.setFeeIndex(feeIndex);
        payDialog.setPay_way(GLib.pay_way);
        payDialog.setListener(listener);
        listener.setDialog(payDialog);
        payDialog.show();
    }
}
