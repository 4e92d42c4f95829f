package com.fentalix.screensaver.view.content.welcome;

/**
 * Allow launch.
 * 
 */
final class WelcomeReadyTask implements Runnable {
    // activity
    private BaseWelcomeActivity activity;

    /**
     * Constructor.
     * @param mainActivity activity
     */
    WelcomeReadyTask(final BaseWelcomeActivity mainActivity) {
        this.activity = mainActivity;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // Opens the launch gate regardless of outstanding progress; the pending launch task picks
        // this up on its next retry.
        activity.canLaunch = true;
    }
}
