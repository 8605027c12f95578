/*
 * Holds the values ConfigStore saves to and loads from the config file: screen margins, package
 * name, version name and code, and resolution text. Plain getters and setters with no checks; ints
 * start at 0 and strings at null.
 */
package com.nordaria.ge.data;

public class Settings {
	private int leftMargin; 
	private int rightMargin; 
	private int topMargin; 
	
	private String packageName; 
	private String versionName; 
	private int versionCode; 
	private String resolution;
	
	/**
	 * False on each new object; after ConfigStore.load it is true only when every number in the
	 * file parsed, and save does not write it.
	 */
	private boolean configEnabled = false;
	
	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setConfigEnabled(boolean configEnabled) {
		this.configEnabled = configEnabled;
	}
	public boolean isConfigEnabled() {
		return configEnabled;
	}
	public int getLeftMargin() {
		return leftMargin;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public void setRightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
	}
	public int getRightMargin() {
		return rightMargin;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}
	public int getTopMargin() {
		return topMargin;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getVersionName() {
		return versionName;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public String getResolution() {
		return resolution;
	}	
}
