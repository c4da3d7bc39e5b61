/*
 * Stand-in for the China Mobile MDO data handed to Baidu's DK platform: it only holds the values.
 */
package com.bridetra.platform.single.item;

public class DKCMMdoData {
	private String propsId;
	private String money;
	private String feeCode;
	private String dest;
	private String channelNum;

	public DKCMMdoData(String propsId, String money, String feeCode, String dest, String channelNum) {
		this.propsId = propsId;
		this.money = money;
		this.feeCode = feeCode;
		this.dest = dest;
		this.channelNum = channelNum;
	}
}
