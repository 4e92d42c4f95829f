/*
 * Draws one line of text whose size is fitted to the bounds height, optionally in a font fetched
 * from the resource provider, shifted horizontally by gravity. layout fits the size, then
 * updateState recomputes the offset; setText also recomputes it. draw uses the stored offset and a
 * baseline near the bounds bottom.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.fentalix.screensaver.view.content.gallery.XmlAttributes;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;

import java.io.File;

import org.xmlpull.v1.XmlPullParser;

public class TextModule extends Module {

    private String fontName;
    /**
     * Pixels from bounds.left to where the text starts; negative when the text is wider than the
     * bounds.
     */
    private int textOffset;
    private String text;
    private int gravity;

    public TextModule(ResourceProvider resourceProvider, LayoutConverter converter, XmlPullParser parser) {
        super(resourceProvider, converter, parser);
    }

    protected final void setTextOffset(int value) {
        this.textOffset = value;
    }

    @Override
    public void draw(Canvas canvas) {
        Paint.FontMetrics fontMetric = getPaint().getFontMetrics();
        // The baseline is the bounds bottom minus the font's bottom metric, so descenders stay
        // inside the box.
        float adjustY = getBounds().bottom - fontMetric.bottom;
        int adjustX = getBounds().left + textOffset;
        canvas.drawText(text, adjustX, adjustY, getPaint());
    }

    @Override
    public final void load(String folder, int frame) {
        // 空
    }

    @Override
    public void parseExtra(XmlPullParser parser) {
        try {
            fontName = XmlAttributes.getAttributeOrDefault(parser, "fonts", false, "");
            // Only the literal value "null" skips the font lookup.
            if (!"null".equals(fontName)) {
                File file = getContext().getFile("/fonts.ttf", fontName);
                try {
                    if (file != null) {
                        getPaint().setTypeface(Typeface.createFromFile(file));
                        // A new typeface changes the metrics, so the size is fitted again.
                        layout();
                    }
                } catch (RuntimeException e) {
                    // A font that cannot be loaded keeps the default typeface; the text is still read.
                }

            }
            // gravity is read before setText because setText's updateState uses it.
            gravity = XmlAttributes.getIntAttribute(parser, "gravity", false, 0);
            setText(XmlAttributes.getAttributeOrDefault(parser, "text", false, ""));
            String color = XmlAttributes.getAttributeOrDefault(parser, "color", false, "#ffffff");
            // setColor sets all four channels, so the colour's own alpha replaces the alpha
            // attribute. A bad colour is swallowed and leaves the earlier paint colour.
            getPaint().setColor(Color.parseColor(color));
        } catch (Exception e) {
        }
    }

    @Override
    public final void layout() {
        // Measures at a fixed size of 100 so the result does not depend on the previous layout.
        // E.g. if ascent to descent is 117 at size 100 and the bounds are 58.5 high, the size
        // becomes 50.
        getPaint().setTextSize(100.0F);
        Paint.FontMetrics fontMetric = getPaint().getFontMetrics();
        float fontHeight = fontMetric.descent - fontMetric.ascent;
        int size = (int) (getBounds().height() * getPaint().getTextSize() / fontHeight);
        getPaint().setTextSize(size);
        getPaint().getFontMetrics();
        updateState();
    }

    protected void setText(String value) {
        text = value;
        updateState();
    }

    protected void updateState() {
        // Gravity 0 left-aligns, 1 centres and any other value right-aligns, e.g. bounds 200 wide
        // and text 150 wide give 0, 25 or 50.
        if (gravity != 0) {
            float[] txtWidth = new float[text.length()];
            getPaint().getTextWidths(text, txtWidth);
            float fontWidth = 0;
            for (float width : txtWidth) {
                fontWidth += width;
            }
            if (gravity == 1) {
                textOffset = (int) (getBounds().width() - fontWidth) / 2;
            } else {
                textOffset = (int) (getBounds().width() - fontWidth);
            }
        } else {
            textOffset = 0;
        }
    }

    protected final String getText() {
        return this.text;
    }

    protected final int getGravity() {
        return this.gravity;
    }

    protected final int getTextOffset() {
        return this.textOffset;
    }
}
