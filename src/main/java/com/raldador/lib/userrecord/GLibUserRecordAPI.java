package com.raldador.lib.userrecord;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.raldador.lib.enums.GLibActSubType;
import com.raldador.lib.enums.GLibActType;
import com.raldador.lib.enums.GLibOperate;
import com.raldador.lib.enums.GLibPayType;
import com.raldador.lib.util.CommUtils;

/**
 * The player's record: who plays which game and what was bought. The maker's record server is not
 * part of this build, so reports are only logged and downloads come back with nothing.
 */
public class GLibUserRecordAPI {
	private static final String TAG = "GLibUserRecord";
	private Activity activity;
	private GLibOperate operate;
	private GLibPayType payType;

	private GLibUserRecordAPI(Activity activity, GLibOperate operate, GLibPayType payType) {
		this.activity = activity;
		this.operate = operate;
		this.payType = payType;
	}

	public static GLibUserRecordAPI createInstance(Activity activity, GLibOperate operate, GLibPayType payType) {
		return new GLibUserRecordAPI(activity, operate, payType);
	}

	public void reportRun() {
		Log.e(TAG, "run, operate " + operate + ", pay type " + payType);
	}

	/**
	 * The game's id from the a5_user_record_info_game_id resource, a number; "0" when there is none.
	 */
	public String GetGameId() {
		int id = CommUtils.getResString(activity.getPackageName(), "a5_user_record_info_game_id");
		return id > 0 ? activity.getString(id) : "0";
	}

	public String getUserId() {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public int getVersion() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public void stopAllRequest() {
	}

	public void release() {
		activity = null;
	}

	public void downloadData(GLibUserRecordCB cb, String... keys) {
		Log.e(TAG, "no record server, nothing downloaded");
	}

	public void uploadData(GLibUserRecordData data) {
		Log.e(TAG, "no record server, nothing uploaded");
	}

	public void reportRecordAct(GLibActType type, GLibActSubType subType, String chapterId, String difficulty) {
		Log.e(TAG, "act " + type + " " + subType + " " + chapterId + " " + difficulty);
	}

	public void reportRecordFee(int feeIndex, String feeName, int fee, boolean activate, boolean success) {
		Log.e(TAG, "fee " + feeIndex + " " + feeName + " " + fee + " activate " + activate + " success " + success);
	}
}
