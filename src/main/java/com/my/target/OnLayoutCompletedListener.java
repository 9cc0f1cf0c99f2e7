/*
 * Callback that CardLayoutManager fires after every completed layout pass.
 */
package com.my.target;

public interface OnLayoutCompletedListener {

	void onLayoutCompleted();
}
