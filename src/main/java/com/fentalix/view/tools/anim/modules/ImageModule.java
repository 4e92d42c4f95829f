/*
 * Draws one bitmap per frame, fetched from the resource provider by folder and frame and stretched
 * over the module's bounds. Module calls load through applyFolder during construction and again
 * whenever the frame changes. Each new bitmap replaces and recycles the previous one.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;

import org.xmlpull.v1.XmlPullParser;

public class ImageModule extends Module {

    /**
     * Neither field has an initialiser: the first load happens inside the super constructor, and
     * an initialiser would clear what it set.
     */
    private Rect sourceRect;
    private Bitmap bitmap;

    public ImageModule(ResourceProvider resourceProvider, LayoutConverter converter, XmlPullParser parser) {
        super(resourceProvider, converter, parser);
    }

    @Override
    public void reset() {
        super.reset();
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    /**
     * Takes ownership of value. The old bitmap is recycled even if it is the same object, so
     * callers must not pass in the current one.
     */
    protected final void setBitmap(Bitmap value) {
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        this.bitmap = value;
        if (this.bitmap != null) {
            // The source rectangle covers the whole bitmap, so draw scales all of it into the
            // bounds.
            this.sourceRect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, sourceRect, getBounds(), getPaint());
        }
    }

    @Override
    public final void load(String folder, int frame) {
        setBitmap(getContext().loadBitmap(folder, frame));
    }

    @Override
    protected final void parseExtra(XmlPullParser parser) {
        //空
    }

    @Override
    public final void layout() {
        //空
    }
}
