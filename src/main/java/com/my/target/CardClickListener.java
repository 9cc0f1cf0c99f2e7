/*
 * Turns a click inside a card into a card callback: it finds the enclosing PromoCardView, asks the
 * strip's layout manager for that view's adapter position and passes the card at that index to the
 * strip's card listener.
 */
package com.my.target;

import android.view.View;
import android.view.ViewParent;

import com.my.target.core.models.banners.BannerCard;

final class CardClickListener implements View.OnClickListener {
	
	final CardSideSlidesView cardSideSlidesView;

	CardClickListener(CardSideSlidesView cardSideSlidesView) {
		super();
		this.cardSideSlidesView = cardSideSlidesView;
	}

	@Override
	public void onClick(View view) {
		// Walk up to the card view that holds the clicked view
		ViewParent parent = view.getParent();
		// The search starts at the parent, so the clicked view itself is never tested.
		while(parent != null && !(parent instanceof PromoCardView)) {
			parent = parent.getParent();
		}

		// With no listener, no card list or no card ancestor, the click is dropped.
		if(this.cardSideSlidesView.cardListener != null && this.cardSideSlidesView.cards != null && parent != null) {
			this.cardSideSlidesView.cardListener.onCardClick((BannerCard) this.cardSideSlidesView.cards.get(this.cardSideSlidesView.getCardLayoutManager().getPosition(((View) parent))));
		}
	}
}
