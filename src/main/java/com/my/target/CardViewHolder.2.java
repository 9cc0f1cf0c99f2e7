package com.my.target;

import android.support.v7.widget.RecyclerView;

/**
 * Keeps the card view typed, so binding needs no cast.
 */
final class CardViewHolder extends RecyclerView.ViewHolder {
	
	private final PromoCardView cardView;

	CardViewHolder(PromoCardView cardView) {
		super(cardView);
		this.cardView = cardView;
	}

	PromoCardView getCardView() {
		return this.cardView;
	}
}
