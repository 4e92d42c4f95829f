/*
 * Global mutable width and height values, defaulting to 480 and 800.
 */
package com.fentalix.screensaver.view.tools;

public final class ScreenSize {

    public static int width = 480;

    public static int height = 800;

}
