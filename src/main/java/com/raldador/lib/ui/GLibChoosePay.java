package com.raldador.lib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldador.lib.listener.GLibChooseListener;
import com.raldador.lib.pay.GLibPayCallback;
import com.raldador.lib.pay.GLibPayConstant;

/**
 * The pay-way list: row 0 SMS or WeChat, row 1 Alipay or the channel's SDK, as pay_way says. A tap
 * goes to the listener, which dismisses the dialog; cancelling answers the payment's callback with
 * PAY_CANCEL.
 */
public class GLibChoosePay extends Dialog {
	private ListView listView;
	private GLibPayCallback a5PayCallback;
	private int feeIndex;
	private int pay_way;

	public GLibChoosePay(Activity activity) {
		super(activity);
		setTitle("选择支付方式");
		listView = new ListView(activity);
		setContentView(listView);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Reports the feeIndex set last. setA5PayCallback must come before the dialog can
				// be cancelled, or this throws NullPointerException.
				a5PayCallback.onPayResult(GLibPayConstant.PAY_CANCEL, feeIndex);
			}
		});
	}

	public void setA5PayCallback(GLibPayCallback a5PayCallback) {
		this.a5PayCallback = a5PayCallback;
	}

	public void setFeeIndex(int feeIndex) {
		this.feeIndex = feeIndex;
	}

	public void setPay_way(int pay_way) {
		this.pay_way = pay_way;
		// pay_way 2 gives the WeChat and Alipay rows; any other value gives SMS and other.
		String[] rows = pay_way == 2 ? new String[] { "微信支付", "支付宝" } : new String[] { "短信支付", "其他支付" };
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
	}

	public void setListener(GLibChooseListener listener) {
		// Dismissing does not fire the cancel listener, so PAY_CANCEL is sent only on back or an
		// outside touch.
		listView.setOnItemClickListener(listener);
	}
}
