package com.fentalix.screensaver.view.content.welcome;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Gallery whose pages are image files listed under one assets folder; each selection is forwarded
 * to the handler given to loadAssets.
 */
public class AssetsGallery extends Gallery {
    // GuideHandler
    Handler handler;
    // android-context
    Context context;

    /**
     * Constructor.
     * @param ctx android-context
     * @param attrs attributes
     */
    public AssetsGallery(final Context ctx, final AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        // listen item selected
        setOnItemSelectedListener(itemSelectedListener);
    }

    // selected listener
    private AdapterView.OnItemSelectedListener itemSelectedListener =  new GalleryItemSelectedListener(this);

    /**
     * Load assets images files.
     * @param dir folder in assets
     * @param handler GuideHandler
     */
    public final void loadAssets(final String dir, final Handler handler) {
        // get handler
        this.handler = handler;
        try {
            // Paths returned by list are relative to dir, so each is prefixed to form a full
            // assets path such as "guide_images" + separator + name.
            String[] files = context.getAssets().list(dir);
            // list files
            for (int i = 0; i < files.length; i++) {
                files[i] = dir + File.separator + files[i];
            }
            // display images
            setAdapter(new AssetImageAdapter(this, context, files));
        } catch (IOException e) {
            // On a missing folder no adapter is set, so the gallery stays empty with a count of
            // zero.
            Toast.makeText(context, "not found floder!",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2,
            final float velocityX, final float velocityY) {

        // Any horizontal fling faster than 10 pixels per second moves exactly one page by faking a
        // D-pad key press, instead of the default momentum scroll.
        if (velocityX < -10f) {
            // fling left ---> fling right
            return super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        } else if (velocityX > 10f) {
            // fling right ---> fling left
            return super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else {
            // Slow flings keep the standard Gallery behaviour.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
