/*
 * Turns each gallery selection message into updates on the GuideActivity. The "index" value moves
 * the dot cursor, and reaching the last image shows the start button and routes its clicks to the
 * activity.
 */
package com.fentalix.screensaver.view.content.welcome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.fentalix.tool.ResourceLookup;

/**
 * Handler.
 * 
 */
final class GuideHandler extends Handler {
    // GuideActivity
    private GuideActivity guideActivity;

    /**
     * Constructor.
     * @param activity
     *            activity
     */
    GuideHandler(final GuideActivity activity) {
        this.guideActivity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // get message info
        Bundle bundle = msg.getData();
        // Messages without an "index" key are ignored.
        if (bundle.containsKey("index")) {
            int index = bundle.getInt("index");
            // mark index
            guideActivity.dotGrid.setCurrentIndex(index);
            // last page
            if (index == guideActivity.gallery.getCount() - 1) {
                // start-using button
                Button button = (Button) guideActivity
                        .findViewById(ResourceLookup.getId(
                                guideActivity.context, "button_go_to"));
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(guideActivity);
            }
        }
    }
}
