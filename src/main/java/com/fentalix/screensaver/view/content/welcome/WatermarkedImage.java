/*
 * Stamps a logo from the shared channel configuration onto the bottom-right corner of a bitmap. It
 * also offers a lookup of the app's version name. The constructor loads the config and turns its
 * logo into a bitmap, and composeWatermark scales that logo and draws both images onto a new
 * bitmap. Without a logo, composeWatermark returns the source bitmap unchanged.
 */
package com.fentalix.screensaver.view.content.welcome;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.fentalix.controler.tools.sharecfg.ShareConfigParser;
import com.fentalix.controler.tools.share.config.ChannelTable;
import com.fentalix.screensaver.view.content.gallery.BitmapScaler;

/**
 * Watermark.
 * 
 */
public class WatermarkedImage {
    // one image
    private Bitmap source;
    // share config
    private ChannelTable info;
    // logo
    private Bitmap logo;

    /**
     * Constructor.
     */
    public WatermarkedImage() {

    }

    /**
     * Constructor.
     * @param ctx context
     * @param image Bitmap
     */
    public WatermarkedImage(final Context ctx, final Bitmap image) {
        this.source = image;
        info = ShareConfigParser.loadShareConfig(ctx);
        if (info.getLogo() != null) {
            // The logo stays null when the config has none, which sends composeWatermark down its
            // pass-through branch.
            logo = BitmapScaler.toBitmap(info.getLogo());
        }
    }
    
    /**
     * Get current version name.
     * @param ctx enviroment
     * @return version name
     */
    public static String getVersionName(final Context ctx) {
        // The app's own package is used, so the name is the one declared in its manifest. If the
        // package manager cannot find it, the result is null.
        String pn = ctx.getPackageName();
        String vn;
        try {
            vn = ctx.getPackageManager()
                    .getPackageInfo(pn, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            vn = null;
        }
        return vn;
    }

    /**
     * add watermark for bitmap.
     * @return bitmap with watermark
     */
    public Bitmap composeWatermark() {
        // result 结果
        Bitmap result;
        // The logo is scaled to a square whose side is a quarter of the source width; for example,
        // an 800x600 source gives a 200x200 logo.
        int maxLength = source.getWidth() / 4;

        if (logo != null) {
            // resize
            Bitmap myBitmap = logo;
            int width = myBitmap.getWidth();
            int height = myBitmap.getHeight();
            Matrix matrix = new Matrix();
            // Each axis is scaled separately, so the aspect ratio is not kept: a 100x50 logo gets
            // factors 2 and 4 and becomes 200x200.
            matrix.postScale((float) maxLength / width, (float) maxLength
                    / height);
            Bitmap resizedBitmap = Bitmap.createBitmap(myBitmap, 0, 0,
                    width, height, matrix, true);
            if (resizedBitmap != null) {
                myBitmap.recycle();
                myBitmap = resizedBitmap;
            }
            // draw logo at the bottom right
            result = Bitmap.createBitmap(source.getWidth(),
                    source.getHeight(), Bitmap.Config.RGB_565);
            // The result uses RGB_565, which has no alpha channel.
            Canvas c = new Canvas(result);
            c.drawBitmap(source, 0, 0, null);
            // The logo is drawn over the source, inset 5 px from the right and bottom edges. In
            // the 800x600 example with a 200x200 logo, it lands at (595, 395).
            c.drawBitmap(myBitmap,
                    source.getWidth() - myBitmap.getWidth() - 5,
                    source.getHeight() - myBitmap.getHeight() - 5, null);
            c.save(Canvas.ALL_SAVE_FLAG);
            c.restore();

            // Both the scaled logo and the source are recycled here, so callers must not use the
            // bitmap given to the constructor after composing.
            myBitmap.recycle();
            source.recycle();

        } else {
            result = source;
        }
        return result;
    }
}
