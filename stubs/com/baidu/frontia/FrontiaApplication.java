package com.baidu.frontia;

import android.content.Context;

/**
 * Stand-in for Baidu's Frontia SDK (push, analytics): its start-up does nothing here.
 */
public class FrontiaApplication {
	public static void initFrontiaApplication(Context context) {
	}
}
