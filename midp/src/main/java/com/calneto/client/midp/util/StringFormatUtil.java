/*
 * Removes every "|" marker from a copy of the string, e.g. "a|b|" becomes "ab"; a null argument
 * throws.
 */
package com.calneto.client.midp.util;

public class StringFormatUtil {
	
	private static final String RED_MARKER = "|";
	
	public static String removeRedMarker (String data) {
		String tmpStr = new String (data);
		if (tmpStr.indexOf(RED_MARKER) == -1)
			return tmpStr;
		
		int idx = -1;
		while (true) {
			if ((idx = tmpStr.indexOf(RED_MARKER)) != -1) {
				// Each pass cuts out the first remaining marker until none is left.
				tmpStr = tmpStr.substring(0, idx) + tmpStr.substring(idx+1);
			}
			else
				break;
		}
		
		return tmpStr;
	}

}
