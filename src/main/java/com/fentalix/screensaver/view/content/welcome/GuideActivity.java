/*
 * Shows the images in the assets folder "guide_images" in a swipeable gallery with a row of dots
 * below it, then hands off to a target activity. The gallery's selection listener sends each
 * selected index to a GuideHandler. The handler moves the dot cursor and, on the last image, shows
 * a button whose clicks land in onClick. onClick starts the class named by the "go_to_class" extra
 * with the incoming extras and finishes the guide.
 */
package com.fentalix.screensaver.view.content.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.fentalix.tool.ResourceLookup;

public class GuideActivity extends Activity implements View.OnClickListener {
    // guide images
    AssetsGallery gallery;
    // cursor
    TGridView dotGrid;
    // Context
    Context context;
    // target
    private String goToClassName;
    private Bundle goToExtras;

    // message catcher
    private Handler handler = new GuideHandler(this);

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent();
        intent.setClassName(this, goToClassName);
        // The extras come from getExtras on the incoming intent, so they also carry the
        // "go_to_class" key.
        intent.putExtras(goToExtras);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout
        setContentView(ResourceLookup.getLayout(this, "activity_guide"));
        context = this;

        // display images
        gallery = (AssetsGallery) findViewById(ResourceLookup.getId(this,
                "gallery_help"));
        // The gallery must be loaded before the dots are set up, because the dot count is read
        // from the gallery's item count.
        gallery.loadAssets("guide_images", handler);

        // dots
        dotGrid = (TGridView) findViewById(ResourceLookup.getId(this,
                "grid_bottom_process"));
        dotGrid.setup(ResourceLookup.getDrawableId(this, "welcome_selected"),
                ResourceLookup.getDrawableId(this, "welcome_unselected"),
                gallery.getCount());
        // target
        goToClassName = getIntent().getStringExtra("go_to_class");
        goToExtras = getIntent().getExtras();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only children currently attached to the gallery are visited. The casts hold for views
        // built by AssetImageAdapter, which are ImageViews showing bitmaps.
        for (int i = 0; i < gallery.getChildCount(); i++) {
            BitmapDrawable bd = (BitmapDrawable) ((ImageView) gallery
                    .getChildAt(i)).getDrawable();
            if (bd != null) {
                bd.getBitmap().recycle();
            }
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is consumed, so the guide can only be left through the button on the last page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
