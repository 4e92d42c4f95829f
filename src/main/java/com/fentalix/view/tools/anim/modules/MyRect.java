/*
 * RectF that also keeps the integer left and top given to set, hiding RectF's float fields.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.RectF;

public class MyRect extends RectF {
    public int left;
    public int top;

    public void set(int lf, int tp, int rt, float bt) {
        super.set(lf, tp, rt, bt);
        this.left = lf;
        this.top = tp;
    }
}
