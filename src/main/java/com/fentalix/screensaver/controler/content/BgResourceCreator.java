/*
 * Rebuilds a BgResource from a Parcel by reading seven strings in a fixed order, which must match
 * the order they were written in.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

final class BgResourceCreator implements Parcelable.Creator {
    BgResourceCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
    	BgResource bgResource = new BgResource();
        // Any value other than exactly "false", including null, sets the status to true.
        bgResource.setBgResourceStatus(!"false".equals(source.readString()));
        bgResource.setSmallPicture(source.readString());
        bgResource.setBigPicture(source.readString());
        bgResource.setDownloadStatus(source.readString());
        bgResource.setName(source.readString());
        bgResource.setSmallPicturePath(source.readString());
        bgResource.setBigPicturePath(source.readString());
        return bgResource;
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed as BgResource so callers can cast the array without copying.
        return new BgResource[size];
    }
}
