/*
 * Card strip that pairs PromoCardAdapter with SideScaleLayoutManager. setCards builds a fresh
 * adapter with the view's item listener and a PromoClickListener for the call-to-action buttons,
 * fixes the gap between cards at 8 dp, then installs the layout manager and adapter.
 */
package com.my.target;

import android.content.Context;
import android.view.View;

import java.util.List;

public final class PromoSideSlidesView extends BaseCardView {

	private final SideScaleLayoutManager cardLayoutManager;
	private final View.OnClickListener ctaClickListener;

	private PromoSideSlidesView(Context context, char c) {
		super(context);
		this.ctaClickListener = new PromoClickListener(this);
		this.cardLayoutManager = new SideScaleLayoutManager(context);
		this.setHasFixedSize(true);
	}

	@Override
	protected void handleCardView(View view) {
	}

	@Override
	protected SideScaleLayoutManager getCardLayoutManager() {
		return this.cardLayoutManager;
	}

	@Override
	public void setSideSlidesMargins(int margin) {
		// The value goes straight to the layout manager as the outer margin of the first and last
		// cards, so it takes effect at the next measure whether it is set before or after
		// setCards.
		this.cardLayoutManager.cardMargin = margin;
	}

	public void setCards(List cards) {
		this.cards = cards;
		this.cardAdapter = new PromoCardAdapter(cards, this.getContext());
		this.cardAdapter.itemClickListener = this.itemClickListener;
		this.cardAdapter.ctaClickListener = this.ctaClickListener;
		UiHelper uiHelper = UiHelper.create(this.getContext());
		// Because this value is positive, the layout manager uses it for inner gaps instead of its
		// computed gap and minMargin.
		this.cardLayoutManager.sideMargin = uiHelper.dpToPx(8);
		this.setCardLayoutManager(this.cardLayoutManager);
		this.setAdapter(this.cardAdapter);
	}

	public PromoSideSlidesView(Context context) {
		this(context, (byte) 0);
	}

	private PromoSideSlidesView(Context context, byte b) {
		this(context, '\0');
	}
}
