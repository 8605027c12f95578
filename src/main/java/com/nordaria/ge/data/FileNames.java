/*
 * Builds firstPart_secondPart_timestamp.xgp, with the timestamp from TimeUtils.
 */
package com.nordaria.ge.data;

import com.nordaria.ge.util.TimeUtils;

public class FileNames {
	public static String buildFileName(String firstPart, String secondPart) {
		return firstPart + "_"
				+ secondPart + "_"
				+ TimeUtils.getTimestamp()
				+ ".xgp";
	}
}
