/*
 * A menu whose show forwards to the community's gotoCommunity, if a community was given.
 */
package com.raldador.lib.menu;

import android.app.Activity;

import com.raldador.lib.community.GLibCommunity;

public class GLibCommunityMenu extends GLibMenu {

	public GLibCommunityMenu(Activity activity, GLibCommunity community) {
		super(activity, community);
	}

	@Override
	public void show() {
		if (community != null) {
			community.gotoCommunity();
		}
	}
}
