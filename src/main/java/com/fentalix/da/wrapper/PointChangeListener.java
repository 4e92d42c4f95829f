/*
 * Callback that DaPlatform.setPointCount runs after each change to the point balance.
 */
package com.fentalix.da.wrapper;

public interface PointChangeListener {

	public void onPointChanged();
}
