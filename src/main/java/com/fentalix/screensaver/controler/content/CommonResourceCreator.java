/*
 * Rebuilds a CommonResource from a Parcel: seventeen strings, then four ints, one float and a
 * final string, read strictly in the order they must have been written. A single read out of place
 * shifts every later field.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

final class CommonResourceCreator implements Parcelable.Creator {
    CommonResourceCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
    	CommonResource resource = new CommonResource();
        resource.setResourceTitle(source.readString());
        resource.setResourceAuthor(source.readString());
        resource.setResourceDescription(source.readString());
        resource.setResourceKey(source.readString());
        resource.setSmallPicture(source.readString());
        resource.setBigPicture(source.readString());
        resource.setResource(source.readString());
        resource.setResourceName(source.readString());
        resource.setVersion(source.readString());
        resource.setLastOpertaionTime(source.readString());
        resource.setResourceSize(source.readString());
        resource.setResourceType(source.readString());
        resource.setResourceId(source.readString());
        resource.setResourceCanUse(source.readString());
        resource.setResourceBigPrePath(source.readString());
        resource.setResourceSmallPath(source.readString());
        resource.setResourcePath(source.readString());
        // From here the reads switch to typed values, so the writer must also have written these
        // four as ints at this position.
        resource.setPayPoint(source.readInt());
        resource.setBgChangeStyle(source.readInt());
        resource.setDownloadPoint(source.readInt());
        resource.setProgress(source.readInt());
        resource.setResourceLevel(source.readFloat());
        // The asset flag travels as a string; anything but exactly "false", including null,
        // becomes true.
        resource.setIsAssets(!"false".equals(source.readString()));
        return resource;
    }

    @Override
    public final Object[] newArray(int size) {
        return new CommonResource[size];
    }
}
