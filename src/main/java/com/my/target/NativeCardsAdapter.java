/*
 * A RecyclerView adapter that shows NativeAdCard images. Each card is a CardLayout holding a
 * padded SmartImageView, with an overlay FrameLayout added on top that takes the shared click
 * listener. Binding sets the placeholder size and starts the image load. Recycling clears the
 * image, cancels the load and removes the listener. Cards are only appended through setCards, and
 * dispose empties the list and drops the listener.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.NativeAdCard;

import java.util.ArrayList;
import java.util.List;

public final class NativeCardsAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Raw list of NativeAdCard. It grows only through setCards and is emptied only by dispose.
     */
    private final List nativeAdCards;
    /**
     * One listener is shared by every card container. A change takes effect on cards bound after
     * it, and dispose sets it back to null.
     */
    private View.OnClickListener cardClickListener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        // A position past the end of the list gives no card. In that case no image is loaded, but
        // the content description and listener are still set.
        NativeAdCard nativeAdCard = position < this.nativeAdCards.size() ? (NativeAdCard) this.nativeAdCards.get(position) : null;
        ImageData image = nativeAdCard != null ? nativeAdCard.getImage() : null;
        if (image != null) {
            cardViewHolder.cardMediaView.setPlaceholderWidth(image.getWidth());
            cardViewHolder.cardMediaView.setPlaceholderHeight(image.getHeight());
            ImageLoader.loadImage(image, cardViewHolder.cardMediaView);
        }
        // Each view gets a description from its position, for example "card_3" for position 3.
        cardViewHolder.cardMediaView.setContentDescription("card_" + position);
        cardViewHolder.cardContainer.setOnClickListener(this.cardClickListener);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        NativeAdCard nativeAdCard = null;
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        // The adapter position can be negative once the item is no longer in the data. The range
        // check then leaves the card null, so the load is not cancelled but the image is still
        // cleared.
        int adapterPosition = cardViewHolder.getAdapterPosition();
        if (adapterPosition >= 0 && adapterPosition < this.nativeAdCards.size()) {
            nativeAdCard = (NativeAdCard) this.nativeAdCards.get(adapterPosition);
        }
        // The image is cleared before the position lookup matters, so a reused view never shows
        // the previous card's image.
        cardViewHolder.cardMediaView.setImageData(null);
        ImageData image = nativeAdCard != null ? nativeAdCard.getImage() : null;
        if (image != null) {
            ImageLoader.cancelImage(image, cardViewHolder.cardMediaView);
        }
        cardViewHolder.cardContainer.setOnClickListener(null);
    }

    NativeCardsAdapter(Context context) {
        this.context = context;
        this.nativeAdCards = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.nativeAdCards.size();
    }

    /**
     * Position 0 gives 1, the last position gives 2, and all others give 0. With a single card,
     * position 0 is both first and last, and the first check wins, giving 1. onCreateViewHolder
     * ignores the type, so every view is built the same way.
     */
    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        if (position == this.nativeAdCards.size() - 1) {
            return 2;
        }
        return 0;
    }

    /**
     * Cards are appended, not replaced, and no change is notified here.
     */
    public final void setCards(List list) {
        this.nativeAdCards.addAll(list);
    }

    public final void dispose() {
        this.nativeAdCards.clear();
        // Notifying after the clear lets the RecyclerView drop views for cards that no longer
        // exist.
        notifyDataSetChanged();
        this.cardClickListener = null;
    }

    final void setCardClickListener(View.OnClickListener onClickListener) {
        this.cardClickListener = onClickListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        CardLayout cardLayout = new CardLayout(this.context);
        cardLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        SmartImageView smartImageView = new SmartImageView(this.context);
        UiHelper.setViewIdResourceName(smartImageView, "card_media_view");
        UiHelper uiHelper = UiHelper.create(this.context);
        smartImageView.setPadding(uiHelper.dpToPx(2), uiHelper.dpToPx(2), uiHelper.dpToPx(2), uiHelper.dpToPx(2));
        cardLayout.addView(smartImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout frameLayout = new FrameLayout(this.context);
        // The overlay gets its background colors only when the parent view group is clickable. It
        // is added after the image view, so it is drawn above the image and receives the clicks.
        if (viewGroup.isClickable()) {
            UiHelper.setBackgroundColors(frameLayout, Color.TRANSPARENT, 1153821432);
        }
        cardLayout.addView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return new CardViewHolder(cardLayout, smartImageView, frameLayout);
    }
}
