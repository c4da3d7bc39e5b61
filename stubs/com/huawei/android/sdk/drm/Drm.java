/*
 * Stand-in for Huawei's DRM check: it always refuses, answering a failed result through the callback.
 */
package com.huawei.android.sdk.drm;

import android.app.Activity;

public class Drm {
	public static void check(Activity activity, String pkg, String id, String dk, IDrmCallback callback) {
		callback.callback(new DrmResult(false));
	}
}
