/*
 * Reports a click on a card's call-to-action button: it climbs to the enclosing PromoCardView2,
 * gets that view's adapter position from the strip's SideScaleLayoutManager and hands the card at
 * that index to the strip's card listener.
 */
package com.my.target;

import android.view.View;
import android.view.ViewParent;

import com.my.target.core.models.banners.BannerCard;

final class PromoClickListener implements View.OnClickListener {
	
	final PromoSideSlidesView promoSideSlidesView;

	PromoClickListener(PromoSideSlidesView promoSideSlidesView) {
		super();
		this.promoSideSlidesView = promoSideSlidesView;
	}

	@Override
	public void onClick(View view) {
		// Walk up to the card view that holds the clicked view
		ViewParent parent = view.getParent();
		while(parent != null && !(parent instanceof PromoCardView2)) {
			parent = parent.getParent();
		}

		// With no listener, no card list or no card ancestor, the click is dropped.
		if(this.promoSideSlidesView.cardListener != null && this.promoSideSlidesView.cards != null && parent != null) {
			this.promoSideSlidesView.cardListener.onCardClick((BannerCard) this.promoSideSlidesView.cards.get(this.promoSideSlidesView.getCardLayoutManager().getPosition(((View) parent))));
		}
	}
}
