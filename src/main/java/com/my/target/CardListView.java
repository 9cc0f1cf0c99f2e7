/*
 * Horizontal card list that shows BannerCard items through a BannerAdapter laid out by a
 * SideScaleLayoutManager. setItems must be called to create the adapter and attach the layout
 * manager; CTA button clicks are mapped back to their card and passed to cardClickListener.
 */
package com.my.target;

import android.content.Context;
import android.support.v7.widget.cb;
import android.view.View;
import android.view.ViewParent;

import com.my.target.core.models.banners.BannerCard;

import java.util.List;

public final class CardListView extends BaseCardView {

	private final cb snapHelper;
	private final SideScaleLayoutManager layoutManager;

	private final OnClickListener onCardClickListener = new OnClickListener() {
		@Override
		public final void onClick(View view) {
			// find the card view that contains the clicked view
			ViewParent itemParent = view.getParent();
			// The clicked view may sit deep inside the card, so parents are walked up until the
			// enclosing BannerItemView is found; none found means the click is ignored.
			while (itemParent != null && !(itemParent instanceof BannerItemView)) {
				itemParent = itemParent.getParent();
			}
			if (cardClickListener != null && items != null && itemParent != null) {
				// The card's adapter position in the layout manager is used as the index into
				// items.
				cardClickListener.onCardClick((BannerCard) items.get(getCardLayoutManager().getPosition((View) itemParent)));
			}
		}
	};

	public CardListView(Context context) {
		super(context);

		layoutManager = new SideScaleLayoutManager(context);
		snapHelper = new cb();
		// The snapHelper is attached to this list once, in the constructor.
		snapHelper.a(this);
	}

	public final void setItems(List items) {
        Context context = getContext();
        // Each call builds a new adapter and reapplies the scale and the 6 dp minimum margin to
        // the same layout manager.
        BannerAdapter bannerAdapter = new BannerAdapter(items, context);
        this.items = items;
        adapter = bannerAdapter;
        adapter.itemClickListener = itemClickListener;
        // CTA clicks go through onCardClickListener so they report the card, while other clicks
        // use the inherited itemClickListener.
        adapter.ctaClickListener = onCardClickListener;
        layoutManager.enlargeScale();
        UiHelper uiHelper = UiHelper.create(context);
        layoutManager.setMinMargin(uiHelper.dpToPx(6));
		setCardLayoutManager(layoutManager);
        setAdapter(adapter);
    }

	@Override
	protected final void scrollToView(View view) {
		// Only the first value of the array from snapHelper.a is used, as a horizontal scroll
		// distance; vertical scrolling stays zero.
		smoothScrollBy(snapHelper.a(getCardLayoutManager(), view)[0], 0);
    }

	@Override
	protected final SideScaleLayoutManager getCardLayoutManager() {
		return layoutManager;
	}
}
