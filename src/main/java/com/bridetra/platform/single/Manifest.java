/*
 * Holds one constant permission name, read as Manifest.permission.baidu.
 */
package com.bridetra.platform.single;

public final class Manifest {
	public static final class permission {
		public static final String baidu = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.raldador.racercop.baidu";
	}
}
