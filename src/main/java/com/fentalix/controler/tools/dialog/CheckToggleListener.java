/*
 * Click handler for the "don't show again" row. Each click flips bSelected, swaps the checkbox
 * image between the two drawables, and writes the inverse of bSelected into the dialog's checked
 * flag, which ShareDialog.isChecked later reports.
 */
package com.fentalix.controler.tools.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

final class CheckToggleListener implements View.OnClickListener {
    private final ImageView checkBox;
    private boolean bSelected;
    private final Drawable unselectedBg;
    private final Drawable selectedBg;
    private DialogContentView container;

    CheckToggleListener(DialogContentView container, ImageView checkBox, Drawable selectedBg,
            Drawable unselectBg) {
        this.container = container;
        this.checkBox = checkBox;
        this.selectedBg = selectedBg;
        this.unselectedBg = unselectBg;
        this.bSelected = false;
    }

    @Override
    public final void onClick(View v) {
        bSelected = !bSelected;
        // checked starts true alongside the unselected image, so it stays true exactly while the
        // unselected image shows.
        container.dialog.checked = !bSelected;
        if (bSelected) {
            checkBox.setBackgroundDrawable(selectedBg);
        } else {
            checkBox.setBackgroundDrawable(unselectedBg);
        }
    }
}
