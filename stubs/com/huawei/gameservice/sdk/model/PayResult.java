/*
 * Stand-in for the pay answer of Huawei's game service SDK: a map of string fields.
 */
package com.huawei.gameservice.sdk.model;

import java.util.Map;

public class PayResult extends Result {
	private final Map resultMap;

	public PayResult(Map resultMap) {
		this.resultMap = resultMap;
	}

	public Map getResultMap() {
		return resultMap;
	}
}
