/*
 * Queries the MediaStore for audio flagged as music, sorted by title, and turns each row into a
 * MusicInfo holding the path, title and artist.
 */
package com.fentalix.screensaver.tools.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Lists the device's music from the MediaStore (path, title, artist); an empty list when there is
 * none, never null.
 */
final class MusicScanner {

    public final ArrayList<MusicInfo> scan(Context context) {
        ArrayList<MusicInfo> list = new ArrayList<MusicInfo>();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST },
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // A null cursor from the resolver returns the empty list.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            MusicInfo info = new MusicInfo();
            // The indexes follow the projection order: 0 is the data path, 1 the title and 2 the
            // artist.
            info.setPath(cursor.getString(0));
            info.setTitle(cursor.getString(1));
            info.setArtist(cursor.getString(2));
            list.add(info);
        }
        cursor.close();
        return list;
    }
}
