/*
 * Stand-in for the item description handed to Baidu's DK pay centre: it only holds the values.
 */
package com.bridetra.platform.single.item;

public class GamePropsInfo {
	private String propsId;
	private String price;
	private String title;
	private String userData;

	public GamePropsInfo(String propsId, String price, String title, String userData) {
		this.propsId = propsId;
		this.price = price;
		this.title = title;
		this.userData = userData;
	}
}
