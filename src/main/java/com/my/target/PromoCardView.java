/*
 * Builds a card with an image filling the space above a two-line title pinned to the bottom, and
 * turns touches on the card, image or title into clicks. setData stores the click listener and
 * records, for each view, whether the ClickArea makes it clickable; onTouch checks that map on
 * every touch. A clickable part highlights the whole card while pressed and fires the listener
 * with the touched view on release.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

public final class PromoCardView extends RelativeLayout implements View.OnTouchListener {
	private static final int imageId = UiHelper.generateViewId();
	private static final int titleId = UiHelper.generateViewId();
	private final TextView titleView;
	private final SmartImageView imageView;
	private final FrameLayout imageContainer;
	private final UiHelper dimens;
	/**
	 * Keys are the card itself, the image and the title; values are the Boolean flags written by
	 * setData.
	 */
	private final HashMap touchEnabledMap = new HashMap();
	private View.OnClickListener clickListener;

	public PromoCardView(Context context) {
		super(context);
		dimens = UiHelper.create(context);
		imageView = new SmartImageView(context);
		imageContainer = new FrameLayout(context);
		titleView = new TextView(context);
		imageView.setId(imageId);
		// The container's ABOVE rule refers to titleId, so the title must carry that id for the
		// image area to sit above it.
		titleView.setId(titleId);
		titleView.setTextColor(Color.BLACK);
		titleView.setLines(2);
		titleView.setTextSize(18);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setPadding(dimens.dpToPx(12), dimens.dpToPx(1), dimens.dpToPx(1), dimens.dpToPx(12));
		LayoutParams textViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewLp.topMargin = dimens.dpToPx(2);
		textViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleView.setLayoutParams(textViewLp);
		final LayoutParams containerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		containerLp.addRule(RelativeLayout.ABOVE, titleId);
		addView(titleView);
		imageContainer.setLayoutParams(containerLp);
		final FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageLp.gravity = Gravity.CENTER;
		imageContainer.addView(imageView, imageLp);
		addView(imageContainer);
	}

	public final TextView getTitleTextView() {
		return titleView;
	}

	public final SmartImageView getImageView() {
		return imageView;
	}

	@SuppressLint("ClickableViewAccessibility")
	public final void setData(View.OnClickListener listener, ClickArea area) {
		clickListener = listener;
		if (listener != null && area != null) {
			setOnTouchListener(this);
			imageView.setOnTouchListener(this);
			titleView.setOnTouchListener(this);
			// allClickable overrides the per-part flags, making all three entries true.
			touchEnabledMap.put(imageView, area.imageClickable || area.allClickable);
			touchEnabledMap.put(this, area.cardClickable || area.allClickable);
			touchEnabledMap.put(titleView, area.titleClickable || area.allClickable);
		} else {
			super.setOnClickListener(null);
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		// A view never registered by setData returns false, which leaves the touch to normal
		// handling.
		if (touchEnabledMap.containsKey(view)) {
			Boolean enabled = (Boolean) touchEnabledMap.get(view);
			if (enabled) {
				view.setClickable(true);
				int action = motionEvent.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						// The highlight is painted on the card even when the image or title is the
						// view being touched.
						setBackgroundColor(0xFFC5EAF8);
						break;
					case MotionEvent.ACTION_CANCEL:
						setBackgroundColor(Color.TRANSPARENT);
						break;
					case MotionEvent.ACTION_UP:
						setBackgroundColor(Color.TRANSPARENT);
						if (clickListener != null) {
							// Passes the touched view, so the listener can tell which part was
							// tapped.
							clickListener.onClick(view);
						}
						setBackgroundColor(Color.TRANSPARENT);
					default:
				}
				return true;
			} else {
				// Consuming the touch here means a tap on a non-clickable image or title does not
				// fall through to the card's own handler.
				return true;
			}
		} else {
			return false;
		}
	}
}
