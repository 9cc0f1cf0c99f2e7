/*
 * Binds BannerCard items into BannerItemView rows of a RecyclerView, using the card list, context
 * and click listeners held by BaseCardAdapter. Binding sets the image placeholder size before
 * loading the image, fills the texts, and shows either the domain or the rating depending on the
 * navigation type. Click listeners are attached on bind and cleared on recycle, so a recycled view
 * keeps no listener until it is bound again.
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

final class BannerAdapter extends BaseCardAdapter {

	BannerAdapter(List adCards, Context context) {
		super(adCards, context);
	}

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row is a BannerItemView.
        return new BannerViewHolder(new BannerItemView(context));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BannerViewHolder cardViewHolder = (BannerViewHolder) holder;
        BannerItemView view = cardViewHolder.getBannerView();
        // Items are cast to BannerCard, so the list passed to the constructor must hold only
        // BannerCard objects.
        BannerCard cardData = (BannerCard) interstitialAdCards.get(position);
		ImageData imageData = cardData.getImage();
        if (imageData != null) {
            SmartImageView image = view.getSmartImageView();
            // The placeholder takes the image's size before loading starts, so the row has its
            // final size while the image is still loading.
            image.setPlaceholderWidth(imageData.getWidth());
            image.setPlaceholderHeight(imageData.getHeight());
            ImageLoader.load(imageData, image);
        }
        view.getTitleTextView().setText(cardData.getTitle());
        view.getDescriptionTextView().setText(cardData.getDescription());
        view.getCtaButtonView().setText(cardData.getCtaText());
        TextView domainTextView = view.getDomainTextView();
        String domain = cardData.getDomain();
        RatingView ratingView = view.getRatingView();
        // Web cards show their domain and never a rating; any other navigation type hides the
        // domain.
        if ("web".equals(cardData.getNavigationType())) {
            ratingView.setVisibility(View.GONE);
            domainTextView.setVisibility(View.VISIBLE);
            domainTextView.setText(domain);
        } else {
            domainTextView.setVisibility(View.GONE);
            float rating = cardData.getRating();
            // A rating of zero or less is treated as absent and hides the rating view.
            if (rating > 0.0F) {
                ratingView.setVisibility(View.VISIBLE);
                ratingView.setRating(rating);
            } else {
                ratingView.setVisibility(View.GONE);
            }
        }
        view.setupClickListener(itemClickListener, cardData.getClickArea());
        view.getCtaButtonView().setOnClickListener(ctaClickListener);
    }

	@Override
	public final void onViewRecycled(RecyclerView.ViewHolder holder) {
		BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
		BannerItemView itemView = bannerViewHolder.getBannerView();
		// Clearing both listeners keeps a view waiting in the recycle pool from firing clicks for
		// the card it last showed.
		itemView.setupClickListener(null, null);
		itemView.getCtaButtonView().setOnClickListener(null);
	}
}
