/*
 * Stand-in for the callback of Huawei's DRM check.
 */
package com.huawei.android.sdk.drm;

public interface IDrmCallback {
	void callback(DrmResult result);
}
