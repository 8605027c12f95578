/*
 * Fallback values; ConfigStore.load uses defaultPath when no path is stored.
 */
package com.nordaria.ge.data;

public class Defaults {
	public static final String defaultPath = null;
	public static final String defaultName = null;
}
