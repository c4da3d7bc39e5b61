/*
 * Stand-in for the China Mobile game-base data handed to Baidu's DK platform: it only holds the values.
 */
package com.bridetra.platform.single.item;

public class DKCMGBData {
	private String gameName;
	private String cpName;
	private String cpNum;
	private String feeCode;

	public DKCMGBData(String gameName, String cpName, String cpNum) {
		this.gameName = gameName;
		this.cpName = cpName;
		this.cpNum = cpNum;
	}

	public DKCMGBData(String feeCode) {
		this.feeCode = feeCode;
	}
}
