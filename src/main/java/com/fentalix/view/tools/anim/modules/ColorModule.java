/*
 * Fills its bounds with one solid colour from the "color" attribute, drawn with the paint's mask
 * mode from Module.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Color;

import com.fentalix.screensaver.view.content.gallery.XmlAttributes;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;

import org.xmlpull.v1.XmlPullParser;

/**
 * 平铺背景
 */
public class ColorModule extends Module {

    public ColorModule(ResourceProvider resourceProvider, LayoutConverter converter, XmlPullParser parser) {
        super(resourceProvider, converter, parser);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), getPaint());
    }

    @Override
    public final void load(String folder, int frame) {
        //空
    }

    @Override
    public final void parseExtra(XmlPullParser parser) {
        try {
            String color = XmlAttributes.getAttribute(parser, "color", false);
            // parseColor sets all four channels, so the colour's own alpha replaces the alpha
            // attribute applied earlier. A missing or unparsable value throws, and the exception
            // is swallowed, leaving the previous colour.
            getPaint().setColor(Color.parseColor(color));
        } catch (Exception e) {

        }
    }

    @Override
    public final void layout() {
        //空

    }

}
