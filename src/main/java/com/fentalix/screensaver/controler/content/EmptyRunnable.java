/*
 * A Runnable whose run does nothing; its constructor ignores the callback passed in.
 */
package com.fentalix.screensaver.controler.content;

final class EmptyRunnable implements Runnable {

    EmptyRunnable(ResourceLoadCallback resourceLoadCallback) {
    }

    @Override
    public final void run() {
    }
}
