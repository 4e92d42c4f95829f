/*
 * Holds a group's numeric id and name and writes both to a Parcel as strings: the id in decimal,
 * e.g. id 12 as "12", then the name.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

public class ScreenGroup implements Parcelable {
	private int mGroupId;
	private String mGroupName;
	/**
	 * Reads back what writeToParcel wrote, so it must take the id string before the name.
	 */
	public static final Parcelable.Creator CREATOR = new ScreenGroupCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	public String getTypeId() {
		return String.valueOf(this.mGroupId);
	}

	public String getTypeName() {
		return this.mGroupName;
	}

	public void setTypeId(int id) {
		this.mGroupId = id;
	}

	public void setTypeName(String name) {
		this.mGroupName = name;
	}

	@Override
	public void writeToParcel(Parcel data, int flags) {
		data.writeString(getTypeId());
		data.writeString(getTypeName());
	}
}
