package com.my.target;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

/**
 * The item view is the card layout. cardContainer is the overlay frame that takes clicks, and
 * cardMediaView shows the image.
 */
final class CardViewHolder extends RecyclerView.ViewHolder {
    final FrameLayout cardContainer;
    final SmartImageView cardMediaView;

    CardViewHolder(FrameLayout frameLayout, SmartImageView smartImageView, FrameLayout containerLayout) {
        super(frameLayout);
        this.cardMediaView = smartImageView;
        this.cardContainer = containerLayout;
    }
}
