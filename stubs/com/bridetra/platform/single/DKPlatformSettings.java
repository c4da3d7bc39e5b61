/*
 * Stand-in for the settings of Baidu's DK single-player platform: the SDK mode passed to init.
 */
package com.bridetra.platform.single;

public class DKPlatformSettings {
	public enum SdkMode {
		SDK_PAY
	}
}
