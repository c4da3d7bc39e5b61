package com.raldador.lib.sns;

/**
 * A message to share: its text and the path of an image, which may be null.
 */
public class GLibSnsMsg {
	public String text;
	/**
	 * null shares the text alone, as text/plain.
	 */
	public String image;

	public GLibSnsMsg(String text, String image) {
		this.text = text;
		this.image = image;
	}
}
