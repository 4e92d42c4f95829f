package com.fentalix.screensaver.view.content.welcome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.screensaver.view.saver.util.DimensionConverter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Clickable rectangle with an index and a label.
 * 
 */
public class ClickArea {
    // rect
    private int left, top, right, bottom;
    // label
    private String label;
    // index
    private int index;

    /**
     * ClickArea.
     */
    public ClickArea() {

    }

    /**
     * Create a ClickArea.
     * @param l
     *            left
     * @param t
     *            top
     * @param r
     *            right
     * @param b
     *            bottom
     * @param i
     *            index
     * @param lt
     *            label
     */
    public ClickArea(final int l, final int t, final int r, final int b,
            final int i, final String lt) {
        // Coordinates are converted at construction, so contains compares against converted
        // values.
        left = DimensionConverter.convertX(l);
        top = DimensionConverter.convertY(t);
        right = DimensionConverter.convertX(r);
        bottom = DimensionConverter.convertY(b);
        index = i;
        label = lt;
    }

    /**
     * Load Bitmap from assets.
     * @param context
     *            context
     * @param path
     *            assets path
     * @return assets file
     */
    public static Bitmap loadAssetBitmap(final Context context,
            final String path) {
        // Returns null on a missing asset; callers then show an empty image.
        Bitmap bm;
        try (InputStream is = context.getResources().getAssets().open(path)) {
            bm = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            bm = null;
        }
        return bm;
    }

    /**
     * Get ClickArea index.
     * @return index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Judge a point is in the rect.
     * @param x
     *            x
     * @param y
     *            y
     * @return valid
     */
    public boolean contains(final int x, final int y) {
        // Bounds are exclusive on all sides: with left 10 and right 20, x of 10 or 20 is outside.
        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * Get ClickArea's label.
     * @return label
     */
    public String getLabel() {
        return label;
    }

}
