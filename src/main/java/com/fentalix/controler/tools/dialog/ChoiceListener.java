/*
 * Callback the share grid adapter uses to report the index of the chosen item.
 */
package com.fentalix.controler.tools.dialog;

public interface ChoiceListener {
    public void onSelected(int index);
}
