/*
 * Stand-in for an answer of Huawei's game service SDK (rtnCode 0: OK).
 */
package com.huawei.gameservice.sdk.model;

public class Result {
	public int rtnCode;

	@Override
	public String toString() {
		return "rtnCode=" + rtnCode;
	}
}
