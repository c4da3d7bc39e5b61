/*
 * Stand-in for the result of Huawei's DRM check.
 */
package com.huawei.android.sdk.drm;

public class DrmResult {
	private final boolean success;

	DrmResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
