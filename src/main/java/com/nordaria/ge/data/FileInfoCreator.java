/*
 * Rebuilds FileInfo objects from a Parcel for FileInfo.CREATOR.
 */
package com.nordaria.ge.data;

import android.os.Parcel;
import android.os.Parcelable;

class FileInfoCreator implements Parcelable.Creator {
	/**
	 * Reads name, path, size, then selected, the order writeToParcel uses; changing one order
	 * without the other misaligns every field.
	 */
	public FileInfo readFileInfo(Parcel in){
		FileInfo fi = new FileInfo();
		fi.setName(in.readString());
		fi.setPath(in.readString());
		fi.setSize(in.readLong());
		fi.setSelected(Boolean.valueOf(in.readString()));
		return fi;
	}

	public FileInfo[] newFileInfoArray(int size){
		return new FileInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {

		return readFileInfo(source);
	}

	@Override
	public Object[] newArray(int size) {

		return newFileInfoArray(size);
	}
}
