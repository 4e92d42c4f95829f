/*
 * Click handler that closes a dialog and then sets use mode 2 on the DaManager instance looked up
 * from the stored context.
 */
package com.fentalix.da.wrapper.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.fentalix.da.wrapper.DaManager;

final class DismissRewardListener implements View.OnClickListener {
    private final Dialog dialog;

    private final Context context;

    DismissRewardListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // The context serves only to find DaManager; the mode changes after the dialog is gone.
        DaManager.getInstance(context).setUseMode(2);
    }
}
