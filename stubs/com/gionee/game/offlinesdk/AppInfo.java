/*
 * Stand-in for the app description handed to Gionee's offline game SDK: it only holds the values.
 */
package com.gionee.game.offlinesdk;

public class AppInfo {
	private String apiKey;
	private String privateKey;
	private PayMode payMode;

	public enum PayMode {
		NO_ACCOUNT_BY_TRADE_DATA
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public void setPayMode(PayMode payMode) {
		this.payMode = payMode;
	}
}
