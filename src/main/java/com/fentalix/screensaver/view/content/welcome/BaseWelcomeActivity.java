package com.fentalix.screensaver.view.content.welcome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.fentalix.screensaver.view.content.welcome.market.MarketMessage;
import com.fentalix.screensaver.view.content.welcome.market.MarketMessageLoader;
import com.fentalix.tool.ResourceLookup;

import java.io.InputStream;

/**
 * Welcome Activity.
 * 
 */
public class BaseWelcomeActivity extends Activity {
    // progress
    TGridView progressGrid;

    // market
    private ImageView marketImage;
    private Bitmap marketBitmap;

    /**
     * Class to start when the welcome screen ends; the launch task passes it straight to
     * setClassName, so it must be set before the launch task runs.
     */
    String goToClassName = null;
    Bundle goToExtras = null;

    /**
     * Launch gate: starts open, closed by setLoadProgressCount, reopened when all progress is
     * reported or when the long timeout fires.
     */
    boolean canLaunch = true;
    /**
     * Minimum time before the first launch check; setShortTime only has effect if called before
     * onCreate posts the launch task.
     */
    private int shortDelay = 2000;
    boolean hasGuideActivity = false;

    // loading progress total
    private int loadProgressTotal = 0;
    // loaded progress count
    private int loadedProgressCount = 0;

    /**
     * Add loaded progress count.
     */
    public void addLoadedProgressCount() {
        loadedProgressCount++;
        // Uses >= so extra reports past the total still keep the gate open.
        if (loadedProgressCount >= loadProgressTotal) {
            canLaunch = true;
        }
    }

    Handler handler = new Handler();
    // run to GuideActivity or the assigned class
    private Runnable launchTask = new WelcomeLaunchTask(this);
    // waiting for the longer time
    private Runnable longTimeTask = new WelcomeReadyTask(this);
    // loading
    private Runnable progressTask = new DotAnimationTask(this);

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayout(this, "activity_welcome"));

        // progress
        progressGrid = (TGridView) findViewById(ResourceLookup.getId(this,
                "grid_bottom_process"));
        // Five dots cycle as a loading animation, independent of real progress.
        progressGrid.setup(ResourceLookup.getDrawableId(this,
                "welcome_selected"), ResourceLookup.getDrawableId(this,
                "welcome_unselected"), 5);

        // market
        marketImage = (ImageView) findViewById(ResourceLookup.getId(this,
                "welcome_image_market"));
        MarketMessageLoader loader = new MarketMessageLoader();
        MarketMessage mm = loader.loadMessage(this, "market");
        // With no market message or no picture the image is hidden; a failed decode leaves the
        // view in its layout state.
        if (mm != null && mm.getPicture() != null) {
            try {
                // open assets/marketPicturePath, use BitmapFactory to create
                // Bitmap
                InputStream is = getAssets().open(mm.getPicture());
                marketBitmap = BitmapFactory.decodeStream(is);
                marketImage.setImageBitmap(marketBitmap);
                marketImage.setVisibility(View.VISIBLE);
                is.close();
            } catch (Exception e) {
                // no picture to display
                e.printStackTrace();
            }
        } else {
            marketImage.setVisibility(View.GONE);
        }

        // First launch check after shortDelay; if the gate is closed the task retries every
        // second.
        handler.postDelayed(launchTask, shortDelay);
        // Starts the dot animation, which reposts itself every 200 ms until onDestroy.
        handler.postDelayed(progressTask, 200);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        findViewById(ResourceLookup.getId(this, "welcome_bg"))
        .setBackgroundDrawable(null);
        // All three tasks repost themselves or fire later, so they are removed here to stop them
        // touching a destroyed activity.
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(longTimeTask);
        handler.removeCallbacks(launchTask);
        marketImage.setImageBitmap(null);
        // Image is detached before recycling so the view never draws a recycled bitmap.
        if (marketBitmap != null && !marketBitmap.isRecycled()) {
            marketBitmap.recycle();
        }
        System.gc();
    }

    /**
     * Set go to class name and extras.
     * @param goToClassName go to class name
     * @param goToExtras go to extras
     */
    public void setGoToClass(final String goToClassName,
            final Bundle goToExtras) {
        this.goToClassName = goToClassName;
        this.goToExtras = goToExtras;
    }

    /**
     * Set has guide activity.
     */
    public void setHaveGuideActivity() {
        hasGuideActivity = true;
    }

    /**
     * Set loading progress's total count.
     * @param count total progress count
     */
    public void setLoadProgressCount(final int count) {
        // Closes the launch gate until count calls to addLoadedProgressCount; a count of zero
        // reopens it on the first call.
        this.canLaunch = false;
        this.loadProgressTotal = count;
    }

    /**
     * Set maximum delay time.
     * @param delayTime delay time(unit:ms)
     */
    public void setLongTime(final int delayTime) {
        // Posting here means every call adds another timeout; whichever fires first opens the
        // gate.
        handler.postDelayed(longTimeTask, delayTime);
    }

    /**
     * Set minimum delay time.
     * @param delayTime delay time(unit:ms)
     */
    public void setShortTime(final int delayTime) {
        shortDelay = delayTime;
    }
}
