/*
 * File entry (name, path, size, selection flag) that can pass through a Parcel; FileInfoCreator
 * rebuilds it by reading fields in the order writeToParcel writes them.
 */
package com.nordaria.ge.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FileInfo implements Parcelable {
    private String name;
    private long size;
    private String path;
    private boolean selected = false;
    private int mode = 0;
    private int flags = 0;
    
    /**
     * Parcelable looks up this public static CREATOR field to rebuild instances.
     */
    public static final Parcelable.Creator CREATOR = new FileInfoCreator();

	public String getName() {
		return name;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	public boolean isSelected() {
		return selected;
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(path);
		dest.writeLong(size);
		// Written as the text true or false and parsed back with Boolean.valueOf; mode and flags
		// are not written and come back as 0.
		dest.writeString(Boolean.valueOf(selected).toString());
	}
	
    
}
