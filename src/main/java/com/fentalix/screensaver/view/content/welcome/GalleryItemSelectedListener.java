package com.fentalix.screensaver.view.content.welcome;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * Save the item index to message.
 * 
 */

final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
    /**
     * Sends each selected position as an "index" message to the gallery's handler.
     */
    private AssetsGallery gallery;

    /**
     * Constructor.
     * @param g gallery
     */
    GalleryItemSelectedListener(final AssetsGallery g) {
        this.gallery = g;
    }

    // get item index
    @Override
    public final void onItemSelected(final AdapterView<?> parent,
            final View view, final int index, final long id) {
        // msg
        Message msg = new Message();
        // data
        Bundle data = new Bundle();
        // index
        data.putInt("index", index);
        // set data
        msg.setData(data);
        // update
        gallery.handler.sendMessage(msg);
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {

    }
}
