/*
 * Steps the welcome progress dots one place, then reposts itself 200 ms later, looping until its
 * callback is removed.
 */
package com.fentalix.screensaver.view.content.welcome;

/**
 * Progress animation.
 * 
 */
final class DotAnimationTask implements Runnable {
    private BaseWelcomeActivity activity;

    /**
     * Constructor.
     * @param bwa
     *            activity
     */
    DotAnimationTask(final BaseWelcomeActivity bwa) {
        this.activity = bwa;
    }

    @Override
    public final void run() {
        activity.progressGrid.advance();
        activity.handler.postDelayed(this, 200);
    }
}
