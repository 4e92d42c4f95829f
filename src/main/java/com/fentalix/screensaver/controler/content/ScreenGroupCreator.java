/*
 * Rebuilds a ScreenGroup from a Parcel: the type id, stored as a string and parsed to an int,
 * followed by the type name.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

final class ScreenGroupCreator implements Parcelable.Creator {
    ScreenGroupCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        ScreenGroup group = new ScreenGroup();
        // A non-numeric or null id string throws NumberFormatException and aborts unparcelling.
        group.setTypeId(Integer.parseInt(source.readString()));
        group.setTypeName(source.readString());
        return group;
    }

    @Override
    public final Object[] newArray(int size) {
        return new ScreenGroup[size];
    }
}
