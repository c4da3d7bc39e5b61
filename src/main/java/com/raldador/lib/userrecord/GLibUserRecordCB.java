package com.raldador.lib.userrecord;

import java.util.Map;

/**
 * The game's ear for downloadData.
 */
public interface GLibUserRecordCB {
	/**
	 * code 1 with the values the server keeps for the asked keys; -1 with none when it cannot be
	 * reached.
	 */
	void onDownload(int code, Map<String, String> data);
}
