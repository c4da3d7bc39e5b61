/*
 * Stand-in for jPCT-AE's com.threed.jpct.Logger (the 3D renderer is not rebuilt here). The
 * stand-in writes no log of its own; the level is only kept.
 */
package com.threed.jpct;

public class Logger {
	private static int level = 0;

	public static void setLogLevel(int logLevel) {
		level = logLevel;
	}
}
