package com.my.target;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

/**
 * The item view is the card layout. cardContainer is the overlay frame that takes clicks, and
 * cardMediaView shows the image.
 * A holder made from a PromoCardView keeps the card view typed, so binding needs no cast.
 */
final class CardViewHolder extends RecyclerView.ViewHolder {
    final FrameLayout cardContainer;
    final SmartImageView cardMediaView;
	
	private final PromoCardView cardView;

    CardViewHolder(FrameLayout frameLayout, SmartImageView smartImageView, FrameLayout containerLayout) {
        super(frameLayout);
        this.cardMediaView = smartImageView;
        this.cardContainer = containerLayout;
        this.cardView = null;
    }

	CardViewHolder(PromoCardView cardView) {
		super(cardView);
		this.cardView = cardView;
		this.cardMediaView = null;
		this.cardContainer = null;
	}

	PromoCardView getCardView() {
		return this.cardView;
	}
}
