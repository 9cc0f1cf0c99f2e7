/*
 * Sizes each card in a horizontal strip narrower than the strip, leaving room for neighbouring
 * cards at the sides. On the first measure with known sizes it caches a card shape that is the
 * full height and the width less twice scaleFactor of the strip width. For each child it derives a
 * width cap from that shape and picks margins by the adapter's first, last or middle tag. The
 * child is then measured at exactly that width, with its own height rule.
 */
package com.my.target;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SideScaleLayoutManager extends CardLayoutManager {
    private final int edgeSpacing;
    private int cardWidth;
    private int cardHeight;
    private int minMargin;
    int sideMargin;
    /**
     * This is the fraction of the strip width cut from each side of a card; enlargeScale changes
     * the cached width only if it is called before the first measure.
     */
    private float scaleFactor = 0.125F;

    public SideScaleLayoutManager(Context context) {
        super(context);
        this.edgeSpacing = UiHelper.create(context).dpToPx(16);
    }

    public final void enlargeScale() {
        this.scaleFactor = 0.175F;
    }

    public final void setMinMargin(int margin) {
        this.minMargin = margin;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int width = this.getWidth();
        int height = this.getHeight();
        if (this.scaleFactor <= 0.0F) {
            if (width < height) {
                this.scaleFactor = 0.125F;
            } else {
                this.scaleFactor = 0.05F;
            }
        }

        // The first positive height and width are kept, so the cached card shape does not follow
        // later size changes.
        if (this.cardHeight <= 0) {
            this.cardHeight = height;
        }

        if (this.cardWidth <= 0) {
            this.cardWidth = (int) (width - 2.0F * this.scaleFactor * width);
        }

        if (height > 0 && width > 0 && this.cardHeight > 0 && this.cardWidth > 0) {
            int maxWidth;
            int widthSpec;
            int paddingLeft = this.getPaddingLeft();
            int paddingRight = this.getPaddingRight();
            int rightMargin = 0;
            // Example: a 1080 by 600 strip at 0.125 caches 810 by 600, and 1.8 > 1.35, so maxWidth
            // is 810 less edgeSpacing, e.g. 762 with 48 px. With no sideMargin the gap is (1080 −
            // (921 + 135)) / 2 = 12, raised to minMargin if that is larger.
            if ((float) width / height > (float) this.cardWidth / this.cardHeight) {
                maxWidth = (int) ((float) (this.cardWidth * height) / this.cardHeight) - this.edgeSpacing;
                if (this.sideMargin > 0) {
                    rightMargin = this.sideMargin;
                } else {
                    rightMargin = Math.max(this.minMargin, (int) ((int) (width - ((width + maxWidth) / 2.0F + this.scaleFactor * width)) / 2.0F));
                }
            } else {
                // This branch runs when the strip is now narrower in shape than the cached card,
                // e.g. 600 by 1080 after caching 810 by 600: 600 / 1.125 = 533, less padding, with
                // no gap between cards.
                maxWidth = (int) (width / (1.0F + this.scaleFactor)) - paddingRight - paddingLeft;
            }

            if (this.getItemViewType(child) == 1) {
                if (this.cardMargin > 0) {
                    lp.leftMargin = this.cardMargin;
                } else {
                    // With no card margin the first card is centred, e.g. (1080 − 762) / 2 = 159
                    // with no padding.
                    lp.leftMargin = (int) ((width - paddingLeft - paddingRight - maxWidth) / 2.0F);
                }

                lp.rightMargin = rightMargin;
            } else if (this.getItemViewType(child) == 2) {
                if (this.cardMargin > 0) {
                    lp.rightMargin = this.cardMargin;
                } else {
                    lp.rightMargin = (int) ((width - paddingLeft - paddingRight - maxWidth) / 2.0F);
                }

                lp.leftMargin = rightMargin;
            } else {
                lp.leftMargin = rightMargin;
                lp.rightMargin = rightMargin;
            }

            // The card width replaces the child's
            // own layout width.
            widthSpec = getChildMeasureSpec(width, this.getWidthMode(),
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, maxWidth,
                    this.canScrollHorizontally());
            int heightSpec = getChildMeasureSpec(height, this.getHeightMode(),
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height,
                    this.canScrollVertically());
            child.measure(widthSpec, heightSpec);
        }
    }
}
