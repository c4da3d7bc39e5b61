package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.lib.GLib;
import com.raldador.lib.pay.GLibPayCallback;
import com.raldador.lib.pay.GLibPayConstant;
import com.raldador.lib.sns.GLibSnsMsg;

/**
 * Payment channel over the GLib channel library: the game's pay, exit, more-games and lifecycle
 * calls go to GLib's.
 */
public class A5Pay implements PayInterface {

	@Override
	public void pay(int feeIndex, RaldaDorPayCallback callback) {
		// Each purchase gets its own PayResult, so one answer cannot reach another purchase's
		// callback.
		GLib.GLibPay.pay(feeIndex, new PayResult(feeIndex, callback));
	}

	@Override
	public void exit() {
		GLib.GLibMenu.exitGame();
	}

	@Override
	public boolean hasExit() {
		return true;
	}

	@Override
	public boolean hasMoreGame() {
		// More games is offered only when GLib has that menu; moreGame() checks again for null.
		return GLib.GLibMenu.getMoreGamesMenu() != null;
	}

	@Override
	public void moreGame() {
		com.raldador.lib.menu.GLibMenu menu = GLib.GLibMenu.getMoreGamesMenu();
		if (menu != null) {
			menu.show();
		}
	}

	@Override
	public int getPayType() {
		return GLib.GLibMenu.getPayType();
	}

	@Override
	public String getAbout() {
		return "公司名称：" + GLib.GLibAbout.getCompanyName() + "\n客服电话：" + GLib.GLibAbout.getServiceCallNumber()
				+ "\n客服邮箱：" + GLib.GLibAbout.getServiceMail();
	}

	@Override
	public void onResume() {
		GLib.onResume();
	}

	@Override
	public void onPause() {
		GLib.onPause();
	}

	@Override
	public void onStop() {
		GLib.onStop();
	}

	@Override
	public void onStart() {
		GLib.onStart();
	}

	@Override
	public void onDestroy() {
		GLib.onDestroy();
	}

	/**
	 * Starts GLib for this activity: it picks the channel and its pay objects.
	 */
	@Override
	public void setActivity(Activity activity) {
		if (activity != null) {
			// The application is set before init, and init runs before onCreate. A null activity
			// does nothing.
			GLib.glibApp = activity.getApplication();
			GLib.init(activity);
			GLib.onCreate(activity);
		}
	}

	public void shareToWeibo(int type, String text, String image) {
		GLib.GLibSns.send(new GLibSnsMsg(text, image), type, null);
	}

	public static boolean hasMusic() {
		return GLib.GLibMenu.isStartGameNeedsMusic();
	}

	/**
	 * Turns a GLib result into the game's: only PAY_SUCCESS is a purchase. The first answer
	 * counts; later ones are dropped, so the game hears exactly once.
	 */
	static class PayResult implements GLibPayCallback {
		private final int feeIndex;
		private RaldaDorPayCallback callback;

		PayResult(int feeIndex, RaldaDorPayCallback callback) {
			this.feeIndex = feeIndex;
			this.callback = callback;
		}

		@Override
		public void onPayResult(int result, int index) {
			// A null callback means this purchase was already answered.
			if (callback == null) {
				return;
			}
			RaldaDorPayCallback cb = callback;
			// Cleared before calling, so any answer arriving during the callback is dropped too.
			// The feeIndex passed on is the requested one, not the index GLib reports.
			callback = null;
			if (result == GLibPayConstant.PAY_SUCCESS) {
				cb.onSuccess(feeIndex);
			} else {
				cb.onFaild(feeIndex);
			}
		}
	}
}
