package com.fentalix.screensaver.qixi11;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
