/*
 * Runs the fortune wheel flows on the operations server. Each call goes through request, which
 * posts on a new thread and hands the JSON, or null on any failure, to an Answer on the UI thread.
 * init must run first, because every path uses the stored activity and callBack. Each dialog flow
 * ends with one final callback: onLibUIClosed, or onUserInfoUploadFinished after a successful
 * contact upload.
 */
package com.raldador.lib.opevents.fortunewheel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.raldador.lib.opevents.OpEventsHttp;

import org.json.JSONObject;

/**
 * 幸运大转盘：登录检测、联系方式提交、转盘页面和抽奖，都通过运营服务器完成；结果通过 CallBack 在 UI
 * 线程返回。登录检测的状态：0 连接失败，1 今天可以抽奖，4 今天的抽奖次数已用完。
 */
public class LibFortuneWheel {

	public interface CallBack {
		void onLoginCheckFinished(int status);

		void onCheckEventStatusFinished(int status);

		void onUserInfoUploadFinished();

		void onLibUIClosed();

		/** 发放奖励，格式为 物品编号,数量 */
		void onPrizeAwarded(String prize);
	}

	private static final String NET_ERROR = "网络连接失败，请稍后再试！";

	private static LibFortuneWheel instance = null;
	private Activity activity = null;
	private CallBack callBack = null;
	/**
	 * Set from the login check's info field, where 1 means required, and cleared after a
	 * successful contact upload.
	 */
	private boolean userInfoRequired = false;

	public static LibFortuneWheel getInstance() {
		if (instance == null) {
			instance = new LibFortuneWheel();
		}
		return instance;
	}

	public void init(Activity activity, CallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
	}

	/** 服务器上是否还没有玩家的联系方式（登录检测后有效） */
	public boolean isUserInfoUploadRequired() {
		return userInfoRequired;
	}

	/**
	 * 登录检测：向服务器查询今天能否抽奖、是否需要联系方式。
	 *
	 * @param showProgress     检测时显示等待框
	 * @param checkEventStatus 同时回调 onCheckEventStatusFinished
	 */
	public void startLoginCheck(boolean showProgress, final boolean checkEventStatus) {
		// Dismissed when the answer arrives, whatever the outcome.
		final ProgressDialog progress = showProgress ? ProgressDialog.show(activity, null, "正在连接服务器…") : null;
		request("wheel/login", new Answer() {
			public void onAnswer(JSONObject json) {
				if (progress != null) {
					progress.dismiss();
				}
				// Stays 0 when the request fails, so callers see the connection-failure status.
				int status = 0;
				if (json != null) {
					status = json.optInt("status");
					// optInt gives 0 for a missing field, so only info 1 asks for contact details.
					userInfoRequired = json.optInt("info") == 1;
				} else {
					Toast.makeText(activity, NET_ERROR, Toast.LENGTH_SHORT).show();
				}
				// Both callbacks receive the same status, and the event callback comes first.
				if (checkEventStatus) {
					callBack.onCheckEventStatusFinished(status);
				}
				callBack.onLoginCheckFinished(status);
			}
		});
	}

	/**
	 * 转盘页面。
	 *
	 * @param drawUsed 今天的抽奖次数已用完，只显示页面
	 */
	public void showFrontPage(boolean drawUsed) {
		// A one-element array lets the listeners share a flag. It marks a dismissal caused by the
		// draw button, whose flow ends with draw's own result dialog instead.
		final boolean[] drawing = { false };
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("幸运大转盘")
				.setMessage(drawUsed ? "今日抽奖次数已用完，明天再来吧！" : "每天可免费抽奖一次，快来试试手气吧！")
				.setNegativeButton("关闭", null);
		if (!drawUsed) {
			builder.setPositiveButton("抽奖", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					drawing[0] = true;
					draw();
				}
			});
		}
		// The positive button runs its click listener before it dismisses the dialog, so drawing
		// is already set here.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (!drawing[0]) {
					callBack.onLibUIClosed();
				}
			}
		});
		builder.show();
	}

	/**
	 * 提交联系方式的对话框，提交成功后回调 onUserInfoUploadFinished。
	 */
	public void showDialogUploadContactInfo() {
		// Plays the same role as drawing in showFrontPage: a submit leaves the closing callback to
		// the server's answer.
		final boolean[] sending = { false };
		final EditText phone = new EditText(activity);
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		phone.setHint("手机号码");
		new AlertDialog.Builder(activity).setTitle("请留下您的联系方式，以便领取奖品").setView(phone)
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sending[0] = true;
						request("wheel/contact", new Answer() {
							public void onAnswer(JSONObject json) {
								// On success the flow ends with onUserInfoUploadFinished only; no
								// onLibUIClosed follows.
								if (json != null && json.optInt("code") == 1) {
									userInfoRequired = false;
									callBack.onUserInfoUploadFinished();
								} else {
									Toast.makeText(activity, json == null ? NET_ERROR : json.optString("msg"),
											Toast.LENGTH_SHORT).show();
									callBack.onLibUIClosed();
								}
							}
						}, "phone", phone.getText().toString().trim());
					}
				}).setNegativeButton("取消", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						if (!sending[0]) {
							callBack.onLibUIClosed();
						}
					}
				}).show();
	}

	private void draw() {
		request("wheel/draw", new Answer() {
			public void onAnswer(JSONObject json) {
				// Falls back to NET_ERROR on failure. With code 1, a msg of "X" becomes "恭喜您获得：X";
				// otherwise msg is shown as given.
				String text = NET_ERROR;
				if (json != null) {
					text = json.optString("msg");
					if (json.optInt("code") == 1) {
						// The prize is granted before the result dialog appears, so closing that
						// dialog cannot lose the award.
						callBack.onPrizeAwarded(json.optString("prize"));
						text = "恭喜您获得：" + text;
					}
				}
				new AlertDialog.Builder(activity).setTitle("幸运大转盘").setMessage(text)
						.setPositiveButton("确定", null)
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								callBack.onLibUIClosed();
							}
						}).show();
			}
		});
	}

	private interface Answer {
		/** json 为 null 表示请求失败 */
		void onAnswer(JSONObject json);
	}

	/** 后台线程请求服务器，在 UI 线程交回结果 */
	private void request(final String path, final Answer answer, final String... fields) {
		// Captured now so that a later init does not redirect an answer already in flight.
		final Activity act = activity;
		new Thread(new Runnable() {
			public void run() {
				JSONObject json = null;
				try {
					// Network errors and JSON errors both leave json null.
					json = OpEventsHttp.post(act, path, fields);
				} catch (Exception e) {
					Log.e("LibFortuneWheel", path + " failed: " + e);
				}
				final JSONObject result = json;
				act.runOnUiThread(new Runnable() {
					public void run() {
						answer.onAnswer(result);
					}
				});
			}
		}).start();
	}
}
