/*
 * Feeds a TGridView its row of indicator dots. The number of dots comes from the grid's count
 * field. The dot at the grid's currentIndex gets the selected drawable and every other dot gets
 * the unselected one. The grid calls notifyDataSetChanged after moving currentIndex, which makes
 * getView redraw the row.
 */
package com.fentalix.screensaver.view.content.welcome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Adapter.
 * 
 */
final class DotAdapter extends BaseAdapter {
    private TGridView grid;

    /**
     * Constructor.
     */
    DotAdapter(final TGridView gv) {
        this.grid = gv;
    }

    @Override
    public final int getCount() {
        return grid.count;
    }

    @Override
    public final Object getItem(final int position) {
        return position;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        Context context = grid.getContext();
        ImageView imageView = new ImageView(context);
        // For example, with count 5 and currentIndex 2, position 2 is selected and positions 0, 1,
        // 3 and 4 are not.
        if (position == grid.currentIndex) {
            imageView.setImageResource(grid.selectedRes);
        } else {
            imageView.setImageResource(grid.unselectedRes);
        }
        imageView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return imageView;
    }
}
