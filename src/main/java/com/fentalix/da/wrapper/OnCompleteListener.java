/*
 * Single-method callback that AdUseRightManager runs when its settings fetch ends, on success or
 * failure.
 */
package com.fentalix.da.wrapper;

public interface OnCompleteListener {

	void onComplete();

}
