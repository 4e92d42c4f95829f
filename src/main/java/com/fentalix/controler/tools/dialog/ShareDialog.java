/*
 * Android dialog that shows the share panel built by DialogContentView and exposes a few setters
 * over it. The constructor loads the channel table, creates the share provider and reads the
 * display metrics before it builds the content view. That order matters because the view's
 * constructor reads all of them and fills adapter, titleBar and contentArea. The checked flag is
 * written by the don't-show-again row and read through isChecked.
 */
package com.fentalix.controler.tools.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.fentalix.controler.tools.share.adapter.ShareGridAdapter;
import com.fentalix.controler.tools.share.config.ChannelTable;
import com.fentalix.controler.tools.sharecfg.ShareConfigParser;
import com.fentalix.tool.ResourceLookup;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class ShareDialog extends Dialog {

    ChannelTable channels;

    ShareProvider session;

    private DialogContentView contentView;

    int dialogWidth;

    /**
     * Zero selects the code-built layout in DialogContentView; any other value is inflated as a
     * layout resource.
     */
    int layoutRes = 0;// default layout

    ShareGridAdapter adapter;

    DisplayMetrics metrics;

    IWXAPI api;

    boolean checked;

    public ShareDialog(Activity activity, IWXAPI iwxapi, int layoutId) {
        // The dialog theme is resolved by its style name through ResourceLookup.
        super(
                activity,
                ResourceLookup.getInstance(activity.getApplicationContext()).getResourceId("style",
                        "Theme_Spread_Dialog"));

        this.api = iwxapi;

        this.channels = ShareConfigParser.loadShareConfig(activity.getApplicationContext());
        this.session = ShareProvider.create(activity.getApplicationContext(), iwxapi);
        this.metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        this.setCanceledOnTouchOutside(true);

        // Uses the shorter screen side, so the width is the same in portrait and landscape:
        // 1080x1920 gives 1080, which the content view then scales to 95%.
        this.dialogWidth = Math.min(this.metrics.widthPixels, this.metrics.heightPixels);

        this.contentView = new DialogContentView(this, this.getContext());
        this.setContentView(this.contentView);

    }

    public final void setChoiceListener(ChoiceListener choiceListener) {
        // adapter is created inside DialogContentView, so it is set by the time the constructor
        // returns.
        adapter.setChoiceListener(choiceListener);
    }

    public final void setTitle(String title) {
        // Finds the text view by the title_txt tag set during building; nothing changes if no such
        // view exists.
        TextView txt_title = (TextView) this.contentView.titleBar.findViewWithTag("title_txt");
        if (txt_title != null) {
            txt_title.setText(title);
        }
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setContent(String contentStr) {
        TextView txt_content = (TextView) this.contentView.contentArea
                .findViewWithTag("content_describe");
        if (txt_content != null) {
            txt_content.setText(contentStr);
            // Makes the description visible even when it was hidden because the configured value
            // was blank.
            txt_content.setVisibility(View.VISIBLE);
        }
    }

}
