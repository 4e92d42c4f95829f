package com.fentalix.screensaver.view.content.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * Row of dot indicators, one column per dot, with one selected at a time.
 */
public class TGridView extends GridView {
    // resources id
    int unselectedRes;
    int selectedRes;
    // selected
    int currentIndex;
    // total count
    int count;
    // adapter
    private BaseAdapter adapter;

    public TGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cursor forward one.
     */
    public final void advance() {
        // Wraps to the first dot after the last, e.g. with 5 dots index 4 goes to 0.
        if (currentIndex == count - 1) {
            currentIndex = 0;
        } else {
            currentIndex += 1;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Set current cursor.
     * 
     * @param index
     *            selected index
     */
    public final void setCurrentIndex(int index) {
        // Index is not range checked; a value outside 0..count-1 leaves no dot selected.
        currentIndex = index;
        adapter.notifyDataSetChanged();
    }

    /**
     * Set up cursors.
     * 
     * @param resid1
     *            selected id
     * @param resid2
     *            unselected id
     * @param t
     *            cursors count
     */
    public final void setup(final int resid1, final int resid2, final int t) {
        this.selectedRes = resid1;
        this.unselectedRes = resid2;
        this.count = t;
        setNumColumns(t);
        // setup must run before advance or setCurrentIndex, which use the adapter.
        adapter = new DotAdapter(this);
        setAdapter(adapter);
    }
}
