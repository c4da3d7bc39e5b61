package com.raldador.lib.menu;

import android.app.Activity;

import com.raldador.lib.community.GLibCommunity;

/**
 * A menu that a channel's community offers; show() opens it. The community may be null, and then
 * the menu does nothing.
 */
public abstract class GLibMenu {
	protected Activity activity;
	protected GLibCommunity community;

	protected GLibMenu(Activity activity, GLibCommunity community) {
		this.activity = activity;
		this.community = community;
	}

	/**
	 * The constructor accepts a null community, so each show must check for null itself.
	 */
	public abstract void show();
}
