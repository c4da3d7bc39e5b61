/*
 * Stand-in for the action types of Huizhi's analytics.
 */
package com.huizhi.asts.api;

public enum ActionTypeEnum {
	LOGIN
}
