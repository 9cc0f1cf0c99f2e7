/*
 * Horizontal LinearLayoutManager that sizes each card from the view's shape and the image size
 * given to setImageSize. The width and side margins are set during measurement, and item view
 * types 1 and 2 get one side margin that centres the card in the list. Until setImageSize has
 * given a non-zero size, and while the list itself has zero size, children are not measured at
 * all.
 */
package com.my.target;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class HorizontalCardLayoutManager extends LinearLayoutManager {

	private final int spacing;

	private int imageWidth;
	private int imageHeight;

	HorizontalCardLayoutManager(Context context) {
		super(context, HORIZONTAL, false);

		UiHelper uiHelper = UiHelper.create(context);
		// A gap of 16 dp on each side of the image is counted in the card's aspect ratio.
		spacing = uiHelper.dpToPx(16);
	}

	@Override
	public final void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
		int childHeightSpec;

		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

		int width = getWidth();
		int height = getHeight();
		if (height == 0 || width == 0) {
			return;
		}

		if (imageHeight == 0 || imageWidth == 0) {
			return;
		}

		int maxWidth;
		int padding;

		// Example: a 1080x600 list with a 400x300 image and 48 px spacing gives view ratio 1.8 and
		// card ratio 496/300 ≈ 1.65, so the first branch is taken.
		float viewAspectRatio = (float) width / height;
		float cardAspectRatio = (float) (imageWidth + 2 * spacing) / imageHeight;
		// Portrait lists reserve 12.5% of the width on each side, landscape lists 5%.
		float paddingPortion =  width < height  ? 0.125f  : 0.05f;

		if (viewAspectRatio > cardAspectRatio) {
			// The card is fitted to the height: for the example, 600*400/300 - 96 = 704 px, and
			// padding becomes (1080 - (892 + 54)) / 2 = 67 px.
			maxWidth = (int) ((float) (height * imageWidth) / imageHeight) - 2 * spacing;
			padding = (int) (width - ((width + maxWidth) / 2 + width * paddingPortion)) / 2;
		} else {
			// A list narrower than the card ratio fills the width less the side portions: for 1080
			// px in portrait this is 1080*0.75 = 810 px minus the list padding.
			maxWidth = (int) (width * (1 - (2 * paddingPortion))) - getPaddingRight() - getPaddingLeft();
			padding = 0;
		}

		if (getItemViewType(child) == 1) {
			// For the example, a type 1 item gets a left margin of (1080 - 704) / 2 = 188 px,
			// which centres it, and a right margin of 67 px; type 2 is the mirror case.
			layoutParams.leftMargin = (int) ((width - getPaddingLeft() - getPaddingRight() - maxWidth) / 2.0f);
			layoutParams.rightMargin = padding;
		} else if (getItemViewType(child) == 2) {
			layoutParams.rightMargin = (int) ((width - getPaddingLeft() - getPaddingRight() - maxWidth) / 2.0f);
			layoutParams.leftMargin = padding;
		} else {
			layoutParams.leftMargin = padding;
			layoutParams.rightMargin = padding;
		}

		childHeightSpec = getChildMeasureSpec(getHeight(), getHeightMode(), getPaddingTop() +
				getPaddingBottom() + layoutParams.topMargin + layoutParams.bottomMargin + heightUsed, layoutParams.height, canScrollVertically());

		// maxWidth is passed as the child's exact size, so the card width comes from the code
		// above and not from its own layout params.
		child.measure(getChildMeasureSpec(width, getWidthMode(), getPaddingRight() + getPaddingLeft() +
				layoutParams.leftMargin + layoutParams.rightMargin + widthUsed, maxWidth,
				canScrollHorizontally()), childHeightSpec);
	}

	final void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
	}
}
