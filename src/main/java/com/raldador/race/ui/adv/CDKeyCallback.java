package com.raldador.race.ui.adv;

/**
 * 礼包码输入结束的回调
 */
public interface CDKeyCallback {
	/**
	 * @param cdKey 输入的礼包码，取消时为 null
	 */
	void onInputFinish(String cdKey);
}
