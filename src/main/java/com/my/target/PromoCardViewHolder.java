/*
 * Wraps a PromoCardView2 and gives it wrap_content layout params; under SideScaleLayoutManager
 * only the height follows them, because that manager computes the width itself.
 */
package com.my.target;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

final class PromoCardViewHolder extends RecyclerView.ViewHolder {
	
	private final PromoCardView2 cardView;

	PromoCardViewHolder(PromoCardView2 cardView) {
		super(cardView);
		cardView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		this.cardView = cardView;
	}

	PromoCardView2 getCardView() {
		return this.cardView;
	}
}
