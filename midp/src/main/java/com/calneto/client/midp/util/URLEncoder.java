package com.calneto.client.midp.util;

import java.io.IOException;

/**
 * Form encoding (application/x-www-form-urlencoded) of the UTF-8 bytes of a text.
 */
public class URLEncoder {

	private static final String HEX = "0123456789ABCDEF";

	/**
	 * Letters, digits and "-_.*" stay as they are, a space becomes '+', every other byte "%XX".
	 * For example "1.0~A 1" becomes "1.0%7EA+1".
	 */
	public static String encode(String s) throws IOException {
		byte[] bytes = s.getBytes("UTF-8");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
					|| b == '-' || b == '_' || b == '.' || b == '*') {
				sb.append((char) b);
			} else if (b == ' ') {
				sb.append('+');
			} else {
				sb.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0x0F));
			}
		}
		return sb.toString();
	}
}
