/*
 * Stand-in for the sign-in answer of Huawei's game service SDK.
 */
package com.huawei.gameservice.sdk.model;

public class UserResult extends Result {
	public Integer isAuth;
	public Integer isChange;
	public String ts;
	public String playerId;
	public String gameAuthSign;
}
