/*
 * Mutable options for one feature-access request; by default a request is level 0, costs one point
 * and is not granted.
 */
package com.fentalix.da.wrapper;

public final class AdParams {
	public String extraUrl;
	public String extraText;
	public String extraTitle;
	public int level = 0;
	public int pointCost = 1;
	public boolean granted = false;

	public String featureKey;
}
