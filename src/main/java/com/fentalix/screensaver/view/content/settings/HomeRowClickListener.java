/*
 * Does the same single-choice update as HomeRadioClickListener when a whole row is clicked, but
 * takes the index from the row's id and compares row ids instead of button ids.
 */
package com.fentalix.screensaver.view.content.settings;

import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.settings.view.RadioButtonItem;

final class HomeRowClickListener implements View.OnClickListener {
   private final LinearLayout row;
   private SetHomeDialog dialog;

   HomeRowClickListener(SetHomeDialog dialog, LinearLayout row) {
      this.dialog = dialog;
      this.row = row;
   }

   @Override
   public final void onClick(View view) {
      ((RadioButtonItem)this.row.getChildAt(0)).setChecked(true);
      this.dialog.selectedIndex = this.row.getId();

      for(int i = 0; i < this.dialog.radioGroup.getChildCount(); ++i) {
         // Row and button share the same index as id, so comparing rows picks the same buttons to
         // uncheck.
         int childId = ((LinearLayout)this.dialog.radioGroup.getChildAt(i)).getId();
         int selectedId = this.row.getId();
         if(childId != selectedId) {
            RadioButtonItem childButton = ((RadioButtonItem)((LinearLayout)this.dialog.radioGroup.getChildAt(i)).getChildAt(0));
            childButton.setChecked(false);
         }
      }

   }
}
