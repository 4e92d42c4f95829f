/*
 * Callback told, with an ad key, that ad initialization has finished.
 */
package com.fentalix.da.wrapper;

public interface AdInitListener {

	void onAdInitOver(String adKey);
}
