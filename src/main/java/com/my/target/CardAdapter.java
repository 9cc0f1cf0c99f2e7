/*
 * Binds each BannerCard to a PromoCardView showing its image and title, and sizes every new card
 * from the screen width so about two and a half cards fit across, less the side margins. On bind
 * the card view gets the item click listener and the card's click area, and on recycle both are
 * cleared. The margin is fixed when the adapter is built, so a later margin change needs a new
 * adapter.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.BannerCard;

import java.util.List;

final class CardAdapter extends BaseCardAdapter {

	private final int sideMargin;

	CardAdapter(List cards, int sideMargin, Context context) {
		super(cards, context);
		this.sideMargin = sideMargin;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PromoCardView cardView = ((CardViewHolder) holder).getCardView();
		BannerCard card = (BannerCard) this.interstitialAdCards.get(position);
		ImageData image = card.getImage();
		if(image != null) {
			SmartImageView imageView = cardView.getImageView();
			imageView.setPlaceholderWidth(image.getWidth());
			imageView.setPlaceholderHeight(image.getHeight());
			ImageLoader.loadImage(image, imageView);
		}

		cardView.getTitleTextView().setText(card.getTitle());
		cardView.setData(this.itemClickListener, card.getClickArea());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The full display width is used, not the parent's width; if no window manager comes back,
		// the size stays at 0 by 0.
		WindowManager windowManager = (WindowManager)parent.getContext().getSystemService(android.content.Context.WINDOW_SERVICE);
		Point screenSize = new Point();
		if(windowManager != null) {
			windowManager.getDefaultDisplay().getSize(screenSize);
		}

		PromoCardView cardView = new PromoCardView(this.context);
		// Example: with a 1080 px screen and a 10 px margin, 1080 / 2.5 = 432 and 432 - 20 = 412
		// px. With its margins, each card fills a 432 px slot.
		RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(((int) (screenSize.x / 2.5f)) - ((this.sideMargin << 1)), RecyclerView.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(this.sideMargin, 0, this.sideMargin, 0);
		cardView.setLayoutParams(layoutParams);
		return new CardViewHolder(cardView);
	}

	/**
	 * Drops the listener and click area so a pooled view keeps no link to a card until it is bound
	 * again.
	 */
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		((CardViewHolder) holder).getCardView().setData(null, null);
	}
}
