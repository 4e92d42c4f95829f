/*
 * Click handler for the close view of an inflated custom layout; it cancels the share dialog
 * through the content view.
 */
package com.fentalix.controler.tools.dialog;

import android.view.View;

final class TitleCloseListener implements View.OnClickListener {

    private DialogContentView container;

    TitleCloseListener(DialogContentView container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        container.dialog.cancel();
    }
}
