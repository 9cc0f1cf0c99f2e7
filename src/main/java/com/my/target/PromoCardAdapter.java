/*
 * Binds each BannerCard to a PromoCardView2 with its image, title, description and call-to-action
 * text, plus either the domain or a star rating depending on the navigation type. The card gets
 * the item click listener with its click area, and the call-to-action button gets the cta
 * listener, which PromoSideSlidesView sets to a PromoClickListener. Both are cleared on recycle.
 * New views get no size here; PromoCardViewHolder and the layout manager set it.
 */
package com.my.target;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.BannerCard;

import java.util.List;

final class PromoCardAdapter extends BaseCardAdapter {

	PromoCardAdapter(List cards, Context context) {
		super(cards, context);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PromoCardView2 cardView = ((PromoCardViewHolder) holder).getCardView();
		BannerCard card = (BannerCard) this.interstitialAdCards.get(position);
		ImageData image = card.getImage();
		if(image != null) {
			SmartImageView smartImageView = cardView.getSmartImageView();
			smartImageView.setPlaceholderWidth(image.getWidth());
			smartImageView.setPlaceholderHeight(image.getHeight());
			ImageLoader.loadImage(image, smartImageView);
		}

		cardView.getTitleTextView().setText(card.getTitle());
		cardView.getDescriptionTextView().setText(card.getDescription());
		cardView.getCtaButtonView().setText(card.getCtaText());
		TextView domainTextView = cardView.getDomainTextView();
		String domain = card.getDomain();
		RatingView ratingView = cardView.getRatingView();
		// Cards of type "web" show the domain and hide the rating. Other cards hide the domain and
		// show the rating only when it is above zero.
		if("web".equals(card.getNavigationType())) {
			ratingView.setVisibility(View.GONE);
			domainTextView.setVisibility(View.VISIBLE);
			domainTextView.setText(domain);
		}
		else {
			domainTextView.setVisibility(View.GONE);
			float rating = card.getRating();
			// A rating of exactly 0 counts as none and hides the view.
			if(rating > 0f) {
				ratingView.setVisibility(View.VISIBLE);
				ratingView.setRating(rating);
			}
			else {
				ratingView.setVisibility(View.GONE);
			}
		}

		// Listeners are set again on every bind because onViewRecycled cleared them.
		cardView.setCardClickListener(this.itemClickListener, card.getClickArea());
		cardView.getCtaButtonView().setOnClickListener(this.ctaClickListener);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PromoCardViewHolder(new PromoCardView2(this.context));
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		// Clearing both listeners keeps a pooled view from firing for the card it showed last.
		PromoCardView2 cardView = ((PromoCardViewHolder) holder).getCardView();
		cardView.setCardClickListener(null, null);
		cardView.getCtaButtonView().setOnClickListener(null);
	}
}
