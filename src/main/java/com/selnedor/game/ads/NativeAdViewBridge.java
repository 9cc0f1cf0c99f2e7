/*
 * Wraps one ad View so that callers on any thread can place, show or tear it down, with each
 * change posted to the activity's UI thread through runOnUiThread. destroy hides the view,
 * detaches it from its parent, runs the beforeDestroy hook and then drops the reference under
 * syncLock. getView takes the same lock, so it returns either the live view or null after
 * teardown.
 */
package com.selnedor.game.ads;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnedor.game.shared.GameActivityBase;

public class NativeAdViewBridge implements NativeAdViewBridgeInterface {
	protected View adView;
	protected GameActivityBase gameActivity;
	protected Object syncLock = new Object();
	
	public NativeAdViewBridge(GameActivityBase base, View view) {
		adView = view;
		gameActivity = base;
	}
	
	@Override
	public void setPosition(final int x, final int y, final int width, final int height) {
		if (adView==null || gameActivity==null) return;

		gameActivity.runOnUiThread(new Runnable() {

			public void run() {
				// Width and height become the params' size, and x and y become the top and left
				// margins under top-left gravity. The view is therefore placed in pixels from its
				// parent's top-left corner.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
		
				layoutParams.topMargin = y;
				layoutParams.leftMargin = x;
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

				adView.setLayoutParams(layoutParams);
			}

		});
	}
	
	@Override
	public void setVisibility(final int visibility) {
		if (adView==null || gameActivity==null) return;

		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(visibility);

			}

		});
	}

	@Override
	public void destroy() {
		if (adView == null) return;
		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (syncLock) {
					// Checked again inside the lock because two destroy calls can both pass the
					// outer check and queue a runnable; the second one then finds null and does
					// nothing.
					if (adView == null) return;
					adView.setVisibility(View.GONE);
					if (adView.getParent() instanceof ViewGroup) {
						((ViewGroup) adView.getParent()).removeView(adView);
					}
					beforeDestroy();
					adView = null;
				}
			}
		});
	}

	@Override
	public View getView() {
		synchronized (syncLock) {
			return adView;
		}
	}

	/**
	 * Subclass hook, run on the UI thread while syncLock is held and before adView is cleared, so
	 * the view is still reachable from here.
	 */
	@Override
	public void beforeDestroy() {
		//Empty
	}

}
