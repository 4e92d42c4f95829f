/*
 * Click handler for the close icon of the code-built title bar; it cancels the share dialog that
 * owns the content view.
 */
package com.fentalix.controler.tools.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    private DialogContentView container;

    CancelClickListener(DialogContentView container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        container.dialog.cancel();
    }
}
