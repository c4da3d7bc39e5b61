/*
 * Turns a tap on a two-item pay-choice list into a payment call on GLib.GLibPay or on a carrier
 * singleton. Item 0 goes to smsOrWeiXin and item 1 to alipayOrSdkPay. Both paths dismiss the
 * dialog first, so setDialog must be called before any click. A pay_way of 2 selects the
 * direct-pay method for either item. Other values lead to pay1, to a monthly carrier payment, or
 * to a platform SDK chosen by finalPayType. The monthly flag is static, shared by every listener,
 * and cleared once it is used.
 */
package com.raldador.lib.listener;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.raldador.lib.GLib;
import com.raldador.lib.enums.GLibPayType;
import com.raldador.lib.pay.GLibCtPay;
import com.raldador.lib.pay.GLibCuPay;
import com.raldador.lib.pay.GLibPayCallback;
import com.raldador.lib.ui.GLibChoosePay;

public class GLibChooseListener implements AdapterView.OnItemClickListener {

	private GLibChoosePay dialog;
	private int pay_way;
	private GLibPayType finalPayType;
	private int feeIndex;
	private GLibPayCallback payCallback;
	/**
	 * Static, so a value set through the five-argument constructor applies to whichever listener
	 * is clicked next, and it stays until smsOrWeiXin consumes it.
	 */
	public static boolean monthItem = false;

	public GLibChooseListener(int pay_way, GLibPayType finalPayType,
			int feeIndex, GLibPayCallback payCallback) {
		this.pay_way = pay_way;
		this.finalPayType = finalPayType;
		this.feeIndex = feeIndex;
		this.payCallback = payCallback;
	}
	
	public GLibChooseListener(int pay_way, GLibPayType finalPayType,
			int feeIndex, GLibPayCallback payCallback, boolean monthItem) {
		this.pay_way = pay_way;
		this.finalPayType = finalPayType;
		this.feeIndex = feeIndex;
		this.payCallback = payCallback;
		// Writes the shared static rather than an instance field, so a listener later built with
		// the four-argument constructor still sees this value.
		GLibChooseListener.monthItem = monthItem;
	}

	public void setDialog(GLibChoosePay dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions other than 0 and 1 do nothing and leave the dialog open.
		switch (position) {
		case 0:
			this.dialog.dismiss();
			GLibChooseListener.this.smsOrWeiXin();
			break;

		case 1:
			this.dialog.dismiss();
			GLibChooseListener.this.alipayOrSdkPay();
			break;

		default:
			break;
		}
	}

	private void alipayOrSdkPay() {
		// Same test as smsOrWeiXin: with pay_way 2 item 1 is the direct-pay method, and any other
		// value goes to the platform SDK for finalPayType.
		if (pay_way == 2) {
			GLib.GLibPay.alipay(feeIndex, payCallback);
		} else {
			sdkPay();
		}
	}

	private void sdkPay() {
		// Each listed type has its own GLibPay method, and any type not listed falls back to pay1.
		switch (finalPayType) {
		case YYH:
			GLib.GLibPay.glibYyhPay(feeIndex, payCallback);
			break;
		case A4399:
			GLib.GLibPay.m4399pay(feeIndex, payCallback);
			break;
		case VIVO:
			GLib.GLibPay.glibVivoPay(feeIndex, payCallback);
			break;
		case HUAWEI:
			GLib.GLibPay.glibHuaWeiPay(feeIndex, payCallback);
			break;
		case GIONEE:
			GLib.GLibPay.glibGioneePay(feeIndex, payCallback);
			break;
		case MEIZU:
			GLib.GLibPay.glibMeiZuPay(feeIndex, payCallback);
			break;
		case IQIYI:
			GLib.GLibPay.glibIqiyiPay(feeIndex, payCallback);
			break;
		case ANZHI:
			GLib.GLibPay.glibAnZhiPay(feeIndex, payCallback);
			break;
		case QIHOO:
			GLib.GLibPay.glibQihooPay(feeIndex, payCallback);
			break;
		case XIAOMI:
			GLib.GLibPay.glibXiaoMiPay(feeIndex, payCallback);
			break;
		case OPPO:
			// getNetworkState returning 0 sends this case to pay1 instead of its own SDK method.
			if (GLib.getNetworkState() != 0) {
				GLib.GLibPay.oppopay(feeIndex, payCallback);
			} else {
				GLib.GLibPay.pay1(feeIndex, payCallback);
			}
			break;
		case LENOVO:
			GLib.GLibPay.glibLenovoPay(feeIndex, payCallback);
			break;
		default:
			GLib.GLibPay.pay1(feeIndex, payCallback);
			break;
		}
	}

	private void smsOrWeiXin() {
		switch (pay_way) {
		case 2:
			GLib.GLibPay.glibWeixinPay(feeIndex, payCallback);
			break;
		default:
			if (!monthItem) {
				GLib.GLibPay.pay1(feeIndex, payCallback);
			} else {
				// Cleared before paying so that the next click, from any listener, takes the
				// normal pay1 path.
				monthItem = false;
				// spPayType 2 uses GLibCuPay and 3 uses GLibCtPay; any other value makes no
				// payment call, so payCallback is never invoked here.
				switch (GLib.spPayType) {
				case 2:
					Log.e("GLibCuPay", "smsOrWeiXin-----------1");
					GLibCuPay.getInstance().monthPay(feeIndex, payCallback);
					Log.e("GLibCuPay", "smsOrWeiXin-----------2");
					break;
				case 3:
					GLibCtPay.getInstance().ctMonthPay(feeIndex, payCallback);
					break;
				}
			}
			break;
		}
	}
}
