/*
 * Draws text with every "image" removed, preceded by an optional bitmap scaled to the bounds
 * height, and places both as one block using TextModule's gravity rule. updateState sizes
 * textBounds around the bitmap and sets the shared text offset. draw puts the bitmap in textBounds
 * and starts the text at its right edge.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;

import org.xmlpull.v1.XmlPullParser;

/**
 * 图文模块
 */
public class TextImageModule extends TextModule {

    private String shownText;
    private Rect sourceRect;
    // No initialiser: the Module constructor has already laid the text out, and updateState creates it.
    private MyRect textBounds;
    private Bitmap bitmap;

    public TextImageModule(ResourceProvider resourceProvider, LayoutConverter converter, XmlPullParser parser) {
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

    protected final void setBitmap(Bitmap value) {
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        this.bitmap = value;
        if (this.bitmap != null) {
            this.sourceRect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        }
        // The bitmap's width changes the layout, so the offset and textBounds are recomputed.
        updateState();
    }

    @Override
    public final void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, sourceRect, textBounds, getPaint());
        }
        Paint.FontMetrics fontMetric = getPaint().getFontMetrics();
        float adjustY = getBounds().bottom - fontMetric.bottom;
        // The text starts where the bitmap area ends, or at the offset when there is no bitmap,
        // because textBounds then has zero width.
        canvas.drawText(shownText, textBounds.right, adjustY, getPaint());
    }

    @Override
    protected final void setText(String value) {
        // shownText must be set before super.setText, whose updateState call dispatches here and
        // measures it.
        shownText = value.replace("image", "");
        super.setText(value);
    }

    @Override
    protected final void updateState() {
        int bitmapWidth = 0;
        if (bitmap != null) {
            // Keeps the bitmap's aspect ratio at the bounds height, e.g. a 200x100 bitmap in
            // bounds 50 high gives 100.
            bitmapWidth = (int) (bitmap.getWidth() * getBounds().height() / bitmap.getHeight());
        }
        if (getGravity() != 0) {
            float[] txtWidth = new float[shownText.length()];
            getPaint().getTextWidths(shownText, txtWidth);
            float fontWidth = 0;
            for (float width : txtWidth) {
                fontWidth += width;
            }
            // Gravity 1 centres text plus bitmap, and any other nonzero value right-aligns them,
            // e.g. bounds 300, text 120 and bitmap 100 give 40 or 80.
            setTextOffset(getGravity() == 1 ? (int) (getBounds().width() - fontWidth - bitmapWidth) / 2 : (int) (getBounds()
                            .width() - fontWidth - bitmapWidth));
        } else {
            setTextOffset(0);
        }
        if (textBounds == null) {
            textBounds = new MyRect();
        }
        int left = getBounds().left + getTextOffset();
        textBounds.set(left, getBounds().top, left + bitmapWidth, getBounds().bottom);
    }

}
