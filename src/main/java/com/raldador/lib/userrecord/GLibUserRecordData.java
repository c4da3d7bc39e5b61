package com.raldador.lib.userrecord;

/**
 * One value of the player's record, kept on the server under its key.
 */
public class GLibUserRecordData {
	/**
	 * The key that downloadData later asks for.
	 */
	public String key;
	public String value;

	public GLibUserRecordData(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
