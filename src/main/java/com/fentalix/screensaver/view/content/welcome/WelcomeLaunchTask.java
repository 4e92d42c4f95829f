/*
 * Decides where the welcome screen goes once its delay runs out. While the activity's canLaunch
 * flag is false, the task reposts itself every second. Once the flag is true, it picks either
 * GuideActivity or the configured target class, copies the extras, starts it and finishes the
 * welcome activity. The guide is chosen only when a guide is enabled and the "version" stored in
 * the "welcome" preferences differs from the current version name.
 */
package com.fentalix.screensaver.view.content.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Launch class when time is out.
 * 
 */
final class WelcomeLaunchTask implements Runnable {
    private BaseWelcomeActivity activity;

    /**
     * Constructor.
     * @param baseWelcomeActivity
     *            activity
     */
    WelcomeLaunchTask(final BaseWelcomeActivity baseWelcomeActivity) {
        this.activity = baseWelcomeActivity;
    }

    @Override
    public final void run() {
        if (activity.canLaunch) {
            // intent
            Intent intent = new Intent();
            boolean showGuide = false;
            // show guide
            if (activity.hasGuideActivity) {
                // version
                String version = WatermarkedImage.getVersionName(activity);
                SharedPreferences shared = activity.getSharedPreferences(
                        "welcome", Context.MODE_PRIVATE);
                // has old version
                if (!version.equals(shared.getString("version", ""))) {
                    // The current version is stored before launching, so later runs of the same
                    // version go straight to the target class.
                    Editor editor = shared.edit();
                    editor.putString("version", version);
                    editor.commit();
                    showGuide = true;
                }

                if (showGuide) {
                    // guide activity
                    intent.setClass(activity, GuideActivity.class);
                    // GuideActivity reads "go_to_class" to know where to go after its last page.
                    intent.putExtra("go_to_class", activity.goToClassName);
                } else {
                    // assigned class
                    intent.setClassName(activity, activity.goToClassName);
                }
            } else {
                // assigned class
                intent.setClassName(activity, activity.goToClassName);
            }
            // The extras are copied on every route, so GuideActivity receives them as well.
            if (activity.goToExtras != null) {
                intent.putExtras(activity.goToExtras);
            }
            // start new activity
            activity.startActivity(intent);
            activity.finish();
        } else {
            // The task retries every second until canLaunch is set, either when
            // addLoadedProgressCount reaches the total or when WelcomeReadyTask runs.
            activity.handler.postDelayed(this, 1000);
        }
    }
}
