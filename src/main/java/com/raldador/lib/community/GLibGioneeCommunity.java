package com.raldador.lib.community;

import android.app.Activity;

/**
 * Gionee (JINLI) community with its ads. The ad SDK is not part of this build, so no ad is shown.
 */
public class GLibGioneeCommunity implements GLibCommunity {
	private static GLibGioneeCommunity instance = null;
	/**
	 * True while a banner is showing.
	 */
	public static boolean bannerShowing = false;
	Activity activity;

	public static GLibGioneeCommunity getInstance() {
		if (instance == null) {
			instance = new GLibGioneeCommunity();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public void interstitialAD() {
	}

	public void bannerAD() {
	}

	/**
	 * bannerAD never sets the flag, so this only clears it. The flag is static and shared by all
	 * instances.
	 */
	public void closeBanner() {
		bannerShowing = false;
	}
}
