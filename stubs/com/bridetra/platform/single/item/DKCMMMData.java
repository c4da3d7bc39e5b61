/*
 * Stand-in for the China Mobile MM data handed to Baidu's DK platform: it only holds the values.
 */
package com.bridetra.platform.single.item;

public class DKCMMMData {
	private String appId;
	private String appKey;
	private String userdata;
	private int skin;
	private String paycode;

	public DKCMMMData(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void setUserdata(String userdata) {
		this.userdata = userdata;
	}

	public void setSKIN(int skin) {
		this.skin = skin;
	}

	public void setPaycode(String paycode) {
		this.paycode = paycode;
	}
}
