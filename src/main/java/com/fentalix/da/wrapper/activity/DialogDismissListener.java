/*
 * Click handler that closes a dialog, then passes the stored action string and context to
 * DialogUtils.startAction.
 */
package com.fentalix.da.wrapper.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    private final Context context;

    private final String action;

    DialogDismissListener(Dialog dialog, Context context, String action) {
        this.dialog = dialog;
        this.context = context;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed first, so it is already closed when the action starts.
        dialog.dismiss();
        DialogUtils.startAction(context, action);
    }
}
