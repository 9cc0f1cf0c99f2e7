/*
 * Base adapter for the card strips: it keeps the card list and context, counts items from the
 * list, and tags each position as first, last or middle so edge cards can get other margins.
 * Owning views set both click listeners after construction.
 */
package com.my.target;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

abstract class BaseCardAdapter extends RecyclerView.Adapter {
    final Context context;
    final List interstitialAdCards;
    View.OnClickListener ctaClickListener;
    View.OnClickListener itemClickListener;

    BaseCardAdapter(List interstitialAdCards, Context context) {
        this.interstitialAdCards = interstitialAdCards;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.interstitialAdCards.size();
    }

    // 1 marks the first card, 2 the last one, 0 any other.
    @Override
    public int getItemViewType(int position) {
        // A single card is tagged 1, never 2.
        return position == 0 ? 1 : (position == this.getItemCount() - 1 ? 2 : 0);
    }
}
