/*
 * Stand-in for the order handed to OPPO's game-centre SDK: it only holds the values.
 */
package com.nearme.game.sdk.common.model.biz;

/**
 * The constructor and setters store their values unchecked, and no method reads them back.
 */
public class PayInfo {
	private String orderId;
	private String name;
	private int amount;
	private String productName;
	private String productDesc;
	private boolean useCachedChannel;
	private String callbackUrl;

	public PayInfo(String orderId, String name, int amount) {
		this.orderId = orderId;
		this.name = name;
		this.amount = amount;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setUseCachedChannel(boolean useCachedChannel) {
		this.useCachedChannel = useCachedChannel;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
}
